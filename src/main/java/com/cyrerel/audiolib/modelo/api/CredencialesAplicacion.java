/*
 * Immutable holder for the application key and secret plus two base addresses, one for the main
 * API and one for OAuth. It only stores and returns them.
 */
package com.cyrerel.audiolib.modelo.api;

public class CredencialesAplicacion {
    private final String apiKey;
    private final String apiSecret;
    private final String dominio;
    private final String dominioOAuth;

    public CredencialesAplicacion(String apiKey, String apiSecret, String dominio, String dominioOAuth) {
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        this.dominio = dominio;
        this.dominioOAuth = dominioOAuth;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getApiSecret() {
        return apiSecret;
    }

    public String getDominio() {
        return dominio;
    }

    public String getDominioOAuth() {
        return dominioOAuth;
    }
}
