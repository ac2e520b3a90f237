/*
 * Serves as both request and reply. The three-argument constructor builds the login body, and the
 * same class takes the account the server returns. Status, validity, role and device fields are
 * exposed only through getters.
 */
package com.custom.vpn;

/**
 * An account as the server sends it; the login screen sends username, password and device_id.
 * Fields keep the snake_case keys of the response, like Helpline.
 */
public class User {
    private int id;
    private String username;
    /**
     * Set only by the constructor and has no getter, so it travels out in the login request but
     * the app never reads it back.
     */
    private String password;
    private String device_id;
    private String full_name;
    private String email;
    private String phone;
    private String status;
    private String validity_date;
    /**
     * When the key is absent these stay false and 0.
     */
    private boolean is_valid;
    private int days_remaining;
    private String last_login;
    private String created_at;
    private String authorized_device_id;
    private String last_device_login;
    private String role;

    /**
     * Fills only username, password and device_id. id stays 0 and the other fields stay null, so a
     * returned account arrives as a separately parsed instance.
     */
    public User(String username, String password, String deviceId) {
        this.username = username;
        this.password = password;
        this.device_id = deviceId;
    }

    public int getId() { return id; }
    public String getUsername() { return username; }
    public String getDeviceId() { return device_id; }
    public String getFullName() { return full_name; }
    public String getEmail() { return email; }
    public String getPhone() { return phone; }
    public String getStatus() { return status; }
    public String getValidityDate() { return validity_date; }
    public boolean isValid() { return is_valid; }
    public int getDaysRemaining() { return days_remaining; }
    public String getLastLogin() { return last_login; }
    public String getCreatedAt() { return created_at; }
    public String getAuthorizedDeviceId() { return authorized_device_id; }
    public String getLastDeviceLogin() { return last_device_login; }
    public String getRole() { return role; }
}
