/*
 * Callbacks that PlayerUtils forwards when playback is prepared and when it completes.
 */
package cn.taldazo.cssdk.utils;

import android.media.MediaPlayer;

/**
 * MediaPlayer的监听
 *
 */

public interface PlayerListener {

    void onPrepared(MediaPlayer mp);

    void onCompletion(MediaPlayer mp);

}
