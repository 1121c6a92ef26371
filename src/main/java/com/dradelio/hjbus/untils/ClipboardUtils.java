/*
 * Copies plain text to the system clipboard.
 */
package com.dradelio.hjbus.untils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.dradelio.hjbus.MyApplication;

/**
 * 剪贴板
 */
public class ClipboardUtils {

    /**
     * 复制文本到剪贴板
     */
    public static void copyText(CharSequence text) {
        // Uses the application context, so callers need no Activity. The new clip replaces
        // whatever was on the clipboard, and "text" is only the clip's label.
        ClipboardManager cm = (ClipboardManager) MyApplication.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
