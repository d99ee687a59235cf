/*
 * Builds modules from class names stored in string-array resources and broadcasts host events to
 * them. The constructor reflects over the fields of the given class and reads each field whose
 * name starts with the prefix as an array resource id. It then loads and constructs every class
 * named in that array, preferring a constructor that takes HostInterface. handleHostEvent calls
 * the modules in the order they were added; subclasses supply handleClientEvent.
 */
package cn.gartaren.app;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class Host implements HostInterface {
	private static String sLogTag = Host.class.getName();
	private List<ClientModuleInterface> mClientModules;

	public Host(Context ctx, Class<?> c, String clientModuleResPrefix) {
		// The list must exist before initClientModules adds to it; modules built there already
		// receive this host while it is still being constructed.
		this.mClientModules = new ArrayList<ClientModuleInterface>();
		initClientModules(ctx, c, clientModuleResPrefix);
	}

	public void initClientModules(Context ctx, Class<?> c, String clientModuleResPrefix) {
		Field[] fields = c.getDeclaredFields();
		for (Field f : fields) {
			// getDeclaredFields returns fields in no fixed order, so the order between arrays is
			// not defined; within one array it follows the array.
			if (f.getName().startsWith(clientModuleResPrefix)) {
				Integer resId = null;
				try {
					// A null receiver works only for a static field; an access failure leaves
					// resId null and the field is skipped.
					resId = f.getInt(null);
				} catch (IllegalAccessException e) {
				}
				if (resId != null) {
					String[] classNames = ctx.getResources().getStringArray(resId);
					for (String className : classNames) {
						// Empty entries are skipped, and a class that cannot be created is logged
						// and skipped without stopping the loop.
						if (className.isEmpty()) continue;
						ClientModuleInterface module = instantiateClientModule(className);
						if (null == module) {
							Log.e(sLogTag, String.format("initClientModules instantiateClientModule(%s) returns null", className));
							continue;
						}
						mClientModules.add(module);
					}
				}
			}
		}
	}

	private Class<?> getClassFromName(String className) {
		Class<?> c = null;
		try {
			c = Class.forName(className);
		} catch (ClassNotFoundException e) {
		}

		return c;
	}
	private ClientModuleInterface instantiateClientModule(String className) {
		Class<?> c = getClassFromName(className);

		if (c == null) {
			return null;
		}

		Constructor<?> ctorMethod = null;
		try {
			// Without a public HostInterface constructor, ctorMethod stays null and the
			// no-argument constructor is used.
			ctorMethod = c.getConstructor(HostInterface.class);
		} catch (NoSuchMethodException e) {
		}

		ClientModuleInterface cmi = null;
		try {
			// Any failure, including a class that does not implement ClientModuleInterface, is
			// logged and becomes null.
			cmi = (ClientModuleInterface) (ctorMethod == null ? c.newInstance() : ctorMethod.newInstance(this));
		} catch (Exception e) {
			Log.e(sLogTag, String.format("instantiateClientModule exception in instantiate %s", className));
		}

		return cmi;
	}

	public void handleHostEvent(String name, Object... args) {
		for (ClientModuleInterface module : mClientModules) {
			module.handleHostEvent(name, args);
		}
	}

}
