/*
 * Bottom sheet popup that inflates the uploadpic layout and sends taps on its camera, album and
 * cancel views to one caller-supplied listener, which tells them apart by view id. The listener is
 * attached in onCreate, so it must be passed to the constructor before the popup is shown.
 */
package com.dradelio.hjbus.home;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.dradelio.hjbus.R;

public class UploadPicDialog extends BottomPopupView {
    private Activity context;
    private View.OnClickListener OnClickListener;
    private TextView upimg_carema_pic, upimg_album_pic, upimg_canel_pic;

    /**
     * Leaves the listener null, so the three views get a null click listener and taps on them do
     * nothing.
     */
    public UploadPicDialog(Context context) {
        super(context);
    }

    public UploadPicDialog(Activity context, View.OnClickListener onClickListener) {
        super(context);
        this.context = context;
        this.OnClickListener = onClickListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        upimg_carema_pic = findViewById(R.id.upimg_carema_pic);
        upimg_album_pic = findViewById(R.id.upimg_album_pic);
        upimg_canel_pic = findViewById(R.id.upimg_canel_pic);

        upimg_carema_pic.setOnClickListener(OnClickListener);
        upimg_album_pic.setOnClickListener(OnClickListener);
        upimg_canel_pic.setOnClickListener(OnClickListener);


    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected void onDismiss() {

    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    @Override
    protected int getMaxHeight() {
        // Caps the sheet at 55% of the window height, e.g. a 2000 px window gives 1100 px; the
        // cast truncates any fraction.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .55f);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.uploadpic;
    }
}
