package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lxj.xpopup.interfaces.XPopupImageLoader;

/**
 * Stand-in for com.lxj.xpopup's ImageViewerPopupView (not served): a full-screen black popup
 * whose ImageView the loader fills with the picture at url; a tap closes it.
 */
public class ImageViewerPopupView extends BasePopupView {
    ImageView srcView;
    Object url;
    XPopupImageLoader imageLoader;

    public ImageViewerPopupView(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        setBackgroundColor(Color.BLACK);
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (srcView != null) imageView.setImageDrawable(srcView.getDrawable());
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Only one image is shown, always at position 0, unlike XPopup's viewer, which pages
        // through a list and can be dragged down to close.
        imageLoader.loadImage(0, url, imageView);
        imageView.setOnClickListener(v -> dismiss());
    }

    @Override
    protected void placeWindow(Window window) {
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    public ImageViewerPopupView setSingleSrcView(ImageView srcView, Object url, XPopupImageLoader imageLoader) {
        this.srcView = srcView;
        this.url = url;
        this.imageLoader = imageLoader;
        return this;
    }
}
