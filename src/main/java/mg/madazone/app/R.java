package mg.madazone.app;

public final class R {
    private R() {}

    public static final class mipmap {
        public static int ic_launcher = 2131492864;
        public static int ic_launcher_foreground = 2131492865;
        public static int ic_launcher_round = 2131492866;
        private mipmap() {}
    }

    public static final class color {
        public static int appBgDark = 2131034141;
        public static int appBgLight = 2131034142;
        public static int colorAccent = 2131034165;
        public static int colorPrimary = 2131034166;
        public static int colorPrimaryDark = 2131034167;
        public static int ic_launcher_background = 2131034202;
        private color() {}
    }

    public static final class drawable {
        public static int ic_launcher_background = 2131165320;
        public static int ic_launcher_foreground = 2131165321;
        public static int splash = 2131165336;
        private drawable() {}
    }

    public static final class layout {
        public static int activity_main = 2131427356;
        private layout() {}
    }

    public static final class string {
        public static int app_name = 2131623964;
        public static int custom_url_scheme = 2131624014;
        public static int facebook_app_id = 2131624015;
        public static int facebook_client_token = 2131624016;
        public static int fb_login_protocol_scheme = 2131624020;
        public static int gcm_defaultSenderId = 2131624022;
        public static int google_api_key = 2131624023;
        public static int google_app_id = 2131624024;
        public static int google_crash_reporting_api_key = 2131624025;
        public static int google_storage_bucket = 2131624026;
        public static int package_name = 2131624028;
        public static int project_id = 2131624029;
        public static int title_activity_main = 2131624032;
        private string() {}
    }

    public static final class style {
        public static int AppTheme = 2131689477;
        public static int AppTheme_NoActionBar = 2131689478;
        public static int AppTheme_NoActionBarLaunch = 2131689479;
        private style() {}
    }

    public static final class xml {
        public static int config = 2131820545;
        public static int file_paths = 2131820546;
        private xml() {}
    }
}
