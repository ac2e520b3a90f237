package com.custom.vpn;

/**
 * Body of user_logout.php: the session to end.
 */
public class LogoutRequest {
    /**
     * Both ids go as strings under these snake_case keys, taken from the field names.
     */
    private String user_id;
    private String device_id;

    public LogoutRequest(String userId, String deviceId) {
        this.user_id = userId;
        this.device_id = deviceId;
    }
}
