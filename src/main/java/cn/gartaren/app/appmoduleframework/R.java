package cn.gartaren.app.appmoduleframework;

public final class R {
	public static final class string {
		string() {}

		public static final int app_name = 2131165233;
	}

}
