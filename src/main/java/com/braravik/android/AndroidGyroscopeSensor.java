/*
 * Forwards gyroscope readings to the engine: registerListener subscribes this object at game rate,
 * and each event passes x, y and z to AndroidJNILib.
 */
package com.braravik.android;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

public class AndroidGyroscopeSensor implements SensorEventListener {
	private static final String TAG = AndroidGyroscopeSensor.class.getSimpleName();	
	// Sensor manager
	private SensorManager sensorManager;
	private Context mContext;
	
	public AndroidGyroscopeSensor(Context context) {
		mContext = context;
		sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
	}
	
	public boolean registerListener() {
		boolean bSucceed = true;
		// Unregistering first prevents a double registration when resume calls this again.
		unRegisterListener();
		if (sensorManager != null) {
			Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
			if (sensor != null) {
				sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
				Log.w(TAG, "registerListener: succeed!!");
			}
			else {
				// A device without a gyroscope gives false, and nothing is registered.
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
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Per the Android sensor API, these are angular speeds in radians per second around the
		// device's x, y and z axes.
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		AndroidJNILib.OnGyroscopeSensorChanged(x, y, z);
	}
}
