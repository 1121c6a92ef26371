package com.jph.takephoto.model;

/**
 * Stand-in for com.jph.takephoto's TImage (not served; camera and album are a device): the path
 * of a picked image.
 */
public class TImage {
    private final String originalPath;

    private TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public static TImage of(String path) {
        return new TImage(path);
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
