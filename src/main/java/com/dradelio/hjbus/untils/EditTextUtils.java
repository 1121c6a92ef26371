/*
 * Gives the EditText focus and sets the activity window to always show the soft keyboard.
 */
package com.dradelio.hjbus.untils;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.EditText;

/**
 * 编辑框的一些帮助类
 */

public class EditTextUtils {

    /**
     * 弹出软键盘
     */
    public static void showSoftInputFromWindow(EditText editText, Activity activity){
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // The mode is set on the whole window, so it stays in effect for the activity after this
        // call, not just for this field.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
