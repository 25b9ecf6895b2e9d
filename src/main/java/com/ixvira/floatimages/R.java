package com.ixvira.floatimages;

public final class R {
    public static final class array {
        public static final int skin_arrays=0x7f060000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int black=0x7f040007;
        public static final int black_transparent=0x7f04000b;
        public static final int black_transparent_low_degree=0x7f04000a;
        public static final int blue_sky=0x7f040010;
        public static final int btn_context_menu_normal=0x7f040022;
        public static final int btn_context_menu_pressed=0x7f040023;
        public static final int btn_context_menu_text_red=0x7f040024;
        public static final int btn_default_light_normal=0x7f04001d;
        public static final int btn_default_light_pressed=0x7f04001e;
        public static final int btn_default_shadow=0x7f040021;
        public static final int btn_send_normal=0x7f04001f;
        public static final int btn_send_pressed=0x7f040020;
        public static final int divider=0x7f040009;
        public static final int fab_color_pressed=0x7f04001b;
        public static final int fab_color_shadow=0x7f04001c;
        public static final int facebook=0x7f040015;
        public static final int gray_dk=0x7f040004;
        public static final int gray_light=0x7f04000e;
        public static final int gray_light_extra=0x7f04000f;
        public static final int gray_light_transparent=0x7f04000d;
        public static final int green_light=0x7f040014;
        public static final int instagram=0x7f040017;
        public static final int mauve=0x7f040001;
        public static final int mauve_hover=0x7f040002;
        public static final int orange=0x7f040011;
        public static final int orange_light=0x7f040012;
        public static final int pink=0x7f040013;
        public static final int red_light=0x7f040003;
        public static final int style_color_accent=0x7f04001a;
        public static final int style_color_primary=0x7f040018;
        public static final int style_color_primary_dark=0x7f040019;
        public static final int tab_text_color=0x7f040026;
        public static final int tab_text_selected_color=0x7f040027;
        public static final int tab_underline_color=0x7f040028;
        public static final int text_like_counter=0x7f040025;
        public static final int theme_black=0x7f040000;
        public static final int transparent=0x7f040008;
        public static final int twitter=0x7f040016;
        public static final int white=0x7f040006;
        public static final int white_smoke=0x7f040005;
        public static final int white_transparent=0x7f04000c;
    }
    public static final class drawable {
        public static final int button_boarder=0x7f020000;
        public static final int ic_launcher=0x7f020001;
        public static final int ic_ruler=0x7f020002;
        public static final int theme_black=0x7f020003;
        public static final int theme_gray=0x7f020004;
    }
    public static final class id {
        public static final int relativelayout003=0x7f070001;
        public static final int subscribeButton=0x7f070000;
        public static final int toggleButton1=0x7f070002;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int main_activity=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int prompt=0x7f050001;
    }
}
