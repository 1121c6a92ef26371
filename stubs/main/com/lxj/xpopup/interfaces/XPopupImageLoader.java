package com.lxj.xpopup.interfaces;

import android.widget.ImageView;

/**
 * Stand-in for com.lxj.xpopup's XPopupImageLoader (not served): loads the picture behind uri into
 * the image viewer's ImageView.
 */
public interface XPopupImageLoader {
    /**
     * XPopup's loader also declares getImageFile, for saving the picture.
     */
    void loadImage(int position, Object uri, ImageView imageView);
}
