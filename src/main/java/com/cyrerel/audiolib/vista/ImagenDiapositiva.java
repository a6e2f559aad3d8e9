/*
 * An image node for a carousel in which each instance knows its own position and, on actualizar,
 * turns and slides to its place relative to the current index. The current item goes to Z -300
 * with no rotation. The others are spaced by their distance from it, sit at Z -78.588 and are
 * turned 46 degrees, one way for earlier items and the other way for later ones. The movement is
 * animated over 300 ms.
 */
package com.cyrerel.audiolib.vista;

import java.io.InputStream;

import javafx.animation.TranslateTransition;
import javafx.geometry.Point3D;
import javafx.scene.effect.Reflection;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.transform.Rotate;
import javafx.util.Duration;

public class ImagenDiapositiva extends ImageView {
    private final Reflection reflexion;
    /**
     * Axis used by rotacion; its Y component outweighs the others, so the turn is mostly around
     * the vertical.
     */
    private final Point3D ejeRotacion = new Point3D(0.0, 90.0, 1.0);
    private final int indice;
    private final Rotate rotacion;
    private final TranslateTransition transicion;

    public ImagenDiapositiva(InputStream is, int indice, double fraccion) {
        super(new Image(is));
        this.reflexion = new Reflection();
        this.reflexion.setFraction(fraccion);
        setEffect(reflexion);
        // The index is also stored as user data, so code holding only the node can read its
        // position.
        setUserData(indice);
        this.indice = indice;
        this.rotacion = new Rotate(0, ejeRotacion);
        getTransforms().add(rotacion);
        this.transicion = new TranslateTransition(Duration.millis(300), this);
    }

    public void actualizar(int indiceActual, double ancho, double alto) {
        int distancia = this.indice - indiceActual;
        final double medio = ancho / 2 - 100;
        final boolean anterior = distancia < 0;
        double z = 0;
        double x = 0;
        double theta = 0;
        double pivote = 0;

        // Centers the image vertically: alto 600 and an image 200 high give translateY 200.
        setTranslateY(alto / 2 - getImage().getHeight() / 2);
        
        // For the current item, pivote and theta stay 0, which undoes any turn it had as a side
        // item.
        if (distancia == 0) {
            z = -300;
            x = medio;
        } else {
            // With ancho 800, medio is 300; distancia=-1 gives x = 300-82-147 = 71, and
            // distancia=2 gives 300+164+147 = 611.
            x = medio + distancia * 82 + (anterior ? -147 : 147); 
            z = -78.588;
            // Earlier items pivot at x 200 and turn +46 degrees, later ones pivot at 0 and turn
            // -46, so the two sides turn in opposite directions.
            pivote = (anterior ? 200 : 0);
            theta = (anterior ? 46 : -46);
        }

        rotacion.setPivotX(pivote);
        rotacion.setAngle(theta);
               
        // Stopping first lets play() start a new run from the current position toward the new
        // target; a paused run would resume toward its old one.
        transicion.stop();
        transicion.setToX(x);
        transicion.setToZ(z);
        transicion.play();
    }
}
