package uk.co.zensalor.ppmaps;

public final class R {
    private R() {}

    public static final class color {
        public static int navy = 2131034176;
        public static int yellow = 2131034181;

        private color() {}
    }

    public static final class drawable {
        public static int ic_nav_walk = 2131165243;
        public static int ic_widget_pokemon = 2131165244;
        public static int ic_widget_raid = 2131165245;
        public static int ic_widget_refresh = 2131165246;

        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131492864;

        private mipmap() {}
    }

    public static final class string {
        public static int gcm_defaultSenderId = 2131623972;
        public static int google_api_key = 2131623976;
        public static int google_app_id = 2131623977;
        public static int google_crash_reporting_api_key = 2131623978;
        public static int google_storage_bucket = 2131623979;
        public static int project_id = 2131624048;
        public static int widget_pokemon_description = 2131624061;
        public static int widget_pokemon_label = 2131624062;
        public static int widget_raids_description = 2131624063;
        public static int widget_raids_label = 2131624064;

        private string() {}
    }

    public static final class style {
        public static int Theme_PPMaps = 2131689514;

        private style() {}
    }

    public static final class xml {
        public static int update_paths = 2131820545;
        public static int widget_pokemon_info = 2131820546;
        public static int widget_raids_info = 2131820547;

        private xml() {}
    }
}
