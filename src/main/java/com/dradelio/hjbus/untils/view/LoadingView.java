/*
 * Shows a centred loading popup with a caption through XPopup, without a background shade or
 * animation. Each helper builds a LoadingPopup and shows it at once, then returns it so the caller
 * can dismiss it later.
 */
package com.dradelio.hjbus.untils.view;

import android.content.Context;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.dradelio.hjbus.R;

public class LoadingView {

    public static BasePopupView loading(Context context) {
        // Keeps the builder's default dismiss settings, so this popup can be closed by back
        // presses or outside touches.
        LoadingPopup loadingPopup = new LoadingPopup(context, "正在加载中");
        return new XPopup.Builder(context)
                .hasShadowBg(false)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(loadingPopup)
                .show();
    }

    public static BasePopupView loadingText(Context context, String title) {
        LoadingPopup loadingPopup = new LoadingPopup(context, title);
        // Neither back presses nor outside touches close this popup, so only the caller can
        // dismiss the returned view; loadingNomiss uses the same settings.
        return new XPopup.Builder(context)
                .hasShadowBg(false)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(loadingPopup)
                .show();
    }

    /**
     *  不会被关闭功能
     */
    public static BasePopupView loadingNomiss(Context context, String title) {
        LoadingPopup loadingPopup = new LoadingPopup(context, title);
        return new XPopup.Builder(context)
                .hasShadowBg(false)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(loadingPopup)
                .show();
    }

    public static class LoadingPopup extends CenterPopupView {
        public LoadingPopup(Context context, String title) {
            super(context);
            // Only stored here, because the layout's views do not exist until onCreate runs.
            this.load_title = title;
        }

        private String load_title;

        @Override
        protected void onCreate() {
            super.onCreate();
            // Expects R.layout.loading to contain a TextView with the id load_title.
            TextView load_title_text = this.findViewById(R.id.load_title);
            load_title_text.setText(this.load_title);
        }

        @Override
        protected void onShow() {
            super.onShow();
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.loading;
        }
    }
}
