/*
 * Loads images for the XPopup image viewer through Glide with caching turned off.
 */
package com.dradelio.hjbus.untils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

/**
 * 大图查看时加载图片，不用缓存：小票图重新上传后地址不变，要看到新图
 */
public class ImageLoaderNoCach implements XPopupImageLoader {

    @Override
    public void loadImage(int position, Object uri, ImageView imageView) {
        // Both the disk cache and the memory cache are skipped, so every viewing fetches the image
        // again even when its address is unchanged.
        Glide.with(imageView).load(uri)
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true))
                .into(imageView);
    }
}
