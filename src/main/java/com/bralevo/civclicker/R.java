package com.bralevo.civclicker;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {
        }

        public static int unity_static_splash = 2131099791;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int app_icon = 2131427328;
        public static int app_icon_round = 2131427329;
        public static int ic_launcher_background = 2131427330;
        public static int ic_launcher_foreground = 2131427331;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131558434;
    }
}
