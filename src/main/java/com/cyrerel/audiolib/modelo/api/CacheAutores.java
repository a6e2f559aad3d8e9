package com.cyrerel.audiolib.modelo.api;

import com.cyrerel.audiolib.modelo.api.entidades.EntidadAutor;
import com.cyrerel.audiolib.modelo.api.mapeadores.MapeadorAutor;
import com.cyrerel.audiolib.modelo.api.usuario.IApiUsuario;
import com.cyrerel.audiolib.modelo.entidades.producto.Autor;
import com.cyrerel.audiolib.modelo.log.FabricaLog;
import com.cyrerel.audiolib.modelo.repositorios.IRepositorioLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import retrofit2.Response;

/**
 * Esta clase es un cache para mantener sincronizadas las instancias de autor y gestionar la forma de recuperarlas por id
 */
public class CacheAutores {
    private static final String TAG = CacheAutores.class.getSimpleName();
    private static final IRepositorioLog Log = FabricaLog.getLog();

    /**
     * API de la que se recupera el listado de autores
     */
    private final IApiUsuario api;
    /**
     * Almacenado interno de autores por id
     */
    private final TreeMap<Integer, Autor> autores;
    /**
     * Mapeador para realizar traducción con la api
     */
    private final MapeadorAutor mAutor;

    public CacheAutores(IApiUsuario api) {
        this.api = api;
        autores = new TreeMap<>();
        mAutor = new MapeadorAutor();
    }

    /**
     * Realiza la traducción actualizando el cache interno si algún autor no es localizado
     *
     * @param ids identificadores de los autores
     * @return lista de clases de autor en el orden original
     */
    public List<Autor> traducir(List<Integer> ids) {
        return traducir(ids, true);
    }

    /**
     * Realiza la traducción parametrizando la actualización de cache y actualizando si fuese necesario
     *
     * @param ids                 identificadores de los autores
     * @param actualizarSiError:  flag para determinar si debe actualizar la cache si no se localiza el autor
     * @return lista de clases de autor en el orden original
     */
    public List<Autor> traducir(List<Integer> ids, boolean actualizarSiError) {
        // First pass: with actualizarSiError true it stops at the first unknown id, because the
        // whole list is rebuilt after refreshing.
        ArrayList<Autor> salida = new ArrayList<>(ids.size());
        for(int id : ids) {
            Autor autor = autores.get(id);
            if(autor != null) salida.add(autor); // Si se localiza se añade.
            else { // El autor no está en la cache interna
                if(actualizarSiError) { // Si es true se utiliza el algoritmo de actualización para el cache
                    break; // Se sale del bucle para realizar la actualización del cache
                }
                // Se continua con el siguiente id
            }
        }
        // Si faltan autores y el traductor se ha marcado con actualizar en caso de error
        // se realiza una actualización del caché interno y se vuelve a realizar la traducción
        if(salida.size() < ids.size() && actualizarSiError) {
            salida.clear();
            actualizarCache();
            // Tras actualizar la cache interna se vuelve a realizar la recuperación
            for(int id : ids) {
                Autor autor = autores.get(id);
                if(autor != null) {
                    salida.add(autor);
                }
            }
        }
        // Se retorna la salida de la traduccion
        return salida;
    }

    /**
     * Actualiza el cache interno con un listado almacenado por la API
     */
    private void actualizarCache() {
        try {
            Response<List<EntidadAutor>> respuesta = api.getAutores().execute();
            if (respuesta.isSuccessful()) {
                // The cache is only cleared on a successful response, so a failed request keeps
                // the previous authors.
                autores.clear();
                for(Autor autor : mAutor.mapear(respuesta.body())) {
                    autores.put(autor.getId(), autor);
                }
            }
        } catch (IOException ioe) {
            Log.d(TAG, "Error al recuperar la lista de autores", ioe);
        }
    }
}
