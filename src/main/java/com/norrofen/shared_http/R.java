package com.norrofen.shared_http;

public final class R {
    private R() {}

    public static final class color {
        public static int colorAccent = 0x7f060034;
        public static int colorPrimary = 0x7f060035;
        public static int colorPrimaryDark = 0x7f060036;
        private color() {}
    }

    public static final class drawable {
        public static int ic_launcher_background = 0x7f0800c7;
        public static int ic_launcher_foreground = 0x7f0800c8;
        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0f0000;
        public static int ic_launcher_round = 0x7f0f0001;
        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 0x7f13002e;
        private string() {}
    }

    public static final class style {
        public static int AppTheme = 0x7f140009;
        private style() {}
    }
}
