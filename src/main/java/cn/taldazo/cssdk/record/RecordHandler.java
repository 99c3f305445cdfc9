/*
 * Turns session messages into recording UI changes on the listener's shared views: 3 shows a mic
 * level frame and stops the session at 30 seconds, 2 releases it and shows the finished text, 4
 * switches to a remind frame. The text of msg.obj must be a valid frame index.
 */
package cn.taldazo.cssdk.record;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class RecordHandler extends Handler
{
  RecordHandler(VoiceTouchListener listener)
  {
    this.owner = listener;
  }
  
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 3: 
      this.owner.micIcon.setImageDrawable(this.owner.animFrames[Integer.parseInt(msg.obj.toString())]);
      if (RecordSession.recordSeconds == 30) {
        this.owner.recordSession.stop();
      }
      break;
    case 2: 
      this.owner.recordSession.release();
      this.owner.tipText.setText("录音完成，请发送");
      this.owner.remindIcon.setImageDrawable(this.owner.remindFrames[0]);
      break;
    case 4: 
      this.owner.remindShown = true;
      this.owner.micIcon.setVisibility(View.GONE);
      this.owner.remindIcon.setVisibility(View.VISIBLE);
      this.owner.remindIcon.setImageDrawable(this.owner.remindFrames[Integer.parseInt(msg.obj.toString())]);
    }
  }
  
  final VoiceTouchListener owner;
}
