package com.melvito.drivers.resources;

public final class R {

    private R() {
    }

    public static final class string {

        private string() {
        }

        public static final int app_name = 2131558459;

        public static final int channel = 2131558460;

        public static final int errcode_cancel = 2131558462;

        public static final int errcode_deny = 2131558463;

        public static final int errcode_success = 2131558464;

        public static final int errcode_unknown = 2131558465;

        public static final int errcode_unsupported = 2131558466;

        public static final int game_view_content_description = 2131558467;
    }

    public static final class style {

        private style() {
        }

        public static final int BaseUnityTheme = 2131624097;

        public static final int ToSplashTheme = 2131624217;

        public static final int UnityThemeSelector = 2131624218;

        public static final int UnityThemeSelector_Translucent = 2131624219;
    }

    public static final class id {

        private id() {
        }

        public static final int logo_area = 2131231253;

        public static final int splash_ad_container = 2131231367;

        public static final int unitySurfaceView = 2131231742;
    }

    public static final class mipmap {

        private mipmap() {
        }

        public static final int app_icon = 2131427328;

        public static final int app_icon_round = 2131427329;
    }

    public static final class layout {

        private layout() {
        }

        public static final int splash_ad_show = 2131361922;
    }

    public static final class xml {

        private xml() {
        }

        public static final int anythink_bk_baidu_file_path = 2131755008;

        public static final int anythink_bk_gdt_file_path = 2131755009;

        public static final int anythink_bk_tt_file_path = 2131755010;
    }

    public static final class drawable {

        private drawable() {
        }

        public static final int app_banner = 2131165316;

        public static final int img_splash_bg = 2131165350;

        public static final int img_startup_logo = 2131165351;

        public static final int send_img = 2131165465;
    }
}
