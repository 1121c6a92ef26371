/*
 * Copies a bundled style file from assets into the app's files directory and points the map SDK at
 * the copy. The copy is rewritten on every call. The SDK path is set only when the whole copy
 * succeeded.
 */
package com.dradelio.hjbus.baidu.map;

import android.content.Context;

import com.baidu.mapapi.map.MapView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 个性化地图样式：样式文件随应用放在assets里，地图SDK只认文件路径，所以先拷到应用的files目录
 */
public class BaiduMapStyle {

    private static final String STYLE_FILE = "custom_map_config.json";

    /**
     * 拷出样式文件并设为地图样式（MapView创建前调用，之后MapView.setMapCustomEnable(true)启用）
     */
    public static void setMapCustomFile(Context context) {
        File file = new File(context.getFilesDir(), STYLE_FILE);
        try (InputStream in = context.getAssets().open(STYLE_FILE);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            int len;
            // read returns -1 at end of stream, and the last chunk may be shorter than 4096 bytes,
            // so only its first len bytes are written.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            // Without the file the map keeps its standard look.
            e.printStackTrace();
            // Returning here keeps setCustomMapStylePath from pointing at a partial or missing
            // file.
            return;
        }
        MapView.setCustomMapStylePath(file.getAbsolutePath());
    }
}
