package com.braravik.android;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.UUID;

/**
 * Static facade over the default Bluetooth adapter. Every device that reaches native code is
 * wrapped in a new AndroidBluetoothDevice, so native callers get a fresh wrapper per event.
 */
public class AndroidBluetoothAdapter {
	
	protected static final String LOG_TAG = "ege_" + AndroidBluetoothAdapter.class.getSimpleName();
	
	/* Get the default adapter */
	protected static BluetoothAdapter sBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	
	/**
	 * bluetooth Search/connect Receiver
	 */
	private static final BroadcastReceiver sSearchReceiver = new BroadcastReceiver(){
	
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Remote device connection established
			if(BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				OnACLConnected(new AndroidBluetoothDevice(device));
			} 
			
			// Remote device disconnected
			else if(BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				OnACLDisconnected(new AndroidBluetoothDevice(device));
			} 
			
			// Remote device requested a disconnection
			else if(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				OnACLDisconnectRequested(new AndroidBluetoothDevice(device));
			} 
			
			// This is when the bond state of a device has changed.
			else if(BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				OnBondStateChanged(new AndroidBluetoothDevice(device));
			} 
			
			// Remote device class changed
			else if(BluetoothDevice.ACTION_CLASS_CHANGED.equals(action)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				OnClassChanged(new AndroidBluetoothDevice(device));
			} 
			
			// Remote device name changed
			else if(BluetoothDevice.ACTION_NAME_CHANGED.equals(action)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				OnNameChanged(new AndroidBluetoothDevice(device));
			}
			
			// This is a separate if rather than part of the else-if chain, but ACTION_FOUND can't
			// equal any earlier action, so at most one branch runs.
			if(BluetoothDevice.ACTION_FOUND.equals(action)) {
	            // Get the BluetoothDevice object from the Intent
	            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
	            OnFoundDevice(new AndroidBluetoothDevice(device));
			}
		}
	};
	
	/**
	 * Init Bluetooth Adapter
	 */
	public static void init() {
		
        // SCAN_MODE_CHANGED and STATE_CHANGED have no branch in the receiver.
        IntentFilter filter = new IntentFilter();
        
        // Sets the broadcast action 
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_CLASS_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_NAME_CHANGED);
        // The receiver is registered on the app activity, so uninit() must run against that same
        // activity. Unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        AndroidBaseActivity.getAppActivity().registerReceiver(sSearchReceiver, filter);
	}
	
	/**
	 * Uninit Bluetooth Adapter
	 */
	public static void uninit() {
        AndroidBaseActivity.getAppActivity().unregisterReceiver(sSearchReceiver);
	}
	
	private static void printBTState(int btState) {
		switch(btState){
			case BluetoothAdapter.STATE_OFF:
				Log.v(LOG_TAG, "BT State: BluetoothAdapter.STATE_OFF");
				break;
			case BluetoothAdapter.STATE_TURNING_ON:
				Log.v(LOG_TAG, "BT State: BluetoothAdapter.STATE_TURNING_ON");
				break;
			case BluetoothAdapter.STATE_ON:
				Log.v(LOG_TAG, "BT State: BluetoothAdapter.STATE_ON");
				break;
			case BluetoothAdapter.STATE_TURNING_OFF:
				Log.v(LOG_TAG, "BT State: BluetoothAdapter.STATE_TURNING_OFF");
				break;
			default:
				break;
		}
	}
	
	/**
	 * Get the current state of the local Bluetooth adapter.
	 */
	public static int getState() {
		return sBluetoothAdapter == null ? BluetoothAdapter.STATE_OFF : sBluetoothAdapter.getState();
	}
	
	/**
	 * Enable the local Bluetooth adapter
	 */
	public static boolean enable(boolean bEnable) {
		
		// No local Bluetooth adapter available
		if (sBluetoothAdapter == null) {
        	Log.w(LOG_TAG, "BT:NULL adapter");
        	return false;
		}
        
		// Enabling the local Bluetooth Adapter
		if (bEnable) {
			// enable() is asynchronous, so the state logged next is usually STATE_OFF or
			// STATE_TURNING_ON, not STATE_ON.
			sBluetoothAdapter.enable();
			
			printBTState(sBluetoothAdapter.getState());
			Log.w(LOG_TAG, " Name : " + sBluetoothAdapter.getName() + " Address : " + sBluetoothAdapter.getAddress() +
					" Scan Mode: " + sBluetoothAdapter.getScanMode());
			
		} else {
			sBluetoothAdapter.disable();
		}
		
		// True means only that an adapter exists and the request was issued. It does not mean the
		// adapter reached the requested state.
		return true;
	}
	
	/**
	 * Returns true if the local Bluetooth adapter is currently enabled and ready for use.
	 */
	public static boolean isEnabled() {
			
		return sBluetoothAdapter != null && sBluetoothAdapter.isEnabled();
	}
	
	/**
	 * Returns the hardware address of the local Bluetooth adapter.
	 */
	public static String getAddress() {
		
		return sBluetoothAdapter.getAddress();
	}
	
	/**
	 * Get the friendly Bluetooth name of the local Bluetooth adapter.
	 */
	public static String getName() {
		
		return sBluetoothAdapter.getName();
	}
	
    /**
     * Start the remote device discovery process.
     */
    public static boolean startDiscovery() {
    	
	    return sBluetoothAdapter.startDiscovery();
    }
    
    /**
     * Cancel the current device discovery process.
     */
    public static boolean cancelDiscovery() {
    	
	    return sBluetoothAdapter.cancelDiscovery();
    }
    
    /**
     * Return true if the local Bluetooth adapter is currently in the device
     * discovery process.
     */
    public static boolean isDiscovering() {
    	
	    return sBluetoothAdapter.isDiscovering();
    }
    
    /**
     * Get a device object for the given hardware address.
     */
    public static AndroidBluetoothDevice getRemoteDevice(String address) {
    	// BluetoothAdapter.getRemoteDevice throws IllegalArgumentException for a malformed address
    	// instead of returning null.
    	BluetoothDevice device = sBluetoothAdapter.getRemoteDevice(address);
    	if(device == null)
    		return null;
	    return new AndroidBluetoothDevice(device);
    }
    
    public static int getBondedDevicesNumber() {
    	
    	return sBluetoothAdapter.getBondedDevices().size();
    }

    /**
     * The index is into a fresh toArray() of an unordered set. It lines up with
     * getBondedDevicesNumber() only if the bonded set is unchanged between the calls. An index
     * outside 0..size-1 throws ArrayIndexOutOfBoundsException.
     */
    public static AndroidBluetoothDevice getBondedDeviceByIndex(int index) {
    	
		Object[] devices = sBluetoothAdapter.getBondedDevices().toArray();
	    return new AndroidBluetoothDevice((BluetoothDevice)devices[index]);
    }
    
    /**
     * Create server socket
     */
    public static AndroidBluetoothServerSocket createServerSocket(String uuid) {
		AndroidBluetoothServerSocket serverSocket;
		try {
			BluetoothServerSocket socket = sBluetoothAdapter
					.listenUsingRfcommWithServiceRecord(
							Bluetoothprotocol.PROTOCOL_SCHEME_RFCOMM,
							UUID.fromString(uuid));
			serverSocket = new AndroidBluetoothServerSocket(socket);
		} catch (IOException e) {
			e.printStackTrace();
			serverSocket = null;
		}
		return serverSocket;
    }
	/**
	 * Create a new paired Bluetooth device disovered during a BT device discovery.
	 */
    public static boolean createBond(AndroidBluetoothDevice device) {
    	boolean result = false;
        try {
            Method m = BluetoothDevice.class.getMethod("createBond");
            result = (Boolean) m.invoke(device.getBluetoothDevice());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
	 * Remove the pairing with a device
	 */
    public static boolean removeBond(AndroidBluetoothDevice device) {
    	boolean result = false;
        try {
            Method m = BluetoothDevice.class.getMethod("removeBond");
            result = (Boolean) m.invoke(device.getBluetoothDevice());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    // JNI methods
    protected static native void OnFoundDevice(AndroidBluetoothDevice foundDevice);
    protected static native void OnUUID(AndroidBluetoothDevice UUIDDevice);
    protected static native void OnPairingRequest(AndroidBluetoothDevice paringDevice);
    protected static native void OnACLDisconnected(AndroidBluetoothDevice disconnectedDevice);
    protected static native void OnACLConnected(AndroidBluetoothDevice connectedDevice);
    protected static native void OnBondStateChanged(AndroidBluetoothDevice bondedDevice);
    protected static native void OnACLDisconnectRequested(AndroidBluetoothDevice disconnectedRequestDevice);
    protected static native void OnClassChanged(AndroidBluetoothDevice classChangedDevice);
    protected static native void OnNameChanged(AndroidBluetoothDevice nameChangedDevice);
    
    public interface Bluetoothprotocol {
        String PROTOCOL_SCHEME_RFCOMM = "btspp";
        String PROTOCOL_SCHEME_L2CAP = "btl2cap";
        String PROTOCOL_SCHEME_BT_OBEX = "btgoep";
        String PROTOCOL_SCHEME_TCP_OBEX = "tcpobex";
    }
}
