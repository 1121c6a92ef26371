/*
 * Loads images for the XPopup image viewer through Glide.
 */
package com.dradelio.hjbus.untils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

/**
 * 大图查看时加载图片（Glide，带缓存）
 */
public class ImageLoader implements XPopupImageLoader {

    @Override
    public void loadImage(int position, Object uri, ImageView imageView) {
        // Binding the request to the ImageView ties it to that view's lifecycle.
        Glide.with(imageView).load(uri).into(imageView);
    }
}
