/*
 * Plays a raw sound resource once through a MediaPlayer of its own, which releases itself when
 * playback completes.
 */
package com.dradelio.hjbus.untils.view;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 播放提示音
 */
public class VoiceUtils {

    /**
     * 播放一次raw下的提示音，播完释放
     *
     * @param rawId 提示音的raw资源id，如 R.raw.voice
     */
    public static void playSound(Context context, int rawId) {
        // The player is built on the application context rather than the caller's, so it does not
        // keep a passed activity referenced while it plays.
        MediaPlayer mediaPlayer = MediaPlayer.create(context.getApplicationContext(), rawId);
        if (mediaPlayer == null) {
            // The sound could not be decoded; the push is still handled without it.
            return;
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mediaPlayer.start();
    }
}
