/*
 * Drives a hold-to-talk button: a press starts a new RecordSession tied to this listener's handler
 * and shows the tip view, sliding outside the button switches to a cancel prompt, and releasing
 * inside stops the session and passes its length and paths to the RecordCallback, while releasing
 * outside or a cancelled gesture cancels it. RecordHandler reads the package-private icons, frame
 * arrays, session and remindShown flag to update the display from session messages, so those
 * fields are state shared by both classes.
 */
package cn.taldazo.cssdk.record;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.taldazo.cssdk.customer.TaldaZo;

public class VoiceTouchListener implements View.OnTouchListener
{
  private Context context;
  RecordSession recordSession;
  ImageView micIcon;
  ImageView remindIcon;
  TextView tipText;
  private ImageView cancelIcon;
  Drawable[] remindFrames;
  private View tipView;
  Drawable[] animFrames;
  private RecordCallback callback;
  private boolean sendConfirmed = false;
  boolean remindShown = false;
  private Button pressButton;
  @SuppressLint({"HandlerLeak"})
  Handler handler = new RecordHandler(this);
  private AnimationDrawable frameAnimation;
  
  /**
   * views needs at least five entries in this order: tip view, mic ImageView, tip TextView, cancel
   * ImageView, remind ImageView; wrong types fail the casts.
   */
  public VoiceTouchListener(Context context, View[] views, RecordCallback callback)
  {
    this.context = context;
    loadFrames(context);
    this.callback = callback;
    this.tipView = views[0];
    this.micIcon = ((ImageView)views[1]);
    this.tipText = ((TextView)views[2]);
    this.cancelIcon = ((ImageView)views[3]);
    this.remindIcon = ((ImageView)views[4]);
    
    // The mic icon loops through all 14 frames at 80 ms each, a cycle of 1120 ms.
    playFrames(this.micIcon, 0, this.animFrames.length - 1);
  }
  
  /**
   * Each call replaces frameAnimation and the view's background; start and end are inclusive
   * indexes into animFrames, so both must lie in 0 to 13.
   */
  public void playFrames(ImageView imageView, int start, int end)
  {
    this.frameAnimation = new AnimationDrawable();
    imageView.setBackgroundDrawable(this.frameAnimation);
    for (int i = start; i <= end; i++) {
      this.frameAnimation.addFrame(this.animFrames[i], 80);
    }
    this.frameAnimation.setOneShot(false);
    this.frameAnimation.start();
  }
  
  public void setPressButton(Button pressButton)
  {
    this.pressButton = pressButton;
  }
  
  private void loadFrames(Context paramContext)
  {
    // getIdentifier returns 0 for a missing name in the package from TaldaZo.getAppName, and
    // getDrawable(0) throws.
    int i = paramContext.getResources().getIdentifier("taldazo_record_animate_01", "drawable", TaldaZo.getAppName());
    int j = paramContext.getResources().getIdentifier("taldazo_record_animate_02", "drawable", TaldaZo.getAppName());
    int k = paramContext.getResources().getIdentifier("taldazo_record_animate_03", "drawable", TaldaZo.getAppName());
    int m = paramContext.getResources().getIdentifier("taldazo_record_animate_04", "drawable", TaldaZo.getAppName());
    int n = paramContext.getResources().getIdentifier("taldazo_record_animate_05", "drawable", TaldaZo.getAppName());
    // 14 entries: images 1 to 4 twice each and image 5 six times, so indexes 8 to 13 all show the
    // fifth image; RecordHandler picks an index from 0 to 13.
    this.animFrames = new Drawable[] { paramContext.getResources().getDrawable(i), paramContext.getResources().getDrawable(i), paramContext.getResources().getDrawable(j), paramContext.getResources().getDrawable(j), paramContext.getResources().getDrawable(k), paramContext.getResources().getDrawable(k), paramContext.getResources().getDrawable(m), paramContext.getResources().getDrawable(m), paramContext.getResources().getDrawable(n), paramContext.getResources().getDrawable(n), paramContext.getResources().getDrawable(n), paramContext.getResources().getDrawable(n), paramContext.getResources().getDrawable(n), paramContext.getResources().getDrawable(n) };
    
    int i1 = paramContext.getResources().getIdentifier("taldazo_voice_remind", "drawable", TaldaZo.getAppName());
    int i2 = paramContext.getResources().getIdentifier("taldazo_voice_remind1", "drawable", TaldaZo.getAppName());
    int i3 = paramContext.getResources().getIdentifier("taldazo_voice_remind2", "drawable", TaldaZo.getAppName());
    int i4 = paramContext.getResources().getIdentifier("taldazo_voice_remind3", "drawable", TaldaZo.getAppName());
    int i5 = paramContext.getResources().getIdentifier("taldazo_voice_remind4", "drawable", TaldaZo.getAppName());
    int i6 = paramContext.getResources().getIdentifier("taldazo_voice_remind5", "drawable", TaldaZo.getAppName());
    int i7 = paramContext.getResources().getIdentifier("taldazo_voice_remind6", "drawable", TaldaZo.getAppName());
    int i8 = paramContext.getResources().getIdentifier("taldazo_voice_remind7", "drawable", TaldaZo.getAppName());
    int i9 = paramContext.getResources().getIdentifier("taldazo_voice_remind8", "drawable", TaldaZo.getAppName());
    int i10 = paramContext.getResources().getIdentifier("taldazo_voice_remind9", "drawable", TaldaZo.getAppName());
    int i11 = paramContext.getResources().getIdentifier("taldazo_voice_remind10", "drawable", TaldaZo.getAppName());
    // 11 entries, indexes 0 to 10; RecordHandler shows index 0 when a recording completes.
    this.remindFrames = new Drawable[] { paramContext.getResources().getDrawable(i1), paramContext.getResources().getDrawable(i2), paramContext.getResources().getDrawable(i3), paramContext.getResources().getDrawable(i4), paramContext.getResources().getDrawable(i5), paramContext.getResources().getDrawable(i6), paramContext.getResources().getDrawable(i7), paramContext.getResources().getDrawable(i8), paramContext.getResources().getDrawable(i9), paramContext.getResources().getDrawable(i10), paramContext.getResources().getDrawable(i11) };
  }
  
