/*
 * User-scoped API returned by IRepositorioApiAplicacion.loginUsuario, covering the catalogue,
 * owned products, protected content, purchases, tax data and invoices. Every call is asynchronous
 * and returns an RxJava Single or Completable. Protected audio and document content is read in two
 * steps: first fetch the key with getClaveAudio or getClaveDocumento, then pass it to the matching
 * getContenido call.
 */
package com.cyrerel.audiolib.modelo.repositorios;

import com.cyrerel.audiolib.modelo.entidades.configuracion.ArchivoDescarga;
import com.cyrerel.audiolib.modelo.entidades.configuracion.DatosFiscales;
import com.cyrerel.audiolib.modelo.entidades.configuracion.Factura;
import com.cyrerel.audiolib.modelo.entidades.paginacion.ListaPaginada;
import com.cyrerel.audiolib.modelo.entidades.paginacion.ParametrosPaginacion;
import com.cyrerel.audiolib.modelo.entidades.producto.Audio;
import com.cyrerel.audiolib.modelo.entidades.producto.Documento;
import com.cyrerel.audiolib.modelo.entidades.producto.Producto;
import com.cyrerel.audiolib.modelo.entidades.tienda.Categoria;
import com.cyrerel.audiolib.modelo.entidades.tienda.Compra;
import com.cyrerel.audiolib.modelo.entidades.tienda.EstadoCompra;
import com.cyrerel.audiolib.modelo.entidades.tienda.Etiqueta;
import com.cyrerel.audiolib.modelo.entidades.tienda.ParametrosPaginacionCategoria;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.io.InputStream;
import java.util.List;

public interface IRepositorioApiUsuario {
	Single<ListaPaginada<Producto>> getProductos(ParametrosPaginacionCategoria parametros);

	/**
	 * Takes the same ParametrosPaginacionCategoria as getProductos and returns the same
	 * ListaPaginada<Producto> shape.
	 */
	Single<ListaPaginada<Producto>> getMisProductos(ParametrosPaginacionCategoria parametros);

	Single<Producto> getFichaProducto(final int idProducto);

	Single<InputStream> getImagen(final int idImagen);

	/**
	 * Content is fetched per audio and needs a key, which getClaveAudio returns.
	 */
	Single<InputStream> getContenidoAudio(final int idAudio, final String clave);

	/**
	 * Completes without a value; for the audio content fetched by getContenidoAudio.
	 */
	Completable invalidarContenidoAudio(int idAudio);

	/**
	 * The key comes from getClaveDocumento for the same document.
	 */
	Single<InputStream> getContenidoDocumento(final int idDocumento, final String clave);

	/**
	 * Document counterpart of invalidarContenidoAudio, keyed by document id.
	 */
	Completable invalidarContenidoDocumento(int idDocumento);

	Single<List<Categoria>> getCategorias();

	Single<List<Etiqueta>> getEtiquetas();

	/**
	 * The returned Compra carries an int transaccion, the same type that getEstadoTransaccion
	 * takes to report an EstadoCompra.
	 */
	Single<Compra> comprarProducto(final int idVariante, final boolean conPayPal);

	/**
	 * Renewal takes a variant id, as a first purchase does.
	 */
	Single<Compra> renovarProducto(final int idVariante, final boolean conPayPal);

	/**
	 * Returns a Compra for a discount code instead of a variant.
	 */
	Single<Compra> aplicarDescuento(final String codigoDescuento);

	/**
	 * The resulting EstadoCompra exposes the raw state code plus predicates such as isPagada and
	 * isCaducada.
	 */
	Single<EstadoCompra> getEstadoTransaccion(final int transaccion);

	Single<DatosFiscales> getMisDatosFiscales();

	Single<DatosFiscales> setMisDatosFiscales(final DatosFiscales datosFiscales);

	Single<Documento> getDocumento(final int idDocumento);

	Single<String> getClaveDocumento(final int idDocumento);

	Single<Audio> getAudio(final int idAudio);

	Single<String> getClaveAudio(final int idAudio);

	/**
	 * Invoices are paged with plain ParametrosPaginacion, without the category parameter type that
	 * the product listings use.
	 */
	Single<ListaPaginada<Factura>> getMisFacturas(ParametrosPaginacion parametros);

	/**
	 * Unlike audio and document content, invoice content arrives as an ArchivoDescarga rather than
	 * an InputStream.
	 */
	Single<ArchivoDescarga> getContenidoFactura(final int idFactura);
}
