/*
 * Holds one website with its link, WhatsApp contact and images. Image paths resolve as they do for
 * Ad, through AdImage.allPaths, with image_path as the fallback.
 */
package com.custom.vpn;

import java.util.List;

/**
 * One website with its images and, where it has any, the credentials to share.
 */
public class WebsiteItem {
    private int id;
    private String title;
    private String description;
    private String url;
    private String username;
    private String password;
    private String whatsapp_number;
    private String whatsapp_url;
    private String image_path;
    private List<AdImage> images;

    public int getId() { return id; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getUrl() { return url; }
    public String getUsername() { return username; }
    public String getPassword() { return password; }
    public String getWhatsappNumber() { return whatsapp_number; }
    public String getWhatsappUrl() { return whatsapp_url; }
    public String getImagePath() { return image_path; }

    public List<String> getAllImagePaths() { return AdImage.allPaths(images, image_path); }
    public boolean hasMultipleImages() { return getAllImagePaths().size() > 1; }

    /**
     * Returns the first image path by display order. If no image has a path it returns image_path,
     * and if that is missing too it returns null.
     */
    public String getPrimaryImage() {
        List<String> paths = getAllImagePaths();
        return paths.isEmpty() ? null : paths.get(0);
    }

    /**
     * True when either value is non-empty, so a username with no password still counts. Null and
     * empty strings both count as absent.
     */
    public boolean hasCredentials() {
        return (username != null && !username.isEmpty()) || (password != null && !password.isEmpty());
    }
}