  @SuppressLint({"ClickableViewAccessibility"})
  public boolean onTouch(View view, MotionEvent event)
  {
    int i = 0;
    float y = event.getY();
    switch (event.getAction())
    {
    case MotionEvent.ACTION_DOWN: 
      // pressButton is optional; without setPressButton only the colour changes are skipped.
      if (null != this.pressButton)
      {
        // A missing colour name gives id 0, and getColor(0) throws.
        int i1 = this.context.getResources().getIdentifier("taldazo_chat_voice_press", "color", TaldaZo.getAppName());
        this.pressButton.setTextColor(this.context.getResources().getColor(i1));
      }
      if (!this.remindShown) {
        this.micIcon.setVisibility(View.VISIBLE);
      }
      this.cancelIcon.setVisibility(View.GONE);
      this.remindIcon.setVisibility(View.GONE);
      // Every press makes a new session that replaces the old reference; returning true claims the
      // gesture so MOVE and UP reach this listener.
      this.recordSession = new RecordSession(this.context, this.handler);
      
      this.tipView.setVisibility(View.VISIBLE);
      this.tipText.setText("手指上滑，取消发送");
      
      view.setPressed(true);
      return true;
    case MotionEvent.ACTION_MOVE: 
      // finger moved outside the button: releasing now cancels
      if ((y < -10.0F) || (y > view.getMeasuredHeight()))
      {
        this.tipText.setText("松开手指，取消发送");
        
        int j = this.context.getResources().getIdentifier("taldazo_chat_voice_cancel_remind_red_bg", "drawable", TaldaZo.getAppName());
        
        this.tipText.setBackgroundResource(j);
        if (this.remindShown) {
          this.remindIcon.setVisibility(View.GONE);
        }
        this.cancelIcon.setVisibility(View.VISIBLE);
        this.micIcon.setVisibility(View.GONE);
      }
      else
      {
        i = this.context.getResources().getIdentifier("taldazo_chat_voice_cancel_remind_transparent_bg", "drawable", TaldaZo.getAppName());
        
        this.tipText.setBackgroundResource(i);
        this.tipText.setText("手指上滑，取消发送");
        this.cancelIcon.setVisibility(View.GONE);
        // When remindShown is set, the remind icon takes the mic's place, so moving back inside
        // shows it instead.
        if (!this.remindShown)
        {
          this.micIcon.setVisibility(View.VISIBLE);
        }
        else
        {
          this.micIcon.setVisibility(View.GONE);
          this.remindIcon.setVisibility(View.VISIBLE);
        }
      }
      return true;
    // ACTION_UP: only a release inside the same bounds sends; outside cancels the session.
    // ACTION_CANCEL, when a parent takes the gesture, cancels it too.
    case MotionEvent.ACTION_CANCEL: 
    case MotionEvent.ACTION_UP: 
      if (null != this.pressButton)
      {
        int j = this.context.getResources().getIdentifier("taldazo_chat_voice_btn_unpressed", "color", TaldaZo.getAppName());
        this.pressButton.setTextColor(this.context.getResources().getColor(j));
      }
      // Cleared on every release so the next press starts with the mic icon.
      this.remindShown = false;
      if ((event.getAction() == MotionEvent.ACTION_UP) && (y >= -10.0F) && (y <= view.getMeasuredHeight()))
      {
        this.sendConfirmed = true;
        // Read before stop(); zero seconds only shows a too-short toast, and the callback gets
        // nothing.
        int seconds = RecordSession.recordSeconds;
        this.recordSession.stop();
        if (seconds == 0) {
          Toast.makeText(this.context, "录音时间太短", Toast.LENGTH_LONG).show();
        } else {
          notifyRecordFinished(seconds, this.recordSession.getRawPath(), this.recordSession.wavPath);
        }
      }
      else
      {
        this.recordSession.cancel();
      }
      // The tip view is hidden whether the recording is sent or cancelled.
      this.tipView.setVisibility(View.GONE);
      view.setPressed(false);
      return true;
    }
    // Other actions are not consumed and leave the session untouched.
    return false;
  }
  
  private void notifyRecordFinished(int seconds, String rawAudioPath, String wavAudioPath)
  {
    // Only reached after sendConfirmed is set and with a non-zero length; a null callback drops
    // the result.
    if ((this.sendConfirmed) && (this.callback != null)) {
      this.callback.onRecordFinished(seconds, rawAudioPath, wavAudioPath);
    }
  }
  
  public void cancelRecord()
  {
    // Does nothing before the first press; otherwise it cancels the most recent session.
    if (this.recordSession != null) {
      this.recordSession.cancel();
    }
  }
}
