/*
 * Wraps the helpline reply: a success flag, the server's message, and the Helpline entries in
 * data.
 */
package com.custom.vpn;

import java.util.List;

/**
 * Gson body of the helpline endpoint.
 */
public class HelplineResponse {
    private boolean success;
    private String message;
    private List<Helpline> data;

    public boolean isSuccess() { return success; }
    public String getMessage() { return message; }
    public List<Helpline> getData() { return data; }
}
