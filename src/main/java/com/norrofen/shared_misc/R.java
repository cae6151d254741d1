package com.norrofen.shared_misc;

public final class R {
    private R() {}

    public static final class color {
        public static int colorAccent = 0x7f060034;
        public static int colorPrimary = 0x7f060035;
        public static int colorPrimaryDark = 0x7f060036;
        private color() {}
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 0x7f070051;
        public static int activity_vertical_margin = 0x7f070052;
        private dimen() {}
    }

    public static final class drawable {
        public static int ic_dashboard_black_24dp = 0x7f0800c1;
        public static int ic_home_black_24dp = 0x7f0800c4;
        public static int ic_launcher_background = 0x7f0800c7;
        public static int ic_launcher_foreground = 0x7f0800c8;
        public static int ic_notifications_black_24dp = 0x7f0800d1;
        private drawable() {}
    }

    public static final class id {
        public static int container = 0x7f0900b6;
        public static int mobile_navigation = 0x7f090195;
        public static int nav_host_fragment = 0x7f0901c0;
        public static int nav_view = 0x7f0901c2;
        public static int navigation_dashboard = 0x7f0901c9;
        public static int navigation_home = 0x7f0901cb;
        public static int navigation_notifications = 0x7f0901cc;
        public static int text_dashboard = 0x7f090296;
        public static int text_home = 0x7f090297;
        public static int text_notifications = 0x7f09029b;
        private id() {}
    }

    public static final class layout {
        public static int activity_main = 0x7f0c001c;
        public static int fragment_dashboard = 0x7f0c0041;
        public static int fragment_home = 0x7f0c004d;
        public static int fragment_notifications = 0x7f0c0057;
        private layout() {}
    }

    public static final class menu {
        public static int bottom_nav_menu = 0x7f0e0000;
        private menu() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0f0000;
        public static int ic_launcher_round = 0x7f0f0001;
        private mipmap() {}
    }

    public static final class navigation {
        public static int mobile_navigation = 0x7f100000;
        private navigation() {}
    }

    public static final class string {
        public static int app_name = 0x7f13002e;
        public static int title_dashboard = 0x7f13018d;
        public static int title_home = 0x7f13018e;
        public static int title_notifications = 0x7f13018f;
        private string() {}
    }

    public static final class style {
        public static int AppTheme = 0x7f140009;
        private style() {}
    }
}
