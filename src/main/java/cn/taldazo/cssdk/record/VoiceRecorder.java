/*
 * Records 16-bit mono microphone audio at 8000 Hz to a raw file on a background thread and turns
 * it into a WAV file when recording stops. One shared instance holds the AudioRecord, the
 * recording flag and both paths: startRecord builds the recorder and fresh paths when none exists,
 * starts capture and launches RecordTask, and stopRecord clears the flag, waits for that thread,
 * then releases the recorder.
 */
package cn.taldazo.cssdk.record;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class VoiceRecorder
{
  private int bufferSize = 0;
  /**
   * Static, so it holds the raw path of whichever recorder was set up last; RecordTask reads it
   * when converting.
   */
  public static String recordPath = "";
  String wavPath = "";
  private AudioRecord audioRecord;
  private volatile boolean recording = false;
  private Thread recordThread;
  // Peak sample of the last buffer read, 0..32767, for the level shown while recording.
  volatile int amplitude = 0;
  private static VoiceRecorder instance;
  private static Context appContext;
  
  private VoiceRecorder(Context paramContext)
  {
    appContext = paramContext;
  }
  
  public static synchronized VoiceRecorder getInstance(Context paramContext)
  {
    // Only the first call's context is kept in appContext; later ones are ignored.
    if (instance == null) {
      instance = new VoiceRecorder(paramContext);
    }
    return instance;
  }
  
  // 1000: started, 1001: no SD card, 1002: already recording, 1003: recorder failed
  public int startRecord()
  {
    if (!RecordFileUtils.isSdCardMounted())
    {
      Toast.makeText(appContext, "没有sd卡", Toast.LENGTH_SHORT).show();
      return 1001;
    }
    // Checked before the recorder is touched, so a second start while capturing changes nothing.
    if (this.recording) {
      return 1002;
    }
    if (this.audioRecord == null) {
      initRecorder();
    }
    try
    {
      if (this.audioRecord == null) {
        return 1003;
      }
      this.audioRecord.startRecording();
      // Set after startRecording succeeds and before the thread starts, so the writer loop sees
      // true on its first check.
      this.recording = true;
      this.recordThread = new Thread(new RecordTask(this));
      this.recordThread.start();
    }
    catch (Exception localException)
    {
      // On failure the recorder stays set, so the next start reuses it and its paths instead of
      // building new ones.
      localException.printStackTrace();
      return 1003;
    }
    return 1000;
  }
  
  public void stopRecord()
  {
    releaseRecorder();
  }
  
  private void releaseRecorder()
  {
    // Does nothing when no recorder exists, such as a stop without a start or a second stop.
    if (this.audioRecord != null)
    {
      System.out.println("stopRecord");
      // Cleared before stopping so the writer loop ends, closes the raw file, and RecordTask then
      // converts it to WAV; the join waits for that, so the WAV is complete when this returns.
      this.recording = false;
      if (this.recordThread != null) {
        try {
          this.recordThread.join();
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
        }
      }
      this.audioRecord.stop();
      this.audioRecord.release();
      // Clearing the field makes the next startRecord build a new recorder with new paths.
      this.audioRecord = null;
    }
  }
  
  private void initRecorder()
  {
    recordPath = RecordFileUtils.newRawAudioPath();
    this.wavPath = RecordFileUtils.newWavPath(appContext);
    // 8000 Hz mono 16-bit PCM, which the WAV header repeats.
    int sampleRate = 8000;
    int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    this.bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
    // The buffer is the minimum size the platform reports.
    this.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, audioFormat, this.bufferSize);
  }
  
  final void writeRawData()
  {
    byte[] buffer = new byte[this.bufferSize];
    FileOutputStream output = null;
    try
    {
      File file = new File(recordPath);
      if (file.exists()) {
        // An old file at the same path is removed so the capture starts empty.
        file.delete();
      }
      output = new FileOutputStream(file);
    }
    catch (Exception localException1)
    {
      // If the file cannot be opened, the loop still reads audio but writes nothing.
      localException1.printStackTrace();
    }
    // The flag is checked only between reads, so stopping waits for the current read to return.
    while (this.recording)
    {
      int count = this.audioRecord.read(buffer, 0, this.bufferSize);
      int peak = 0;
      // Samples are little-endian: bytes 0x34, 0x12 give 4660, and 0xCC, 0xED give -4660, which
      // also counts as 4660; a trailing odd byte is skipped, and a negative count leaves the peak
      // at 0.
      for (int k = 0; k + 1 < count; k += 2) {
        peak = Math.max(peak, Math.abs((short) ((buffer[k] & 0xFF) | (buffer[k + 1] << 8))));
      }
      this.amplitude = peak;
      // Negative counts are AudioRecord errors, such as -3 ERROR_INVALID_OPERATION; only the bytes
      // a read returns are written.
      if ((count > 0) && 
        (output != null)) {
        try
        {
          output.write(buffer, 0, count);
        }
        catch (IOException localIOException)
        {
          localIOException.printStackTrace();
        }
      }
    }
    try
    {
      if (output != null) {
        output.close();
      }
    }
    catch (IOException localIOException1)
    {
      localIOException1.printStackTrace();
    }
  }
  
  final void convertToWav(String rawPath, String wavOutPath)
  {
    FileInputStream input = null;
    FileOutputStream output = null;
    
    // These must match initRecorder's format, since the header describes the raw bytes copied
    // after it.
    long sampleRate = 8000L;
    long audioLength = 0L;
    long dataLength = 36L + audioLength;
    
    int channels = 1;
    long byteRate = 16 * sampleRate * channels / 8L;
    byte[] buffer = new byte[this.bufferSize];
    try
    {
      input = new FileInputStream(rawPath);
      output = new FileOutputStream(wavOutPath);
      // The audio size is the raw file's length: one second of 2-byte samples at 8000 Hz is 16000
      // bytes, so dataLength is 16036 and byteRate is also 16000.
      audioLength = input.getChannel().size();
      dataLength = audioLength + 36L;
      writeWavHeader(output, audioLength, dataLength, sampleRate, channels, byteRate);
      int len;
      while ((len = input.read(buffer)) != -1) {
        output.write(buffer, 0, len);
      }
      input.close();
      output.close();
    }
    catch (FileNotFoundException localFileNotFoundException)
    {
      // A missing raw file is only logged, so no WAV is written and the caller is not told.
      localFileNotFoundException.printStackTrace();
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
  }
  
  // Writes the 44-byte RIFF/WAVE header
  private void writeWavHeader(FileOutputStream out, long audioLength, long dataLength, long sampleRate, int channels, long byteRate)
    throws IOException
  {
    byte[] arrayOfByte = new byte[44];
    
    arrayOfByte[0] = 82;
    arrayOfByte[1] = 73;
    arrayOfByte[2] = 70;
    arrayOfByte[3] = 70;
    
    // Each 32-bit field is stored low byte first: dataLength 16036 is 0x3EA4, stored as 0xA4,
    // 0x3E, 0, 0.
    arrayOfByte[4] = (byte)(int)(dataLength & 0xFF);
    arrayOfByte[5] = (byte)(int)(dataLength >> 8 & 0xFF);
    arrayOfByte[6] = (byte)(int)(dataLength >> 16 & 0xFF);
    arrayOfByte[7] = (byte)(int)(dataLength >> 24 & 0xFF);
    
    arrayOfByte[8] = 87;
    arrayOfByte[9] = 65;
    arrayOfByte[10] = 86;
    arrayOfByte[11] = 69;
    
    arrayOfByte[12] = 102;
    arrayOfByte[13] = 109;
    arrayOfByte[14] = 116;
    arrayOfByte[15] = 32;
    
    arrayOfByte[16] = 16;
    
    arrayOfByte[17] = 0;
    arrayOfByte[18] = 0;
    arrayOfByte[19] = 0;
    
    arrayOfByte[20] = 1;
    arrayOfByte[21] = 0;
    
    arrayOfByte[22] = ((byte)channels);
    arrayOfByte[23] = 0;
    
    arrayOfByte[24] = (byte)(int)(sampleRate & 0xFF);
    arrayOfByte[25] = (byte)(int)(sampleRate >> 8 & 0xFF);
    arrayOfByte[26] = (byte)(int)(sampleRate >> 16 & 0xFF);
    arrayOfByte[27] = (byte)(int)(sampleRate >> 24 & 0xFF);
    
    arrayOfByte[28] = (byte)(int)(byteRate & 0xFF);
    arrayOfByte[29] = (byte)(int)(byteRate >> 8 & 0xFF);
    arrayOfByte[30] = (byte)(int)(byteRate >> 16 & 0xFF);
    arrayOfByte[31] = (byte)(int)(byteRate >> 24 & 0xFF);
    
    // Block align: 2 bytes per frame of one 16-bit channel.
    arrayOfByte[32] = 2;
    arrayOfByte[33] = 0;
    
    arrayOfByte[34] = 16;
    arrayOfByte[35] = 0;
    
    arrayOfByte[36] = 100;
    arrayOfByte[37] = 97;
    arrayOfByte[38] = 116;
    arrayOfByte[39] = 97;
    
    // This last field holds only the audio byte count, without the 36 extra bytes counted in
    // dataLength.
    arrayOfByte[40] = (byte)(int)(audioLength & 0xFF);
    arrayOfByte[41] = (byte)(int)(audioLength >> 8 & 0xFF);
    arrayOfByte[42] = (byte)(int)(audioLength >> 16 & 0xFF);
    arrayOfByte[43] = (byte)(int)(audioLength >> 24 & 0xFF);
    
    out.write(arrayOfByte, 0, 44);
  }
}
