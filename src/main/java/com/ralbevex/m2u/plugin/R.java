package com.ralbevex.m2u.plugin;

public final class R {
	private R() {}

	public static final class style {
		public static final int Theme_Transparent=0x7f0f0143;

		private style() {}
	}
	public static final class string {
		public static final int App=0x7f0e0001;
		public static final int app_name=0x7f0e0068;
		public static final int button2_label=0x7f0e00bc;
		public static final int webview=0x7f0e02c5;

		private string() {}
	}
	public static final class layout {
		public static final int webscreen=0x7f0b00bb;

		private layout() {}
	}
	public static final class id {
		public static final int imageview=0x7f0901b9;
		public static final int ly=0x7f0901f4;
		public static final int webview=0x7f0903ad;

		private id() {}
	}
	public static final class drawable {
		public static final int my_border=0x7f08011d;
		public static final int topbar=0x7f080173;

		private drawable() {}
	}
	public static final class color {
		   public static final int background=0x7f06001b;
		   public static final int background2=0x7f06001c;
		   public static final int dark_transparent_color=0x7f06006e;
		   public static final int transparent = 0x7f0600bc;

		private color() {}
	}
}
