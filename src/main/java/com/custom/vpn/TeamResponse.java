/*
 * Wraps a team reply: a success flag, the server's message, and the Team list in data.
 */
package com.custom.vpn;

import java.util.List;

/**
 * Gson body of the team endpoints.
 */
public class TeamResponse {
    private boolean success;
    private String message;
    private List<Team> data;

    public boolean isSuccess() { return success; }
    public String getMessage() { return message; }
    public List<Team> getData() { return data; }
}
