/*
 * Builds a prompt dialog from dialog_layout with title, content, cancel and confirm views, then
 * shows it in one of three variants. creat wires the buttons so that each close reports exactly
 * one callback carrying the caller's requestCode. dialog3 recolours the confirm button before
 * showing. dialogNomiss turns off closing by Back and outside taps before showing.
 */
package com.dradelio.hjbus.untils.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dradelio.hjbus.R;

/**
 * 提示框：标题、内容、取消、确定。结果由DialogCallback带着调用处给的requestCode回调。
 * 内容或按钮文字为空串时隐藏该项（如只留"确定"）。
 */
public class DialogUtil {

    public interface DialogCallback {
        /**
         * 点了取消，或按返回键/点框外关闭了提示框
         */
        void onCancel(int requestCode);

        /**
         * 点了确定
         */
        void onConfirm(int requestCode);
    }

    /**
     * 普通提示框，返回键和点框外可关闭
     */
    public static Dialog dialog1(Context context, String title, String content, String cancelText, String confirmText,
                                 int requestCode, DialogCallback callback) {
        Dialog dialog = creat(context, title, content, cancelText, confirmText, requestCode, callback);
        dialog.show();
        return dialog;
    }

    /**
     * 警示提示框（退出、解散战队等），确定按钮用红色
     */
    public static Dialog dialog3(Context context, String title, String content, String cancelText, String confirmText,
                                 int requestCode, DialogCallback callback) {
        Dialog dialog = creat(context, title, content, cancelText, confirmText, requestCode, callback);
        TextView confirm = dialog.findViewById(R.id.confirm);
        // Done after creat but before show, so the red text is already in place when the dialog
        // first appears.
        confirm.setTextColor(context.getResources().getColor(R.color.red));
        dialog.show();
        return dialog;
    }

    /**
     * 不能用返回键或点框外关闭的提示框，只能点按钮
     */
    public static Dialog dialogNomiss(Context context, String title, String content, String cancelText, String confirmText,
                                      int requestCode, DialogCallback callback) {
        Dialog dialog = creat(context, title, content, cancelText, confirmText, requestCode, callback);
        // These settings stop only Back and outside taps; the cancel button still calls cancel(),
        // which still reaches onCancel.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    private static Dialog creat(Context context, String title, String content, String cancelText, String confirmText,
                                final int requestCode, final DialogCallback callback) {
        final Dialog mdialog = new Dialog(context, R.style.custom_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);
        mdialog.setContentView(view);

        TextView titleView = (TextView) view.findViewById(R.id.title);
        TextView contentView = (TextView) view.findViewById(R.id.content);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);

        titleView.setText(title);
        contentView.setText(content);
        // content, cancelText and confirmText must not be null, since isEmpty is called on them;
        // pass "" to hide an item. The title is always shown.
        contentView.setVisibility(content.isEmpty() ? View.GONE : View.VISIBLE);
        cancel.setText(cancelText);
        cancel.setVisibility(cancelText.isEmpty() ? View.GONE : View.VISIBLE);
        confirm.setText(confirmText);
        confirm.setVisibility(confirmText.isEmpty() ? View.GONE : View.VISIBLE);

        // Every way of cancelling (button, Back, outside tap) ends in onCancel.
        mdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // callback must not be null, because it is called without a check.
                callback.onCancel(requestCode);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss(), so the cancel listener above fires and onCancel
                // is reported.
                mdialog.cancel();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() does not trigger the cancel listener, so confirming never also reports
                // onCancel.
                mdialog.dismiss();
                callback.onConfirm(requestCode);
            }
        });
        return mdialog;
    }
}
