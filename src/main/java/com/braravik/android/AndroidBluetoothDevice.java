package com.braravik.android;

import android.bluetooth.BluetoothDevice;

/**
 * The engine's handle on a remote Bluetooth device.
 */
public class AndroidBluetoothDevice {
	/**
	 * Held as passed in; getBluetoothDevice returns this same object, null included.
	 */
	private BluetoothDevice mDevice;

	public AndroidBluetoothDevice(BluetoothDevice device) {
		mDevice = device;
	}

	public BluetoothDevice getBluetoothDevice() {
		return mDevice;
	}
}
