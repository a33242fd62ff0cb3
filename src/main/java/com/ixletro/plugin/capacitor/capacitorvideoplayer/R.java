package com.ixletro.plugin.capacitor.capacitorvideoplayer;

public final class R {
    private R() {}

    public static final class color {
        public static int black = 2131099681;
        public static int black_50 = 2131099682;
        public static int colorAccent = 2131099723;
        public static int colorPrimary = 2131099725;
        public static int colorPrimaryDark = 2131099726;
        public static int grey = 2131099809;
        public static int transparent = 2131100480;
        public static int white = 2131100481;
        public static int white_20 = 2131100482;
        public static int white_50 = 2131100483;

        private color() {}
    }

    public static final class drawable {
        public static int bg_round_rect_white_50 = 2131230842;
        public static int bg_rounded_rectangle_white_corner_rounded = 2131230843;
        public static int exo_close_btn = 2131230956;
        public static int gradient_transparent_middle = 2131231041;
        public static int ic_arrow_left = 2131231046;
        public static int ic_baseline_lq = 2131231049;
        public static int ic_exo_icon_fastforward = 2131231064;
        public static int ic_exo_icon_pause = 2131231065;
        public static int ic_exo_icon_play = 2131231066;
        public static int ic_exo_icon_rewind = 2131231067;
        public static int ic_expand = 2131231068;
        public static int ic_fit = 2131231069;
        public static int ic_image_background = 2131231102;
        public static int ic_img_16_9_background = 2131231103;
        public static int ic_img_9_16_background = 2131231104;
        public static int ic_outline_lock = 2131231251;
        public static int ic_outline_lock_open = 2131231252;
        public static int ic_pip_white = 2131231253;
        public static int ic_views = 2131231260;
        public static int ic_zoom = 2131231269;

        private drawable() {}
    }

    public static final class id {
        public static int barrier_left = 2131361890;
        public static int barrier_right = 2131361891;
        public static int cardView = 2131361915;
        public static int cast_image = 2131361938;
        public static int cast_info = 2131361939;
        public static int cast_message = 2131361940;
        public static int exo_close = 2131362044;
        public static int exo_duration = 2131362049;
        public static int exo_ffwd = 2131362053;
        public static int exo_label_separation = 2131362057;
        public static int exo_pause = 2131362065;
        public static int exo_pip = 2131362066;
        public static int exo_play = 2131362067;
        public static int exo_position = 2131362070;
        public static int exo_progress = 2131362072;
        public static int exo_resize = 2131362075;
        public static int exo_rew = 2131362076;
        public static int fsExoPlayer = 2131362112;
        public static int guideline = 2131362122;
        public static int guideline2 = 2131362123;
        public static int guideline3 = 2131362124;
        public static int guideline4 = 2131362125;
        public static int header_below = 2131362126;
        public static int header_tv = 2131362128;
        public static int indeterminateBar = 2131362149;
        public static int layout_header_view = 2131362163;
        public static int linearLayout = 2131362171;
        public static int live_text = 2131362177;
        public static int lock_layout = 2131362180;
        public static int media_route_button = 2131362208;
        public static int player_lock = 2131362352;
        public static int quality = 2131362363;
        public static int quality_icon = 2131362364;
        public static int recyclerView_videos = 2131362368;
        public static int resolution_label = 2131362371;
        public static int right_buttons = 2131362375;
        public static int tv_duration = 2131362506;
        public static int tv_thumbnail = 2131362507;
        public static int tv_title = 2131362508;
        public static int videoTimeContainer = 2131362516;
        public static int videoViewId = 2131362517;
        public static int webview = 2131362528;

        private id() {}
    }

    public static final class layout {
        public static int bridge_layout_main = 2131558434;
        public static int exo_playback_control_view = 2131558473;
        public static int exoplayer_layout_youtube = 2131558484;
        public static int fragment_fs_exoplayer = 2131558487;
        public static int fragment_picker_video = 2131558488;
        public static int row_video = 2131558577;

        private layout() {}
    }

    public static final class string {
        public static int my_string = 2131886432;

        private string() {}
    }
}
