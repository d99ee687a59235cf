package standin;

import com.braravik.android.AndroidWebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The engine's side of AndroidWebView (see Engine). */
@Implements(AndroidWebView.class)
public class ShadowAndroidWebView {
	@Implementation protected static void OnWebViewPageFinished(int handle, String url) { Engine.record("OnWebViewPageFinished", handle, url); }
	@Implementation protected static void OnWebViewReceivedError(int handle, int errorCode, String description, String failingUrl) { Engine.record("OnWebViewReceivedError", handle, errorCode, description, failingUrl); }
	@Implementation protected static void OnWebViewProgressChanged(int handle, int newProgress) { Engine.record("OnWebViewProgressChanged", handle, newProgress); }
}
