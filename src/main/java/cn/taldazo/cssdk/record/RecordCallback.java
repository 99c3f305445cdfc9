/*
 * Receives a finished recording's length in seconds with its raw and WAV paths.
 */
package cn.taldazo.cssdk.record;

public interface RecordCallback
{

	void onRecordFinished(int seconds, String rawAudioPath, String wavAudioPath);
}
