/*
 * Holds one ad as the JSON reply names its keys. getAllImagePaths passes both the images list and
 * image_path to AdImage.allPaths. The images with a path win, in display order, and image_path is
 * used only when none of them has a path.
 */
package com.custom.vpn;

import java.util.List;

/**
 * One ad with its images; image_path is the older single-image field.
 */
public class Ad {
    private int id;
    private String title;
    private String description;
    private String whatsapp_number;
    private String whatsapp_url;
    private String image_path;
    private int image_count;
    private List<AdImage> images;

    public int getId() { return id; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getWhatsappNumber() { return whatsapp_number; }
    public String getWhatsappUrl() { return whatsapp_url; }
    public String getImagePath() { return image_path; }
    public int getImageCount() { return image_count; }
    public List<AdImage> getImages() { return images; }

    public List<String> getAllImagePaths() { return AdImage.allPaths(images, image_path); }
    /**
     * Builds the path list again on each call. For example, two images with paths give true, while
     * no images and only image_path give false.
     */
    public boolean hasMultipleImages() { return getAllImagePaths().size() > 1; }
}
