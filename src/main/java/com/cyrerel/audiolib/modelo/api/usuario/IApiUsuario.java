/*
 * Declares the Retrofit endpoints for the catalogue, the user's own products, streamed content and
 * invoices, purchases and renewals, discount codes, fiscal data, and document and audio records
 * with their keys. Each method only describes a request: Retrofit builds the implementation, and
 * the caller executes or enqueues the returned Call. The getProductos and getMisProductos
 * overloads pick the URL by which arguments are given. A category becomes a path segment, a search
 * string becomes the search query and the page number becomes the page query.
 */
package com.cyrerel.audiolib.modelo.api.usuario;

import com.cyrerel.audiolib.modelo.api.entidades.EntidadAudio;
import com.cyrerel.audiolib.modelo.api.entidades.EntidadAutor;
import com.cyrerel.audiolib.modelo.api.entidades.EntidadCategoria;
import com.cyrerel.audiolib.modelo.api.entidades.EntidadClave;
import com.cyrerel.audiolib.modelo.api.entidades.EntidadCompra;
import com.cyrerel.audiolib.modelo.api.entidades.EntidadDatosFiscales;
import com.cyrerel.audiolib.modelo.api.entidades.EntidadDocumento;
import com.cyrerel.audiolib.modelo.api.entidades.EntidadEstadoCompra;
import com.cyrerel.audiolib.modelo.api.entidades.EntidadEtiqueta;
import com.cyrerel.audiolib.modelo.api.entidades.EntidadListaPaginada;
import com.cyrerel.audiolib.modelo.api.entidades.EntidadMiCompra;
import com.cyrerel.audiolib.modelo.api.entidades.RespuestaProducto;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

/**
 * Esta interface define todas las operaciones que se pueden hacer con el backend
 * utilizando como autenticación las credenciales de un usuario.
 */
public interface IApiUsuario {

    /**
     * Same path as the paged overload but with no page query; the body is parsed as a plain list,
     * not as a paginated envelope.
     */
    @GET("productos/")
    Call<List<RespuestaProducto>> getProductos();

    @GET("productos/")
    Call<EntidadListaPaginada<RespuestaProducto>> getProductos(
            @Query("page") int pagina
    );

    /**
     * Example: categoria 3 and pagina 2 request productos/3/?page=2.
     */
    @GET("productos/{categoria}/")
    Call<EntidadListaPaginada<RespuestaProducto>> getProductos(
            @Path("categoria") int categoria,
            @Query("page") int pagina
    );

    /**
     * Example: categoria 3, search "x" and pagina 1 request productos/3/?search=x&page=1.
     */
    @GET("productos/{categoria}/")
    Call<EntidadListaPaginada<RespuestaProducto>> getProductos(
            @Path("categoria") int categoria,
            @Query("search") String cadenaBusqueda,
            @Query("page") int pagina
    );

    @GET("productos/")
    Call<EntidadListaPaginada<RespuestaProducto>> getProductos(
            @Query("search") String cadenaBusqueda,
            @Query("page") int pagina
    );

    /**
     * Mirrors the productos overloads under misproductos/, with the same choice of path and query
     * by argument set.
     */
    @GET("misproductos/")
    Call<List<RespuestaProducto>> getMisProductos();

    @GET("misproductos/")
    Call<EntidadListaPaginada<RespuestaProducto>> getMisProductos(
            @Query("page") int pagina
    );

    @GET("misproductos/{categoria}/")
    Call<EntidadListaPaginada<RespuestaProducto>> getMisProductos(
            @Path("categoria") int categoria,
            @Query("page") int pagina
    );

    @GET("misproductos/{categoria}/")
    Call<EntidadListaPaginada<RespuestaProducto>> getMisProductos(
            @Path("categoria") int categoria,
            @Query("search") String cadenaBusqueda,
            @Query("page") int pagina
    );

    @GET("misproductos/")
    Call<EntidadListaPaginada<RespuestaProducto>> getMisProductos(
            @Query("search") String cadenaBusqueda,
            @Query("page") int pagina
    );

