/*
 * Runs on the recording thread: writes raw samples until recording stops, then converts that file
 * to WAV.
 */
package cn.taldazo.cssdk.record;

class RecordTask
  implements Runnable
{
  RecordTask(VoiceRecorder recorder)
  {
    this.recorder = recorder;
  }
  
  @Override
  public void run()
  {
    this.recorder.writeRawData();
    this.recorder.convertToWav(VoiceRecorder.recordPath, this.recorder.wavPath);
  }
  
  final VoiceRecorder recorder;
}
