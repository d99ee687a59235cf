/*
 * Process-wide host that sends its modules' events to native code and gives native code a static
 * entry for broadcasting events back to the modules.
 */
package cn.gartaren.cs2;

import android.content.Context;

import cn.gartaren.app.Host;

public class Cs2Host  extends Host {
	private static Cs2Host sInstance;

	/**
	 * Returns null until createInstance has run.
	 */
	public static Cs2Host instance() {
		return sInstance;
	}

	public static Cs2Host createInstance(Context ctx, Class<?> c, String clientModuleResPrefix) {
		if (sInstance == null) {
			sInstance = new Cs2Host(ctx, c, clientModuleResPrefix);
		}

		return instance();
	}

	private Cs2Host(Context ctx, Class<?> c, String clientModuleResPrefix) {
		super(ctx, c, clientModuleResPrefix);
	}

	private native void dispatchEventToHostCpp(String name, Object... args);

	public void handleClientEvent(String name, Object... args) {
		dispatchEventToHostCpp(name, args);
	}

    /**
     * Static so native code can call it without a reference; createInstance must have run first.
     */
    public static void handleHostCppEvent(String name, Object... args) {
		Cs2Host.instance().handleHostEvent(name, args);
    }

}
