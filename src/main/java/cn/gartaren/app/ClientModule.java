/*
 * Base for modules built by Host: keeps the HostInterface given to its constructor, sends events
 * back through it, and looks up string or integer resources by name in the context's own package.
 */
package cn.gartaren.app;

import android.content.Context;
import android.content.res.Resources;

public abstract class ClientModule implements ClientModuleInterface {
	protected HostInterface mHost;

	public ClientModule(HostInterface hostAppInterface) { mHost = hostAppInterface;	}

	@SuppressWarnings("unused")
	protected HostInterface getHostApp() {
		return mHost;
	}

	/**
	 * Passes the name and arguments unchanged to the host's handleClientEvent.
	 */
	protected void dispatchEventToHost(String name, Object... args) {
		mHost.handleClientEvent(name, args);
	}

	/**
	 * getIdentifier returns 0 for an unknown name, and getString(0) then throws
	 * Resources.NotFoundException.
	 */
	protected String getPackageStringRes(Context ctx, String name) {
		Resources res = ctx.getResources();
		String packageName = ctx.getPackageName();
		int idx = res.getIdentifier(name, "string", packageName);
		return res.getString(idx);
	}

	@SuppressWarnings("unused")
	protected int getPackageIntRes(Context ctx, String name) {
		Resources res = ctx.getResources();
		String packageName = ctx.getPackageName();
		int idx = res.getIdentifier(name, "integer", packageName);
		return res.getInteger(idx);
	}
}
