package com.custom.vpn;

/**
 * One notice: id 1 is shown on the ads screen, id 2 once on the home screen.
 */
public class Notice {
    /**
     * Field names are the response keys, since Gson maps by name.
     */
    private int id;
    private String subtitle;
    private String notice;

    public int getId() { return id; }
    public String getSubtitle() { return subtitle; }
    public String getNotice() { return notice; }
}
