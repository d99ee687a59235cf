package com.braravik.android;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Captures mono microphone PCM on a background thread and streams each buffer to native code,
 * tagged with the userdata value given to init.
 */
public class AndroidRecorder {
	private static final String TAG = "ege_" + AndroidRecorder.class.getSimpleName();

	private AudioRecord mAudioRecord;
	
	private int mSampleRate;
	private int mSampleBitSize;

	private int mUserData;

	private int mBufferSize;

	public void init(int userdata) {
		mUserData = userdata;
	}

	/**
	 * Native code is told about the start before the recorder exists, so it sees the requested
	 * rate and sample size first.
	 */
	public synchronized void start(int nSampleRate, int nSampleBitSize) {
		OnSoundRecorderStart(nSampleRate, nSampleBitSize, mUserData);
		
		mSampleRate = nSampleRate;
		mSampleBitSize = nSampleBitSize;
		
		// A sample size of 1 selects 8-bit PCM; any other value falls back to 16-bit.
		int encoding = (nSampleBitSize == 1) ? AudioFormat.ENCODING_PCM_8BIT :
			AudioFormat.ENCODING_PCM_16BIT;
		
		// The platform minimum buffer size in bytes is used both for the recorder and, halved, as
		// the length of the short array read each time.
		mBufferSize = AudioRecord.getMinBufferSize(
				nSampleRate,  
				AudioFormat.CHANNEL_IN_MONO, 
				encoding);
		mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 
				nSampleRate, 
				AudioFormat.CHANNEL_IN_MONO, 
				encoding, 
				mBufferSize);		
		
		mAudioRecord.startRecording();

		// A new thread is created on every start; it ends by itself once the recording state
		// leaves RECORDING.
		Thread recordingThread = new Thread(new AudioRecordThread());
		recordingThread.start();
	}
	
	/**
	 * Stopping only changes the recording state; the reading thread notices it, then releases the
	 * recorder and reports the stop. Once it has, stop does nothing.
	 */
	public synchronized void stop() {
		if (mAudioRecord != null) {
			mAudioRecord.stop();
		}
	}
	
	private class AudioRecordThread implements Runnable {
		// The recorder of the start that made this thread; a later start makes its own.
		private final AudioRecord mRecord = mAudioRecord;

		public void run() {
			// Each short holds one 16-bit sample, so a 3584-byte minimum buffer gives 1792 samples
			// per read.
			short[] audiodata = new short[mBufferSize / 2];
			
			DataOutputStream fos = null;
			boolean bFileValid = false;
			
			try {
				while (mRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
					int bufferReadResult = mRecord.read(audiodata, 0, audiodata.length);
					// Errors are filtered out, and a short read passes on only the samples it read.
					if (bufferReadResult > 0) {
						OnSoundRecorderRecv(bufferReadResult < audiodata.length ? Arrays.copyOf(audiodata, bufferReadResult) : audiodata, mUserData);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (bFileValid) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				// Release happens in finally, so the recorder is freed and native code is told of
				// the stop even if reading throws.
				synchronized (AndroidRecorder.this) {
					mRecord.release();
					if (mAudioRecord == mRecord) {
						mAudioRecord = null;
					}
				}
				
				OnSoundRecorderStop(mUserData);
			}
		}
	}
	
	protected static native void OnSoundRecorderStart(int nSampleRate, int nSampleBitSize, int userdata);
	protected static native void OnSoundRecorderRecv(short[] audiodata, int userdata);
	protected static native void OnSoundRecorderStop(int userdata);	
}
