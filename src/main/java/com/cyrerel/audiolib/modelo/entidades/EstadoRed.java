/*
 * Immutable pairing of a network operation's state with an optional message. The two shared
 * constants cover loading and success with a null message. A failure needs its own instance
 * carrying its text.
 */
package com.cyrerel.audiolib.modelo.entidades;

public class EstadoRed {

    public static final EstadoRed CARGANDO = new EstadoRed(Estado.EJECUTANDO, null);
    public static final EstadoRed CARGADO = new EstadoRed(Estado.EXITO, null);

    private final Estado estado;
    private final String mensaje;

    public EstadoRed(Estado estado, String mensaje) {
        this.estado = estado;
        this.mensaje = mensaje;
    }

    public Estado getEstado() {
        return estado;
    }

    public String getMensaje() {
        return mensaje;
    }

    public static enum Estado {
        EJECUTANDO,
        EXITO,
        FALLO
    }

}
