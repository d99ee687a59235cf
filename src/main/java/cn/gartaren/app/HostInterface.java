/*
 * Event contract between a host and its modules: the constants are the event names,
 * handleHostEvent carries events from the host to the modules, and handleClientEvent carries
 * events from a module to the host.
 */
package cn.gartaren.app;

public interface HostInterface {
	String ApplicationOnCreate = "Application.onCreate";
	String ApplicationOnConfigurationChanged = "Application.onConfigurationChanged";
	String ApplicationAttachBaseContext = "Application.attachBaseContext";
	String ApplicationOnLowMemory = "Application.onLowMemory";
	/**
	 * Sent with the app's R class name as its argument, before ApplicationOnCreate.
	 */
	String ApplicationRClassName = "Application.rClassName";

	String ActivityOnCreate = "Activity.onCreate";
	String ActivityOnDestroy = "Activity.onDestroy";
	String ActivityOnStart = "Activity.onStart";
	String ActivityOnStop = "Activity.onStop";
	String ActivityOnPause = "Activity.onPause";
	String ActivityOnResume = "Activity.onResume";
	String ActivityOnRestart = "Activity.onRestart";
	String ActivityOnNewIntent = "Activity.onNewIntent";
	String ActivityOnActivityResult = "Activity.onActivityResult";

	void handleClientEvent(String name, Object... args);
	void handleHostEvent(String name, Object... args);
}
