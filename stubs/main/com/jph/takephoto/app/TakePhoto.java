package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.model.TResult;

/**
 * Stand-in for com.jph.takephoto's TakePhoto (not served; camera and album are a device): the
 * calls the screens make, and the listener the picked image comes back through.
 */
public interface TakePhoto {

    void onPickFromGallery();

    /** 拍照，照片写入 outPutUri */
    void onPickFromCapture(Uri outPutUri);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
