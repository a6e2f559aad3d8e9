/*
 * Shared strings for OAuth2 token requests: grant type values, form field names, the Authorization
 * header name and the invalid_grant error code.
 */
package com.cyrerel.audiolib.modelo.api;

public interface ConstantesOAuth2 {
    String GRANT_TYPE_CLIENT_CREDENTIALS = "client_credentials";
    String GRANT_TYPE_PASSWORD = "password";
    String GRANT_TYPE_REFRESH_TOKEN = "refresh_token";

    String GRANT_TYPE = "grant_type";
    String USERNAME = "username";
    String PASSWORD = "password";
    String CLIENT_ID = "client_id";
    String CLIENT_SECRET = "client_secret";

    String CABECERA_AUTHORIZATION = "Authorization";

    String REFRESH_TOKEN = "refresh_token";

    String INVALID_GRANT = "invalid_grant";
}
