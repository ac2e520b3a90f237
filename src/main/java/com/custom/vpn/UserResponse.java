package com.custom.vpn;

/**
 * Gson body of the user lookups (by id, username or device).
 */
public class UserResponse {
    private boolean success;
    private String message;
    private int count;
    /**
     * Null when the body has no data key; check success and data first.
     */
    private User data;

    public boolean isSuccess() { return success; }
    public String getMessage() { return message; }
    public int getCount() { return count; }
    public User getData() { return data; }
}
