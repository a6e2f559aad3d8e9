package com.cyrerel.audiolib.modelo.entidades.excepciones;

@SuppressWarnings("serial")
public class ExcepcionDatosFiscales extends Exception {

    private final String errorNif;
    private final String errorNombre;
    private final String errorDireccion;
    private final String errorTelefono;
    private final String errorCodigoPostal;
    private final String errorCiudad;
    private final String errorPais;

    /**
     * No message is passed to Exception, so getMessage() returns null. The detail lives only in
     * the seven fields, in the order given here.
     */
    public ExcepcionDatosFiscales(String errorNif, String errorNombre, String errorDireccion, String errorTelefono, String errorCodigoPostal, String errorCiudad, String errorPais) {
        this.errorNif = errorNif;
        this.errorNombre = errorNombre;
        this.errorDireccion = errorDireccion;
        this.errorTelefono = errorTelefono;
        this.errorCodigoPostal = errorCodigoPostal;
        this.errorCiudad = errorCiudad;
        this.errorPais = errorPais;
    }

    public String getErrorNif() {
        return errorNif;
    }

    public String getErrorNombre() {
        return errorNombre;
    }

    public String getErrorDireccion() {
        return errorDireccion;
    }

    public String getErrorTelefono() {
        return errorTelefono;
    }

    public String getErrorCodigoPostal() {
        return errorCodigoPostal;
    }

    public String getErrorCiudad() {
        return errorCiudad;
    }

    public String getErrorPais() {
        return errorPais;
    }

    /**
     * True when at least one field is non-null. An instance built with seven nulls reports no
     * error.
     */
    public boolean hasError() {
        return !todosNull(errorNif, errorNombre, errorDireccion, errorTelefono, errorCodigoPostal, errorCiudad, errorPais);
    }

    /**
     * Stops at the first non-null value. An empty argument list returns true.
     */
    private static boolean todosNull(String... valores) {
        for (String valor : valores) {
            if (valor != null) {
                return false;
            }
        }
        return true;
    }
}
