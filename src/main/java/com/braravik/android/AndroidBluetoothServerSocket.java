package com.braravik.android;

import android.bluetooth.BluetoothServerSocket;

/**
 * The engine's handle on a listening RFCOMM socket.
 */
public class AndroidBluetoothServerSocket {
	/**
	 * Only held here; this class neither accepts on nor closes the socket.
	 */
	private BluetoothServerSocket mServerSocket;

	public AndroidBluetoothServerSocket(BluetoothServerSocket serverSocket) {
		mServerSocket = serverSocket;
	}
}
