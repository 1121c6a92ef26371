/*
 * Checks whether certain app packages are installed and supplies a folder on external storage for
 * compressed images.
 */
package com.dradelio.hjbus.untils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;

import java.io.File;
import java.util.List;

public class Utils {

    /**
     * 是否安装了微信
     */
    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    /**
     * 是否安装了QQ（QQ或QQ轻聊版）
     */
    public static boolean isQQClientAvailable(Context context) {
        return isInstalled(context, "com.tencent.mobileqq") || isInstalled(context, "com.tencent.qqlite");
    }

    private static boolean isInstalled(Context context, String packageName) {
        // Each check walks the full list of installed packages and compares names exactly, and the
        // QQ check may walk it twice.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : packages) {
            if (info.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 压缩后图片的存放目录（不存在时创建），上传结束后整个目录会被清空
     */
    public static String getPath() {
        // The returned path ends in "/", so a file name can be appended directly.
        String path = Environment.getExternalStorageDirectory() + "/jisong/image/";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }
}
