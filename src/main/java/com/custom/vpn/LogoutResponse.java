package com.custom.vpn;

/**
 * Gson body of user_logout.php; the app does not read it.
 */
public class LogoutResponse {
    /**
     * There are no getters; the fields only let Gson parse the body.
     */
    private boolean success;
    private String message;
}
