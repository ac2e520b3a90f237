package com.custom.vpn;

/**
 * Gson body of user_login.php: the signed-in user on success, else the reason in message.
 */
public class LoginResponse {
    private boolean success;
    private String message;
    /**
     * Null on a failed login; LoginActivity checks it before reading the id.
     */
    private User data;

    public boolean isSuccess() { return success; }
    public String getMessage() { return message; }
    public User getData() { return data; }
}
