package com.braravik.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import cn.gartaren.cs2.Launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import standin.Engine;

@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {

	@Test
	public void theEngineUsesTheAdapter() throws Exception {
		AndroidActivity activity = Launch.startGame().get();
		assertTrue(AndroidBluetoothAdapter.enable(true));
		assertTrue(AndroidBluetoothAdapter.isEnabled());
		assertEquals(BluetoothAdapter.STATE_ON, AndroidBluetoothAdapter.getState());
		assertTrue(AndroidBluetoothAdapter.startDiscovery());
		assertTrue(AndroidBluetoothAdapter.isDiscovering());
		assertTrue(AndroidBluetoothAdapter.cancelDiscovery());
		assertFalse(AndroidBluetoothAdapter.isDiscovering());

		BluetoothDevice first = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		BluetoothDevice second = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
		Set<BluetoothDevice> bonded = new LinkedHashSet<BluetoothDevice>(List.of(first, second));
		// The bonded set is set on the shadow of the adapter held in sBluetoothAdapter.
		shadowOf(AndroidBluetoothAdapter.sBluetoothAdapter).setBondedDevices(bonded);
		assertEquals(2, AndroidBluetoothAdapter.getBondedDevicesNumber());
		// Indexes follow the order of the set, so index 1 is second.
		assertEquals(second, AndroidBluetoothAdapter.getBondedDeviceByIndex(1).getBluetoothDevice());
		// A device is wrapped for any address, bonded or not.
		assertEquals("00:11:22:33:44:77", AndroidBluetoothAdapter.getRemoteDevice("00:11:22:33:44:77").getBluetoothDevice().getAddress());
		assertNotNull(AndroidBluetoothAdapter.createServerSocket("00001101-0000-1000-8000-00805f9b34fb"));

		shadowOf(first).setCreatedBond(true);
		assertTrue(AndroidBluetoothAdapter.createBond(new AndroidBluetoothDevice(first)));
		assertFalse(AndroidBluetoothAdapter.removeBond(new AndroidBluetoothDevice(second)));

		AndroidBluetoothAdapter.enable(false);
		assertFalse(AndroidBluetoothAdapter.isEnabled());

		// A null adapter stands for a phone without Bluetooth. Each call then returns false or
		// STATE_OFF instead of throwing.
		BluetoothAdapter adapter = AndroidBluetoothAdapter.sBluetoothAdapter;
		AndroidBluetoothAdapter.sBluetoothAdapter = null;
		try {
			assertFalse(AndroidBluetoothAdapter.enable(true));
			assertEquals(BluetoothAdapter.STATE_OFF, AndroidBluetoothAdapter.getState());
			assertFalse(AndroidBluetoothAdapter.isEnabled());
		} finally {
			// The field is static, so it must be put back even when an assertion fails.
			AndroidBluetoothAdapter.sBluetoothAdapter = adapter;
		}
	}

	@Test
	public void aDeviceEventReachesTheEngineWhileTheReceiverIsOn() throws Exception {
		AndroidActivity activity = Launch.startGame().get();
		BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:88");
		Intent found = new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device);
		Intent bond = new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device);
		Intent connected = new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device);
		// The device events reach the engine only after init.
		AndroidBluetoothAdapter.init();
		Engine.calls.clear();
		activity.sendBroadcast(found);
		activity.sendBroadcast(bond);
		activity.sendBroadcast(connected);
		// Broadcasts are delivered only when the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("OnFoundDevice", "OnBondStateChanged", "OnACLConnected"), Engine.names());
		for (String name : Engine.names()) {
			assertEquals(device, ((AndroidBluetoothDevice) Engine.argsOf(name).get(0)[0]).getBluetoothDevice());
		}

		AndroidBluetoothAdapter.uninit();
		activity.sendBroadcast(found);
		activity.sendBroadcast(bond);
		activity.sendBroadcast(connected);
		shadowOf(Looper.getMainLooper()).idle();
		// After uninit the count stays at the three calls from before.
		assertEquals(3, Engine.calls.size());
	}
}
