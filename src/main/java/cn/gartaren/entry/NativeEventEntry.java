/*
 * Static two-way event bus between native code and Java. Outgoing events go to the native
 * handleJavaEvent. Incoming ones reach handleNativeEvent, which either instantiates a component by
 * class name or passes the event to every registered handler in registration order. All handlers
 * share one static list.
 */
package cn.gartaren.entry;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class NativeEventEntry {
	private static String	sLogTag		= NativeEventEntry.class.getName();
	private static ArrayList<NativeEventHandler> sHandlers = new ArrayList<NativeEventHandler>();
	
	/**
	 * A handler already present by equals is skipped, so registering it again still delivers each
	 * event to it once.
	 */
	public static void addNativeEventHandler(NativeEventHandler handler) {
		Log.d(sLogTag, "in NativeEventEntry.addNativeEventHandler name = " + handler.toString());
		if(!sHandlers.contains(handler)) {
			sHandlers.add(handler);
		}
	}
	
	public static void sendEventToNative(String name, Object... args) {
		handleJavaEvent(name, args);
	}
	
	public static void sendEventToJava(String name, Object... args) {
		handleNativeEvent(name, args);
	}

	public static void handleNativeEvent(String name, Object... args) {
		Log.d(sLogTag, String.format("in NativeEventEntry.handleNativeEvent, name: %s, args.length: %d", name, args.length));
		for(Object obj : args) {
			Log.d(sLogTag, String.format("arg: %s", obj));
		}
		try {
			// args[0] must name a class that has a public static no-arg __init. Registered
			// handlers never see this event, and any failure here is logged and swallowed.
			if(name.equals("instantiateComponent")) {
				Class<?> sdkClass;
				Method __initMethod;
				
				sdkClass = Class.forName((String)args[0]);
			
				__initMethod = sdkClass.getMethod("__init");
				__initMethod.invoke(null);
				return;
			}
		} catch (Exception e) {
			Log.d(sLogTag, String.format("exception in initSdk: %s", e.toString()));
			e.printStackTrace();
			return;
		}
		
		for(NativeEventHandler handler : sHandlers) {
			handler.handleNativeEvent(name, args);
		}
	}
	
	// Native event handler wrapper interface
	public static interface NativeEventHandler {
		public void handleNativeEvent(String name, Object... args);
	}
	
	// native function interface
	private static native void handleJavaEvent(String name, Object... args);
}
