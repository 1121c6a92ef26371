/*
 * Builds a consent dialog from the dialog_private layout. The text setters store optional
 * overrides on a fresh builder. create inflates the layout, applies the overrides that are not
 * empty, wires the four taps to the listener and shows the dialog. The two buttons dismiss the
 * dialog before calling back. The two links call back while the dialog stays open.
 */
package com.dradelio.hjbus.untils.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dradelio.hjbus.R;

/**
 * 隐私政策确认框，链式设置后 create 显示：
 * PrivateDialog.getInstace().message(..).sure(..).cancle(..).setOnTipItemClickListener(..).create(activity)
 * 两个按钮点了先关掉弹框再回调；两个协议链接只回调，弹框不关。
 */
public class PrivateDialog {

    private String message;
    private String sure;
    private String cancle;
    private OnTipItemClickListener listener;

    /**
     * Each call returns a new builder, so settings from one dialog never carry into another.
     */
    public static PrivateDialog getInstace() {
        return new PrivateDialog();
    }

    /**
     * 提示内容，为空时用布局里的默认文字
     */
    public PrivateDialog message(String message) {
        this.message = message;
        return this;
    }

    /**
     * 确定按钮文字
     */
    public PrivateDialog sure(String sure) {
        this.sure = sure;
        return this;
    }

    /**
     * 取消按钮文字
     */
    public PrivateDialog cancle(String cancle) {
        this.cancle = cancle;
        return this;
    }

    /**
     * The listener must be set before the dialog from create is tapped, because every click
     * handler calls it without a null check.
     */
    public PrivateDialog setOnTipItemClickListener(OnTipItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 建好弹框并显示；返回键和点外部都关不掉，只能点按钮
     */
    public Dialog create(Context context) {
        final Dialog dialog = new Dialog(context, R.style.custom_dialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_private, null);
        dialog.setContentView(contentView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        TextView private_message = contentView.findViewById(R.id.private_message);
        TextView private_user = contentView.findViewById(R.id.private_user);
        TextView private_terms = contentView.findViewById(R.id.private_terms);
        TextView private_sure = contentView.findViewById(R.id.private_sure);
        TextView private_cancle = contentView.findViewById(R.id.private_cancle);
        // Null and empty text both count as unset, so message("") keeps the layout's own text; the
        // same holds for the two button texts.
        if (!TextUtils.isEmpty(message)) {
            private_message.setText(message);
        }
        if (!TextUtils.isEmpty(sure)) {
            private_sure.setText(sure);
        }
        if (!TextUtils.isEmpty(cancle)) {
            private_cancle.setText(cancle);
        }

        private_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already closed when sureClick runs, so a callback that shows
                // another dialog or finishes the activity starts from a closed one.
                dialog.dismiss();
                listener.sureClick();
            }
        });
        private_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.cancleClick();
            }
        });
        private_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open here, so the user can still answer it after tapping a
                // link.
                listener.userClick();
            }
        });
        private_terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.termsClick();
            }
        });
        // create shows the dialog itself; the returned Dialog is for the caller to dismiss or
        // inspect later.
        dialog.show();
        return dialog;
    }

    public interface OnTipItemClickListener {
        /** 点取消按钮 */
        void cancleClick();

        /** 点确定按钮 */
        void sureClick();

        /** 点用户协议 */
        void userClick();

        /** 点隐私政策 */
        void termsClick();
    }
}
