/*
 * Listens to the device's default accelerometer and passes every reading to native code through
 * AndroidJNILib, adding a shake signal when the readings change fast enough. registerListener must
 * run before any events arrive, and unRegisterListener stops them. The shake check keeps the last
 * accepted time and axes in fields, so each event is judged against the previous accepted sample.
 */
package com.braravik.android;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

public class AndroidAccelerometerSensor implements SensorEventListener
{
	private final static String TAG = AndroidAccelerometerSensor.class.getSimpleName();
	
	private Context mContext;
	private SensorManager sensorManager;
	
    // Shake motion detecting variables
    private static final int SPEED_SHRESHOLD = 3000;
    private static final int UPTATE_INTERVAL_TIME = 70;
    /**
     * These start at zero, so the first reading's interval is huge and its speed is near zero; it
     * only seeds the stored axes.
     */
    private long lastUpdateTime;
    private float lastX;
    private float lastY;
    private float lastZ;
    
   
    public AndroidAccelerometerSensor(Context context)
    {
    	mContext = context;
    	sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
    }
    
    /**
     * Readings that arrive less than 70 ms after the last accepted one are skipped without
     * updating state, so the next delta spans every skipped sample. Speed is the length of the
     * axis change divided by the elapsed ms and multiplied by 10000. For example, a change of (3,
     * 4, 0) over 100 ms gives 5 / 100 * 10000 = 500, which is no shake; a change of length 21 over
     * 70 ms gives exactly 3000, which counts as a shake.
     */
    private boolean IsShakeMotion(float currentX, float currentY, float currentZ)
    {
    	long currentUpdateTime = System.currentTimeMillis();
        long timeInterval = (currentUpdateTime - lastUpdateTime);
        if (timeInterval < UPTATE_INTERVAL_TIME)
        {
            return false;
        }
        lastUpdateTime = currentUpdateTime;
        float deltaX = currentX - lastX;
        float deltaY = currentY - lastY;
        float deltaZ = currentZ - lastZ;

        lastX = currentX;
        lastY = currentY;
        lastZ = currentZ;

        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ)/ timeInterval * 10000.0;

        // True when speed is at or above the threshold.
        return (speed < SPEED_SHRESHOLD == false);
    }
    
	public boolean registerListener()
	{
		// Any earlier registration of this listener is dropped first; the method returns true once
		// an accelerometer is found and registration is requested.
		unRegisterListener();
		boolean ret = false;
		if (sensorManager != null)
		{
			Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (accelerometerSensor != null){
				sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_GAME);
				ret = true;
				Log.w(TAG, "registerListener: succeed!!");
			}
		}
		return ret;
	}

	public void unRegisterListener()
	{
		if (sensorManager != null)
		{
			sensorManager.unregisterListener(this);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int arg1)
	{
	}

	@Override
	public void onSensorChanged(SensorEvent event)
	{
		float fAxisX = event.values[SensorManager.DATA_X];
		float fAxisY = event.values[SensorManager.DATA_Y];
		float fAxisZ = event.values[SensorManager.DATA_Z];
		// OnShake fires before the raw axes are sent, and the axes are sent on every event,
		// whether or not it is a shake.
		if(IsShakeMotion(fAxisX, fAxisY, fAxisZ))
			AndroidJNILib.OnShake();
		AndroidJNILib.OnAccelerometerSensorChanged(fAxisX, fAxisY, fAxisZ);
	}
}
