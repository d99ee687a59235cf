package standin;

import cn.gartaren.cs2.Cs2Host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The engine's side of Cs2Host (see Engine). */
@Implements(Cs2Host.class)
public class ShadowCs2Host {
	@Implementation
	protected void dispatchEventToHostCpp(String name, Object... args) {
		Engine.record("Cs2Host." + name, args);
	}
}
