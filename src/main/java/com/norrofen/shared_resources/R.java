package com.norrofen.shared_resources;

public final class R {
    private R() {}

    public static final class color {
        public static int black = 0x7f060023;
        public static int purple_200 = 0x7f060290;
        public static int purple_500 = 0x7f060291;
        public static int purple_700 = 0x7f060292;
        public static int teal_200 = 0x7f06029f;
        public static int teal_700 = 0x7f0602a0;
        public static int white = 0x7f0602a4;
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
        public static int app_id = 0x7f13002d;
        public static int app_name = 0x7f13002e;
        private string() {}
    }

    public static final class style {
        public static int Theme_Android_shared_resources = 0x7f140205;
        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 0x7f160000;
        public static int data_extraction_rules = 0x7f160001;
        private xml() {}
    }
}
