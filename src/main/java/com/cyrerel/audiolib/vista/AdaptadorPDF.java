package com.cyrerel.audiolib.vista;

import com.jfoenix.controls.JFXListCell;
import com.cyrerel.audiolib.App;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.embed.swing.SwingFXUtils;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Insets;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.StackPane;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;

// Adaptador para mostrar las páginas de un PDF en un ListView

public class AdaptadorPDF {
    /**
     * Base resolution; pages are rendered at three times this, 216 DPI.
     */
    private static final float DPI = 72;
    
    private final ObservableList<Integer> paginas;
    
    private PDDocument documento;
    
    private CargadorPagina cargadorPagina;
    
    
    public AdaptadorPDF() {
        this.paginas = FXCollections.observableArrayList();
    }
    
    public ObservableList<Integer> getPaginas() {
        return paginas;
    }
    
    public JFXListCell<Integer> crearRenderizador() {
        return new RenderizadorPagina();
    }
    
    /**
     * Closes any earlier document and stops its loader thread before opening the new one.
     */
    public void cargarPdf(InputStream isPdf) throws IOException {
        finalizar();
        
        documento = PDDocument.load(isPdf);
        int numeroPaginas = documento.getNumberOfPages();
        PDFRenderer pdfRenderer = new PDFRenderer(documento);
        // No limit on pending renders: each cell keeps only the task for the page it shows, so
        // the queue never holds more tasks than there are cells.
        cargadorPagina = new CargadorPagina(pdfRenderer, DPI*3, 0);
        cargadorPagina.start();
        
        // The list items are zero-based page indices, 0 to numeroPaginas-1.
        paginas.setAll(IntStream.range(0, numeroPaginas).boxed().collect(Collectors.toList()));
    }
    
