package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for com.jph.takephoto's TakePhotoImpl (not served; camera and album are a device):
 * the "camera" and the "album" hand back a small generated JPEG (the camera writes it to the
 * given Uri, the album picks one from the cache dir), reported on the main thread through
 * takeSuccess, or takeFail when the file can't be written.
 */
public class TakePhotoImpl implements TakePhoto {
    private final Activity activity;
    private final TakeResultListener listener;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPickFromGallery() {
        File dir = new File(activity.getCacheDir(), "takephoto");
        dir.mkdirs();
        deliver(new File(dir, System.currentTimeMillis() + ".jpg"));
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        deliver(new File(outPutUri.getPath()));
    }

    /** 生成图片写入 file，再像从相机/相册返回一样回调 */
    private void deliver(File file) {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        String failure = null;
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            failure = e.getMessage();
        }
        final TResult result = TResult.of(TImage.of(file.getPath()));
        final String msg = failure;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (msg == null) {
                listener.takeSuccess(result);
            } else {
                listener.takeFail(result, msg);
            }
        });
    }

    /** 结果直接回调，没有要恢复或保存的状态，也不等 onActivityResult */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
