package cn.gartaren.cs2;

import static org.junit.Assert.*;

import cn.gartaren.entry.NativeEventEntry;
import cn.gartaren.entry.VendorEventEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Engine;

@RunWith(RobolectricTestRunner.class)
public class EventHubTest {
	/**
	 * The list is shared, and the handler added by __init stays registered, so each test clears
	 * the list first.
	 */
	static final List<String> seen = new ArrayList<String>();

	/** A component that the engine can instantiate. */
	public static class Component {
		/**
		 * instantiateComponent calls this static hook. A class without it, or an unknown name,
		 * starts nothing.
		 */
		public static void __init() {
			NativeEventEntry.addNativeEventHandler(new NativeEventEntry.NativeEventHandler() {
				@Override
				public void handleNativeEvent(String name, Object... args) {
					seen.add(name + Arrays.toString(args));
				}
			});
		}
	}

	@Test
	public void eventsPassBetweenTheEngineAndItsComponents() {
		seen.clear();
		NativeEventEntry.handleNativeEvent("instantiateComponent", Component.class.getName());
		// The instantiate event is not delivered to the handler it has just added.
		assertTrue(seen.isEmpty());
		NativeEventEntry.handleNativeEvent("Component.hello", "a", 1);
		assertEquals(List.of("Component.hello[a, 1]"), seen);
		// The cast makes null a single argument rather than a null varargs array, which is why it
		// shows as "[null]".
		NativeEventEntry.handleNativeEvent("Component.nothing", (Object) null);
		assertEquals(List.of("Component.hello[a, 1]", "Component.nothing[null]"), seen);

		Engine.calls.clear();
		NativeEventEntry.sendEventToNative("Component.answer", "b", 2);
		// Outgoing event names gain the "NativeEventEntry." prefix.
		assertEquals("NativeEventEntry.Component.answer", Engine.calls.get(0).name);
		assertArrayEquals(new Object[] { "b", 2 }, Engine.calls.get(0).args);
	}

	@Test
	public void aClassWithoutInitOrUnknownStartsNothing() {
		seen.clear();
		NativeEventEntry.handleNativeEvent("instantiateComponent", EventHubTest.class.getName());
		NativeEventEntry.handleNativeEvent("instantiateComponent", "no.such.Component");
		assertTrue(seen.isEmpty());
	}

	@Test
	public void vendorHandlersRunOnceEachInOrder() {
		final List<String> got = new ArrayList<String>();
		VendorEventEntry.VendorEventHandler first = new VendorEventEntry.VendorEventHandler() {
			@Override
			public void handleVendorEvent(String name, Object... args) {
				got.add("first " + name);
			}
		};
		VendorEventEntry.addVendorEventHandler(first);
		VendorEventEntry.addVendorEventHandler(new VendorEventEntry.VendorEventHandler() {
			@Override
			public void handleVendorEvent(String name, Object... args) {
				got.add("second " + name + args[0]);
			}
		});
		// Adding a handler that is already registered does not add it again. It runs once, in the
		// place where it was first added.
		VendorEventEntry.addVendorEventHandler(first);
		VendorEventEntry.sendEventToVendor("Activity.onStop", "x");
		assertEquals(List.of("first Activity.onStop", "second Activity.onStopx"), got);
	}
}
