package com.sdsmdg.tastytoast;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for com.sdsmdg.tastytoast's TastyToast (not served): a plain text Toast; the type
 * (success, warning, error ...) only picks the library's animated icon, which is not reproduced.
 */
public class TastyToast {
    public static Toast makeText(Context context, String msg, int length, int type) {
        return Toast.makeText(context, msg, length);
    }
}
