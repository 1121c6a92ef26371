/*
 * Reads a text file from the app's assets as UTF-8 into one string.
 */
package com.dradelio.hjbus.untils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * 读取assets目录下的json文件
 */
public class GetJsonDataUtil {

    /**
     * @param fileName assets下的文件名，如 "area.json"
     * @return 文件内容；读取失败时为已读到的部分（打印异常）
     */
    public String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName), StandardCharsets.UTF_8));
            String line;
            while ((line = bf.readLine()) != null) {
                // readLine drops line breaks, so lines are joined with nothing between them: a
                // line "{" followed by a line "}" becomes "{}".
                stringBuilder.append(line);
            }
            bf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A missing file returns "" after the stack trace is printed, which callers cannot tell
        // apart from an empty file.
        return stringBuilder.toString();
    }
}