    /**
     * Waits for a render in progress to finish before the document is closed under it.
     */
    public void finalizar() {
        if (cargadorPagina != null) {
            cargadorPagina.finalizar();
            try {
                cargadorPagina.join();
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }
        }
        
        if (documento != null) {
            try {
                documento.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }
    
    protected void renderizarPagina(RenderizadorPagina renderizadorPagina, int pagina) {
        // Read into a local so a concurrent reassignment cannot change it between the null check
        // and the call.
        CargadorPagina cargador = cargadorPagina;
        if (cargador != null) {
            cargador.nuevaTarea(renderizadorPagina, pagina);
        }
    }
    
    
    private class RenderizadorPagina extends JFXListCell<Integer> {
        private static final float DPI = 72;
        
        @FXML private StackPane stkPagina;
        @FXML private ImageView imgPagina;
        @FXML private ProgressIndicator pgrPagina;
        
        private FXMLLoader mLoader;
        /**
         * Cells are reused, so this records which page the cell currently shows; late renders for
         * another page are dropped.
         */
        private int paginaActual = -1; // Esto seguramente habrá que sincornizarlo
        /**
         * Width listener for the page shown; a reused cell replaces it instead of adding another.
         */
        private ChangeListener<Number> escuchaAncho;
        

        @Override
        protected void updateItem(Integer item, boolean empty) {
            super.updateItem(item, empty);
            setText(null);
            setPadding(Insets.EMPTY);
            
            if (item != null && !empty) {
                if (mLoader == null) {
                    mLoader = new FXMLLoader(App.class.getResource("vista/elemento-pagina-pdf.fxml"));
                    mLoader.setController(this);
                    try {
                        mLoader.load();
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }
                }
                
                // Set before queuing, so a render finishing for this cell's previous page is
                // ignored.
                paginaActual = item;
                
                imgPagina.fitWidthProperty().bind(stkPagina.widthProperty());
                imgPagina.fitHeightProperty().bind(stkPagina.heightProperty());
                pgrPagina.setVisible(true);
                imgPagina.setVisible(false);
                
                PDPage pagina = documento.getPage(item);
                // Height-to-width ratio of the page, e.g. 842/595 ≈ 1.415 for a portrait A4 media
                // box.
                final float proporcion = (pagina.getMediaBox().getHeight() / pagina.getMediaBox().getWidth());
                if (escuchaAncho != null) stkPagina.widthProperty().removeListener(escuchaAncho);
                escuchaAncho = new ChangeListener<Number>() {
                    @Override
                    public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
                        stkPagina.setPrefHeight(newValue.doubleValue() * proporcion);
                    }
                };
                stkPagina.widthProperty().addListener(escuchaAncho);
                
                setGraphic(stkPagina);
                
                renderizarPagina(this, item);
            } else {
                setGraphic(null);
            }
        }
        
        public int getPagina() {
            return paginaActual;
        }
        
        public void setImagen(Image imagen) {
            // Called from the loader thread, so the scene graph is only touched on the FX thread.
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    if (imgPagina != null) {
                        imgPagina.setImage(imagen);
                        imgPagina.setVisible(true);
                        pgrPagina.setVisible(false);
                    }
                }
            });
        }
    }
    
    /**
     * One background thread renders pages newest-request-first; callers and the thread share the
     * deque and this monitor.
     */
    private static class CargadorPagina extends Thread {
        private final PDFRenderer pdfRenderer;
        private volatile boolean continuar;
        private final ConcurrentLinkedDeque<Tarea> tareas;
        private final float definicionDPI;
        private final int elementosEnCola;
        
        
        public CargadorPagina(PDFRenderer pdfRenderer, float definicionDPI, int elementosEnCola) {
            this.continuar = true;
            this.pdfRenderer = pdfRenderer;
            this.tareas = new ConcurrentLinkedDeque<>();
            this.definicionDPI = definicionDPI;
            this.elementosEnCola = elementosEnCola;
        }
        
        
        /**
         * A cell queued again moves to the front with its new page; the back is trimmed first so
         * the queue stays at most elementosEnCola long.
         */
        public synchronized void nuevaTarea(RenderizadorPagina renderizadorPagina, int pagina) {
            if (continuar) {
                Tarea tarea = new Tarea(renderizadorPagina, pagina);
                // Removal relies on Tarea equality.
                tareas.remove(tarea);
                
                if (elementosEnCola > 0) {
                    while(tareas.size() >= elementosEnCola) tareas.removeLast();
                }
                
                tareas.addFirst(tarea);
                // Wakes the render thread if it is waiting for work.
                notifyAll();
            }
        }
        
        /**
         * The cleared queue and notifyAll let a waiting run loop wake and exit; a render in
         * progress still finishes first, and AdaptadorPDF.finalizar waits for it.
         */
        public synchronized void finalizar() {
            continuar = false;
            tareas.clear();
            notifyAll();
        }
        
        
        private synchronized Tarea getTareaActual() {
            return tareas.poll();
        }
        
        
        @Override
        public void run() {
            while(continuar) {
                Tarea tarea = getTareaActual();
                
                // No task: blocks until nuevaTarea or finalizar notifies; an interrupt just loops
                // back to check continuar. The queue is checked again under the monitor, so a task
                // queued after the poll is not missed.
                if (tarea == null) { // Esperar al siguiente trabajo.
                    try {
                        synchronized (this) {
                            if (continuar && tareas.isEmpty()) this.wait();
                        }
                    } catch (InterruptedException ie) {
                    }
                } else {
                    try {
                        // Renders in ARGB at definicionDPI, then converts to a JavaFX image off
                        // the FX thread.
                        BufferedImage bi = pdfRenderer.renderImageWithDPI(tarea.getPagina(), definicionDPI, ImageType.ARGB);
                        tarea.setImagen(SwingFXUtils.toFXImage(bi, null));
                    } catch (IOException ioe) {
                        tarea.setError(ioe);
                    }
                }
            }
            
            System.out.println("CargadorPDF finalizado");
        }
        
        
        
        /**
         * Holds the cell weakly, so a dropped cell does not stay alive through the queue.
         */
        private static class Tarea {
            private final WeakReference<RenderizadorPagina> wrRenderizadorPagina;
            private final int pagina;
            
            public Tarea(RenderizadorPagina renderizadorPagina, int pagina) {
                wrRenderizadorPagina = new WeakReference<>(renderizadorPagina);
                this.pagina = pagina;
            }
            
            public int getPagina() {
                return pagina;
            }
            
            /**
             * Two tasks are equal when they are for the same cell: a reused cell's earlier page is
             * no longer shown, so its new task replaces the old one.
             */
            @Override
            public boolean equals(Object o) {
                return o instanceof Tarea && ((Tarea) o).wrRenderizadorPagina.get() == wrRenderizadorPagina.get();
            }
            
            @Override
            public int hashCode() {
                return System.identityHashCode(wrRenderizadorPagina.get());
            }
            
            public void setImagen(Image imagen) {
                RenderizadorPagina renderizadorPagina = wrRenderizadorPagina.get();
                // Only delivered if the cell still shows this page; a recycled cell gets no stale
                // image.
                if (renderizadorPagina != null && renderizadorPagina.getPagina() == pagina) {
                    renderizadorPagina.setImagen(imagen);
                }
            }
            
            public void setError(IOException ioe) {
                // Se puede cargar una imagen indicando desconocido o error
            }
        }
    }
}
