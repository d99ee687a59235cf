package standin;

import com.braravik.android.AndroidBluetoothAdapter;
import com.braravik.android.AndroidBluetoothDevice;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The engine's side of AndroidBluetoothAdapter, for the broadcasts that init registers (see Engine). */
@Implements(AndroidBluetoothAdapter.class)
public class ShadowAndroidBluetoothAdapter {
	@Implementation protected static void OnFoundDevice(AndroidBluetoothDevice device) { Engine.record("OnFoundDevice", device); }
	@Implementation protected static void OnACLConnected(AndroidBluetoothDevice device) { Engine.record("OnACLConnected", device); }
	@Implementation protected static void OnACLDisconnected(AndroidBluetoothDevice device) { Engine.record("OnACLDisconnected", device); }
	@Implementation protected static void OnACLDisconnectRequested(AndroidBluetoothDevice device) { Engine.record("OnACLDisconnectRequested", device); }
	@Implementation protected static void OnBondStateChanged(AndroidBluetoothDevice device) { Engine.record("OnBondStateChanged", device); }
	@Implementation protected static void OnClassChanged(AndroidBluetoothDevice device) { Engine.record("OnClassChanged", device); }
	@Implementation protected static void OnNameChanged(AndroidBluetoothDevice device) { Engine.record("OnNameChanged", device); }
}
