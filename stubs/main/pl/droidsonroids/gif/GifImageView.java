package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for pl.droidsonroids.gif's GifImageView (served, but it loads a native library built for
 * Android only, which fails under Robolectric): a plain ImageView (a GIF shows its first frame).
 */
public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }

    /**
     * Unlike the library's class, this passes android:src straight to ImageView, so no GifDrawable
     * is made from a GIF resource.
     */
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
