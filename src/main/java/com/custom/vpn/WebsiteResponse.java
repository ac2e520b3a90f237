/*
 * Holds a server reply made of a success flag, a message, a list of WebsiteItem entries and a
 * count, all exposed through getters.
 */
package com.custom.vpn;

import java.util.List;

public class WebsiteResponse {
    private boolean success;
    private String message;
    private List<WebsiteItem> data;
    private int count;

    public boolean isSuccess() { return success; }
    public String getMessage() { return message; }
    public List<WebsiteItem> getData() { return data; }
    public int getCount() { return count; }
}
