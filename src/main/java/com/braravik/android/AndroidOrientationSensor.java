package com.braravik.android;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

/**
 * Forwards orientation readings to native code at game rate.
 */
@SuppressWarnings("deprecation")
public class AndroidOrientationSensor implements SensorEventListener {
	private static final String TAG = AndroidOrientationSensor.class.getSimpleName();	
	// Sensor manager
	private SensorManager sensorManager;
	private Context mContext;
	
	/**
	 * The sensor manager is looked up once. If it is absent, registerListener returns false and
	 * unRegisterListener does nothing.
	 */
	public AndroidOrientationSensor(Context context) {
		mContext = context;
		sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
	}
	
	/**
	 * Unregisters first, so calling this again never registers the listener twice. Returns false
	 * when the device has no sensor manager or no orientation sensor.
	 */
	public boolean registerListener() {
		boolean bSucceed = true;
		unRegisterListener();
		if (sensorManager != null) {
			Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
			if (sensor != null) {
				// SENSOR_DELAY_GAME sets how often onSensorChanged runs, and so how often native
				// code is called.
				sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
				Log.w(TAG, "registerListener: succeed!!");
			}
			else {
				bSucceed = false;
			}
		}
		else {
			bSucceed = false;
		}
		return bSucceed;
	}
	
	public void unRegisterListener() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}
	
	/**
	 * Accuracy changes are ignored; only readings reach native code.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Azimuth, pitch and roll, in degrees.
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		// Called once per reading, with all three values passed together.
		AndroidJNILib.OnOrientationSensorChanged(x, y, z);
	}
}
