package standin;

import com.braravik.android.AndroidBluetoothAdapter;
import com.braravik.android.AndroidBluetoothDevice;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The engine's side of AndroidBluetoothAdapter, for the broadcasts that init registers (see Engine). */
@Implements(AndroidBluetoothAdapter.class)
public class ShadowAndroidBluetoothAdapter {
	@Implementation protected static void OnFoundDevice(AndroidBluetoothDevice device) { Engine.record("OnFoundDevice", device); }
}
