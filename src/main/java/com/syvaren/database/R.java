package com.syvaren.database;

public final class R {
    private R() {}
    public static final class drawable {
        public static int ic_logo_apple   = 0x7f040006;
        public static int ic_logo_asus    = 0x7f040007;
        public static int ic_logo_infinix = 0x7f040008;
        public static int ic_logo_itel    = 0x7f040009;
        public static int ic_logo_oppo    = 0x7f04000a;
        public static int ic_logo_poco    = 0x7f04000b;
        public static int ic_logo_realme  = 0x7f04000c;
        public static int ic_logo_redmi   = 0x7f04000d;
        public static int ic_logo_samsung = 0x7f04000e;
        public static int ic_logo_tecno   = 0x7f04000f;
        public static int ic_logo_vivo    = 0x7f040010;
        public static int ic_logo_xiaomi  = 0x7f040011;
        public static int mbg_icon        = 0x7f040012;
        private drawable() {}
    }
    public static final class style {
        public static int Theme_MBGDatabase = 0x7f09000a;
        private style() {}
    }
}
