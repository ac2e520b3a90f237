/*
 * Holds a decoded ads reply: a success flag, a server message, the list of Ad items and a count,
 * read only through getters.
 */
package com.custom.vpn;

import java.util.List;

public class AdsResponse {

    private boolean success;
    private String message;
    private List<Ad> data;
    private int count;

    // Getters
    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<Ad> getData() {
        return data;
    }

    public int getCount() {
        return count;
    }
}
