package com.calvitor.cslibrary;

public final class R {
	public static final class drawable {
		public static final int ic_launcher = 2130837511;
		public static final int list_back = 2130837512;
	}
	public static final class dimen {
		public static final int baseline_adjust = 2130968577;
		public static final int threthold_click_distamce = 2130968576;
	}
	public static final class string {
		public static final int app_name = 2131034112;
	}
	public static final class style {
		public static final int AppBaseTheme = 2131099648;
		public static final int AppTheme = 2131099649;
	}
}