    /**
     * Streaming stops Retrofit from buffering the whole body in memory, so the caller must read
     * and close the ResponseBody itself.
     */
    @Streaming
    @GET("imagen/{imagen}/")
    Call<ResponseBody> getImagen(
            @Path("imagen") int imagen
    );

    @Streaming
    @GET("cifrado/documento/{documento}/")
    Call<ResponseBody> getContenidoDocumento(
            @Path("documento") int documento
    );

    @Streaming
    @GET("cifrado/audio/{audio}/")
    Call<ResponseBody> getContenidoAudio(
            @Path("audio") int audio
    );

    @Streaming
    @GET("factura/{factura}/")
    Call<ResponseBody> getContenidoFactura(
            @Path("factura") int factura
    );

    @GET("categorias/")
    Call<List<EntidadCategoria>> getCategorias();

    @GET("etiquetas/")
    Call<List<EntidadEtiqueta>> getEtiquetas();

    @GET("autores/")
    Call<List<EntidadAutor>> getAutores();

    @GET("producto/{producto}/")
    Call<RespuestaProducto> getFichaProducto(
            @Path("producto") int producto
    );

    /**
     * Differs from comprarProductoPayPal only by the stripe path segment; both take the variant id
     * and an application-type string and parse an EntidadCompra.
     */
    @GET("comprar/stripe/{variante}/{tipo_aplicacion}/")
    Call<EntidadCompra> comprarProducto(
            @Path("variante") int variante,
            @Path("tipo_aplicacion") String tipo
    );

    @GET("comprar/{variante}/{tipo_aplicacion}/")
    Call<EntidadCompra> comprarProductoPayPal(
            @Path("variante") int variante,
            @Path("tipo_aplicacion") String tipo
    );

    /**
     * Renewals use the same pair of paths as purchases, under renovar/ instead of comprar/.
     */
    @GET("renovar/stripe/{variante}/{tipo_aplicacion}/")
    Call<EntidadCompra> renovarProducto(
            @Path("variante") int variante,
            @Path("tipo_aplicacion") String tipo
    );

    @GET("renovar/{variante}/{tipo_aplicacion}/")
    Call<EntidadCompra> renovarProductoPayPal(
            @Path("variante") int variante,
            @Path("tipo_aplicacion") String tipo
    );

    @GET("compra/estado/{transaccion}/")
    Call<EntidadEstadoCompra> getEstadoTransaccion(
            @Path("transaccion") int transaccion
    );

    @GET("canjear/{codigo_descuento}/")
    Call<EntidadCompra> canjearDescuento(
            @Path("codigo_descuento") String codigo
    );

    @GET("usuario/datos/")
    Call<EntidadDatosFiscales> getDatosFiscales();

    /**
     * Same path as getDatosFiscales; POST serialises the entity as the request body and parses the
     * response as EntidadDatosFiscales.
     */
    @POST("usuario/datos/")
    Call<EntidadDatosFiscales> setDatosFiscales(
            @Body EntidadDatosFiscales datos
    );

    /**
     * These four paths have no trailing slash, so the URL ends at the id, for example documento/7.
     */
    @GET("documento/{id_documento}")
    Call<EntidadDocumento> getDocumento(
            @Path("id_documento") int idDocumento
    );

    @GET("documento/clave/{id_documento}")
    Call<EntidadClave> getClaveDocumento(
            @Path("id_documento") int idDocumento
    );

    @GET("audio/{id_audio}")
    Call<EntidadAudio> getAudio(
            @Path("id_audio") int idAudio
    );

    @GET("audio/clave/{id_audio}")
    Call<EntidadClave> getClaveAudio(
            @Path("id_audio") int idAudio
    );

    /**
     * Sends no page query, unlike the paged product lists, yet still expects the paginated
     * envelope.
     */
    @GET("miscompras/")
    Call<EntidadListaPaginada<EntidadMiCompra>> getMisCompras();

}
