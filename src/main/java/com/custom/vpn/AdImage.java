package com.custom.vpn;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * One image of an ad or a website, shown in display_order.
 */
public class AdImage {
    private String image_path;
    private int display_order;

    public String getImagePath() { return image_path; }
    public int getDisplayOrder() { return display_order; }

    /**
     * The images' paths in display order; without any, the single legacy path. Never null.
     */
    static List<String> allPaths(List<AdImage> images, String legacyPath) {
        List<String> paths = new ArrayList<>();
        if (images != null) {
            // Sorts a copy, so the caller's list keeps its own order.
            List<AdImage> sorted = new ArrayList<>(images);
            // List.sort is stable, so images with equal display_order keep their list order.
            sorted.sort(Comparator.comparingInt(AdImage::getDisplayOrder));
            for (AdImage image : sorted) {
                if (image.getImagePath() != null && !image.getImagePath().isEmpty()) {
                    paths.add(image.getImagePath());
                }
            }
        }
        // The legacy path is added only when no image gave a path, so it never appears beside
        // them.
        if (paths.isEmpty() && legacyPath != null && !legacyPath.isEmpty()) {
            paths.add(legacyPath);
        }
        return paths;
    }
}
