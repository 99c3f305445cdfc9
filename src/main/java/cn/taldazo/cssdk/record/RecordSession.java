package cn.taldazo.cssdk.record;

import android.content.Context;
import android.os.Handler;

import java.io.File;

/**
 * One hold-to-talk recording through VoiceRecorder. While it runs it posts to the handler the mic
 * level (what 3, obj 0..13) every 200 ms, the seconds left (what 4, obj 10..1) in the last ten
 * seconds, and what 2 when it reaches 30 seconds and ends by itself.
 */
class RecordSession implements Runnable
{
  private static final int MAX_SECONDS = 30;
  private static final int TICK_MS = 200;
  static int recordSeconds = 0;
  String wavPath;
  private final VoiceRecorder recorder;
  private final Handler handler;
  private boolean running;
  private int ticks = 0;

  RecordSession(Context context, Handler handler)
  {
    this.handler = handler;
    recordSeconds = 0;
    this.recorder = VoiceRecorder.getInstance(context);
    this.running = this.recorder.startRecord() == 1000;
    this.wavPath = this.recorder.wavPath;
    if (this.running) {
      handler.postDelayed(this, TICK_MS);
    }
  }

  @Override
  public void run()
  {
    if (++this.ticks % (1000 / TICK_MS) == 0) {
      recordSeconds++;
      if (recordSeconds >= MAX_SECONDS - 10 && recordSeconds < MAX_SECONDS) {
        this.handler.obtainMessage(4, MAX_SECONDS - recordSeconds).sendToTarget();
      }
    }
    this.handler.obtainMessage(3, Math.min(13, this.recorder.amplitude * 14 / 32768)).sendToTarget();
    // RecordHandler stops the session on the level message at 30 seconds, then releases it on 2.
    if (recordSeconds >= MAX_SECONDS) {
      this.handler.sendEmptyMessage(2);
    } else {
      this.handler.postDelayed(this, TICK_MS);
    }
  }

  /**
   * Ends the recording and returns once the WAV is written; recordSeconds and the paths are kept.
   */
  void stop()
  {
    this.handler.removeCallbacks(this);
    if (this.running) {
      this.running = false;
      this.recorder.stopRecord();
    }
  }

  /**
   * Discards a recording still running; one already stopped may have been sent and is kept.
   */
  void cancel()
  {
    if (this.running) {
      stop();
      new File(getRawPath()).delete();
      new File(this.wavPath).delete();
    }
  }

  void release()
  {
    stop();
  }

  String getRawPath()
  {
    return VoiceRecorder.recordPath;
  }
}
