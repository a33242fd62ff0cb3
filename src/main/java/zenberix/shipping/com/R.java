package zenberix.shipping.com;

public final class R {
    private R() {
    }

    public static final class bool {
        public static int fb_advertiser_id_collection_enabled = 2131034117;
        public static int fb_auto_log_app_events_enabled = 2131034118;
        public static int fb_hybrid_app_events = 2131034119;

        private bool() {
        }
    }

    public static final class color {
        public static int ic_launcher_background = 2131099812;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_action_next_item = 2131231042;
        public static int ic_action_previous_item = 2131231043;
        public static int ic_action_remove = 2131231044;
        public static int ic_launcher_background = 2131231106;
        public static int ic_launcher_foreground = 2131231107;
        public static int ic_stat_onesignal_default = 2131231257;
        public static int splash = 2131231415;

        private drawable() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131558429;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131689472;
        public static int ic_launcher_background = 2131689473;
        public static int ic_launcher_foreground = 2131689474;
        public static int ic_launcher_round = 2131689475;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131886108;
        public static int custom_url_scheme = 2131886226;
        public static int facebook_app_id = 2131886288;
        public static int facebook_client_token = 2131886289;
        public static int fb_app_id = 2131886293;
        public static int fb_app_name = 2131886294;
        public static int fb_login_protocol_scheme = 2131886295;
        public static int package_name = 2131886438;
        public static int title_activity_main = 2131886463;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131951627;
        public static int AppTheme_NoActionBar = 2131951628;
        public static int AppTheme_NoActionBarLaunch = 2131951629;

        private style() {
        }
    }

    public static final class xml {
        public static int config = 2132082689;
        public static int file_paths = 2132082690;

        private xml() {
        }
    }
}
