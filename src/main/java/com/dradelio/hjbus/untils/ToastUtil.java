/*
 * Shows TastyToast messages through the application context. The type argument picks the toast
 * style. The last toast shown is kept in a static field so cancelToast can cancel it.
 */
package com.dradelio.hjbus.untils;

import android.widget.Toast;

import com.dradelio.hjbus.MyApplication;
import com.sdsmdg.tastytoast.TastyToast;

public class ToastUtil {

    private static Toast toast = null;

    public static void showShortToast(String msg, int type) {

        toast = TastyToast.makeText(MyApplication.getAppContext(), msg, Toast.LENGTH_SHORT, type);
        toast.show();
    }

    public static void showLongToast(String msg, int type) {
        toast = TastyToast.makeText(MyApplication.getAppContext(), msg, Toast.LENGTH_LONG, type);

        toast.show();
    }

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

}
