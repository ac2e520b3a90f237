/*
 * Wraps the notice reply: a success flag, the server's message, and the Notice list in data.
 */
package com.custom.vpn;

import java.util.List;

/**
 * Gson body of the notice endpoint.
 */
public class NoticeResponse {
    private boolean success;
    private String message;
    private List<Notice> data;

    public boolean isSuccess() { return success; }
    public String getMessage() { return message; }
    public List<Notice> getData() { return data; }
}
