package com.beldanor.wk_permission;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static final int app_name = 2131558438;
        public static final int cancel = 2131558465;
        public static final int content = 2131558479;
        public static final int denial = 2131558487;
        public static final int denial_content = 2131558488;
        public static final int setting = 2131558615;
        public static final int setting_path = 2131558618;
        public static final int sure = 2131558632;
        public static final int title = 2131558643;
    }
    public static final class mipmap {
        private mipmap() {}

        public static final int ic_launcher = 2131427332;
        public static final int ic_launcher_round = 2131427333;
    }
    public static final class layout {
        private layout() {}

        public static final int dialog_denial = 2131361875;
        public static final int dialog_dot_show = 2131361876;
    }
    public static final class id {
        private id() {}

        public static final int btn_cancel = 2131230761;
        public static final int btn_denial = 2131230764;
        public static final int btn_setting = 2131230779;
        public static final int btn_sure = 2131230781;
        public static final int tv_content = 2131231091;
        public static final int tv_title = 2131231163;

    }
    public static final class drawable {
        private drawable() {}

        public static final int ic_launcher_background = 2131165323;
        public static final int ic_launcher_foreground = 2131165324;
    }
    public static final class color {
        private color() {}

        public static final int btn_color = 2131034154;
        public static final int colorAccent = 2131034157;
        public static final int colorPrimary = 2131034158;
        public static final int colorPrimaryDark = 2131034159;
    }
}
