package standin;

import cn.gartaren.entry.NativeEventEntry;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The engine's side of NativeEventEntry (see Engine). */
@Implements(NativeEventEntry.class)
public class ShadowNativeEventEntry {
	@Implementation
	protected static void handleJavaEvent(String name, Object... args) {
		Engine.record("NativeEventEntry." + name, args);
	}
}
