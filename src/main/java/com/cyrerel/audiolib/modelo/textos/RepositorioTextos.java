/*
 * Supplies the user-facing text for a rejected discount code through the IRepositorioTextos
 * contract.
 */
package com.cyrerel.audiolib.modelo.textos;

import com.cyrerel.audiolib.modelo.repositorios.IRepositorioTextos;

public class RepositorioTextos implements IRepositorioTextos
{
    @Override
    public String codigoDescuentoNoValido()
    {
        return "El código de descuento no es válido";
    }
}
