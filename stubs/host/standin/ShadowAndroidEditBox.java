package standin;

import com.braravik.android.AndroidEditBox;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The engine's side of AndroidEditBox (see Engine); it accepts every character. */
@Implements(AndroidEditBox.class)
public class ShadowAndroidEditBox {
	@Implementation protected static void OnOpenEditBox(int userData) { Engine.record("OnOpenEditBox", userData); }
	@Implementation protected static void OnHideEditBox(String msg, int userData) { Engine.record("OnHideEditBox", msg, userData); }
	@Implementation protected static void OnReturnEditBox(String msg, int userData) { Engine.record("OnReturnEditBox", msg, userData); }
	@Implementation protected static void OnCancelEditBox(String msg, int userData) { Engine.record("OnCancelEditBox", msg, userData); }

	@Implementation
	protected static boolean OnIsValidCharacter(int utf32Code, int userData) {
		Engine.record("OnIsValidCharacter", utf32Code, userData);
		return true;
	}
}
