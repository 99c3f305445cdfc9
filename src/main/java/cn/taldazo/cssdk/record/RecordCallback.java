package cn.taldazo.cssdk.record;

public abstract interface RecordCallback
{

	/**
	 * VoiceTouchListener calls this only with non-zero seconds after a release inside the button.
	 */
	public abstract void onRecordFinished(int seconds, String rawAudioPath, String wavAudioPath);
}
