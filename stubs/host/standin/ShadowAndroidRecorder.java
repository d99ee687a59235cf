package standin;

import com.braravik.android.AndroidRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The engine's side of AndroidRecorder (see Engine). */
@Implements(AndroidRecorder.class)
public class ShadowAndroidRecorder {
	@Implementation protected static void OnSoundRecorderStart(int sampleRate, int sampleBitSize, int userdata) { Engine.record("OnSoundRecorderStart", sampleRate, sampleBitSize, userdata); }
	@Implementation protected static void OnSoundRecorderRecv(short[] audiodata, int userdata) { Engine.record("OnSoundRecorderRecv", audiodata, userdata); }
	@Implementation protected static void OnSoundRecorderStop(int userdata) { Engine.record("OnSoundRecorderStop", userdata); }
}
