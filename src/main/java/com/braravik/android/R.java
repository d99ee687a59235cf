package com.braravik.android;

/** 
 * An object to provide access to resources. 
 */

public final class R {

	public static final class id {

		public static final int loadingProgressBar      = 0x7f0e0080;

	};

	public static final class layout {

		public static final int loading                 = 0x7f030023;

	};

	public static final class style {

		public static final int AppBaseTheme            = 0x7f0a008a;

		public static final int AppTheme                = 0x7f0a008b;

		public static final int CustomTheme				= 0x7f0a00b8;

		public static final int GenericProgressBackground = 0x7f0a00ba;
		
		public static final int GenericProgressIndicator = 0x7f0a00bb;

	};

	public static final class string {
	    public static final int strEditBox_Cacnel = 0x7f07015e;
	    public static final int strEditBox_OK     = 0x7f07015f;        
	};

}
