/*
 * Side popup that offers four choices (ten, twenty and thirty minutes, and now), all wired to the
 * single click listener given to the constructor. The caller tells the choices apart by the
 * clicked view's id.
 */
package com.dradelio.hjbus.order.order_query;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.HorizontalAttachPopupView;
import com.dradelio.hjbus.R;

public class CustomAttachPopup extends HorizontalAttachPopupView {

    View.OnClickListener onclick;

    public CustomAttachPopup(Context context,View.OnClickListener onclick) {
        super(context);
        this.onclick=onclick;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_attach_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.tenMin).setOnClickListener(onclick);
        findViewById(R.id.twentyMin).setOnClickListener(onclick);
        findViewById(R.id.thirtyMin).setOnClickListener(onclick);
        findViewById(R.id.now).setOnClickListener(onclick);
    }
}
