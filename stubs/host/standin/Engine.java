package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the native engine (libege.core.android, not in this repo): the shadows beside this
 * file implement the native methods that the Java side reaches. Each records its call here, in
 * order, prints it, and returns the default.
 */
public final class Engine {

	public static final class Call {
		public final String name;
		public final Object[] args;

		Call(String name, Object[] args) {
			this.name = name;
			this.args = args;
		}
	}

	public static final List<Call> calls = new CopyOnWriteArrayList<Call>();

	static void record(String name, Object... args) {
		System.out.println("[engine] " + name + Arrays.deepToString(args));
		calls.add(new Call(name, args));
	}

	/** The arguments of each recorded call of that name, oldest first. */
	public static List<Object[]> argsOf(String name) {
		List<Object[]> found = new ArrayList<Object[]>();
		for (Call call : calls) {
			if (call.name.equals(name)) found.add(call.args);
		}
		return found;
	}

	/** The names of the calls recorded so far, oldest first. */
	public static List<String> names() {
		List<String> names = new ArrayList<String>();
		for (Call call : calls) names.add(call.name);
		return names;
	}
}
