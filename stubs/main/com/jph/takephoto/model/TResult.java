package com.jph.takephoto.model;

/**
 * Stand-in for com.jph.takephoto's TResult (not served; camera and album are a device): the image
 * a pick handed back.
 */
public class TResult {
    private final TImage image;

    private TResult(TImage image) {
        this.image = image;
    }

    public static TResult of(TImage image) {
        return new TResult(image);
    }

    public TImage getImage() {
        return image;
    }
}
