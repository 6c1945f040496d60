package com.beldanor.wookong.umeng;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int notification_large_icon1 = 2131230956;
        public static final int notification_large_icon2 = 2131230957;

        public static final int notification_text = 2131230960;
        public static final int notification_title = 2131230961;

        public static final int upush_notification1 = 2131231186;
        public static final int upush_notification2 = 2131231187;

        public static final int notification_bar_image = 2131230955;
    }

    public static final class layout {
        private layout() {
        }

        public static final int upush_notification = 2131361928;
        public static final int upush_bar_image_notification = 2131361927;
    }

    public static final class string {
        private string() {
        }

        public static final int umeng_key = 2131558646;
        public static final int app_name = 2131558438;
    }

}
