/*
 * Static dispatcher that passes each event from sendEventToVendor to every registered handler, in
 * registration order, from one static list shared by all callers.
 */
package cn.gartaren.entry;

import android.util.Log;

import java.util.ArrayList;

public class VendorEventEntry {
	private static String	sLogTag		= VendorEventEntry.class.getName();
	private static ArrayList<VendorEventHandler> sHandlers = new ArrayList<VendorEventHandler>();
	
	public static void addVendorEventHandler(VendorEventHandler handler) {
		Log.d(sLogTag, "in VendorEventEntry.addVendorEventHandler");
		// A handler already present by equals is not added again, so it receives each event once.
		if(!sHandlers.contains(handler)) {
			sHandlers.add(handler);
		}
	}
	
	public static void sendEventToVendor(String name, Object... args) {
		Log.d(sLogTag, String.format("in VendorEventEntry.sendEventToVendor, name: %s, args.length: %d", name, args.length));
		handleVendorEvent(name, args);
	}
	
	// dispatch to all registered vendor handlers
	private static void handleVendorEvent(String name, Object... args) {
		// An exception from one handler ends this loop, so handlers registered after it miss that
		// event.
		for(VendorEventHandler handler : sHandlers) {
			handler.handleVendorEvent(name, args);
		}
	}
	
	// Vendor event wrapper interface
	public static interface VendorEventHandler {
		public void handleVendorEvent(String name, Object... args);
	}
}
