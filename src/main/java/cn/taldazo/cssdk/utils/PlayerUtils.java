/*
 * Wraps one MediaPlayer that plays audio from a path or URL. prepareSource resets the player and
 * prepares it synchronously. When the player reports it is prepared, onPrepared starts playback
 * and tells the listener, and onCompletion reports the end. release stops and frees the player; a
 * released MediaPlayer cannot be prepared again.
 */
package cn.taldazo.cssdk.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * 播放录音的播放器工具类
 *
 */

public class PlayerUtils implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    private final int timeout = 5 * 1000;
    public MediaPlayer mediaPlayer;
    private PlayerListener listener;


    public PlayerUtils() {
        try {

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
        } catch (Exception e) {
            Log.e("PlayerUtils", "error create", e);
        }


    }

    public void prepareSource(String source) {
        try {
            // reset returns the player to idle, so setDataSource works even after an earlier
            // playback.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(source);
            // prepare blocks the calling thread until the source is ready, including for a network
            // URL.
            mediaPlayer.prepare();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放当前播放器资源
     */
    public void release() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                // Nothing prepared, or already released: there is nothing to stop.
            }
            mediaPlayer.release();
        }
    }

    /**
     * 准备好了
     *
     * @param mp
     */
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        Log.d("PlayerUtils", "onPrepared");
        if (listener != null) {
            listener.onPrepared(mp);
        }
    }

    public void onCompletion(MediaPlayer mp) {
        Log.d("PlayerUtils", "onCompletion");
        if (listener != null) {
            listener.onCompletion(mp);
        }
    }
}
