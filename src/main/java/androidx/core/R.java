package androidx.core;

public final class R {
    private R() {
    }

    public static final class style {
        private style() {
        }

        public static final int TextAppearance_Compat_Notification = 2131820853;
        public static final int TextAppearance_Compat_Notification_Info = 2131820854;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131820856;
        public static final int TextAppearance_Compat_Notification_Time = 2131820859;
        public static final int TextAppearance_Compat_Notification_Title = 2131820861;
        public static final int Widget_Compat_NotificationActionContainer = 2131821029;
        public static final int Widget_Compat_NotificationActionText = 2131821030;
    }

    public static final class string {
        private string() {
        }

        public static final int status_bar_notification_info_overflow = 2131755388;
    }

    public static final class layout {
        private layout() {
        }

        public static final int notification_action = 2131493064;
        public static final int notification_action_tombstone = 2131493065;
        public static final int notification_template_custom_big = 2131493072;
        public static final int notification_template_icon_group = 2131493073;
        public static final int notification_template_part_chronometer = 2131493077;
        public static final int notification_template_part_time = 2131493078;
    }

    public static final class integer {
        private integer() {
        }

        public static final int status_bar_notification_info_maxnum = 2131361807;
    }

    public static final class id {
        private id() {
        }

        public static final int async = 2131296300;
        public static final int blocking = 2131296311;
        public static final int forever = 2131296504;
        public static final int icon_group = 2131296565;
        public static final int italic = 2131296616;
        public static final int normal = 2131296721;
        public static final int right_side = 2131296855;
        public static final int tag_transition_group = 2131296970;
        public static final int tag_unhandled_key_event_manager = 2131296971;
        public static final int tag_unhandled_key_listeners = 2131296972;
        public static final int action_container = 2131296275;
        public static final int action_divider = 2131296277;
        public static final int action_image = 2131296278;
        public static final int action_text = 2131296284;
        public static final int actions = 2131296285;
        public static final int chronometer = 2131296392;
        public static final int icon = 2131296564;
        public static final int info = 2131296600;
        public static final int line1 = 2131296626;
        public static final int line3 = 2131296627;
        public static final int notification_background = 2131296726;
        public static final int notification_main_column = 2131296731;
        public static final int notification_main_column_container = 2131296732;
        public static final int right_icon = 2131296854;
        public static final int text = 2131296974;
        public static final int text2 = 2131296975;
        public static final int time = 2131296997;
        public static final int title = 2131296999;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int notification_action_background = 2131231017;
        public static final int notification_bg = 2131231018;
        public static final int notification_bg_low = 2131231019;
        public static final int notification_bg_low_normal = 2131231020;
        public static final int notification_bg_low_pressed = 2131231021;
        public static final int notification_bg_normal = 2131231022;
        public static final int notification_bg_normal_pressed = 2131231023;
        public static final int notification_icon_background = 2131231024;
        public static final int notification_template_icon_bg = 2131231025;
        public static final int notification_template_icon_low_bg = 2131231026;
        public static final int notification_tile_bg = 2131231027;
        public static final int notify_panel_notification_icon_bg = 2131231028;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int compat_button_inset_horizontal_material = 2131165290;
        public static final int compat_button_inset_vertical_material = 2131165291;
        public static final int compat_button_padding_horizontal_material = 2131165292;
        public static final int compat_button_padding_vertical_material = 2131165293;
        public static final int compat_control_corner_material = 2131165294;
        public static final int notification_action_icon_size = 2131165452;
        public static final int notification_action_text_size = 2131165453;
        public static final int notification_content_margin_start = 2131165455;
        public static final int notification_large_icon_height = 2131165456;
        public static final int notification_main_column_padding_top = 2131165458;
        public static final int notification_media_narrow_margin = 2131165459;
        public static final int notification_right_side_padding_top = 2131165461;
        public static final int compat_notification_large_icon_max_height = 2131165295;
        public static final int compat_notification_large_icon_max_width = 2131165296;
        public static final int notification_big_circle_margin = 2131165454;
        public static final int notification_large_icon_width = 2131165457;
        public static final int notification_right_icon_size = 2131165460;
        public static final int notification_small_icon_background_padding = 2131165462;
        public static final int notification_small_icon_size_as_large = 2131165463;
        public static final int notification_subtext_size = 2131165464;
        public static final int notification_top_pad = 2131165465;
        public static final int notification_top_pad_large_text = 2131165466;
    }

    public static final class color {
        private color() {
        }

        public static final int notification_action_color_filter = 2131099850;
        public static final int notification_icon_bg_color = 2131099851;
        public static final int ripple_material_light = 2131100224;
        public static final int secondary_text_default_material_light = 2131100237;
    }

    public static final class attr {
        private attr() {
        }

        public static final int alpha = 2130968615;
        public static final int font = 2130968863;
        public static final int fontProviderAuthority = 2130968866;
        public static final int fontProviderCerts = 2130968867;
        public static final int fontProviderFetchStrategy = 2130968868;
        public static final int fontProviderFetchTimeout = 2130968869;
        public static final int fontProviderPackage = 2130968870;
        public static final int fontProviderQuery = 2130968871;
        public static final int fontStyle = 2130968872;
        public static final int fontVariationSettings = 2130968873;
        public static final int fontWeight = 2130968874;
        public static final int ttcIndex = 2130969253;
    }

    public static final class styleable {
        public static final int[] ColorStateListItem = new int[] {16843173, 16843551, 2130968615};
        public static final int ColorStateListItem_alpha = 2;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int[] FontFamily = new int[] {2130968866, 2130968867, 2130968868, 2130968869, 2130968870, 2130968871};
        public static final int[] FontFamilyFont = new int[] {16844082, 16844083, 16844095, 16844143, 16844144, 2130968863, 2130968872, 2130968873, 2130968874, 2130969253};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] GradientColor = new int[] {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] GradientColorItem = new int[] {16843173, 16844052};
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_type = 2;

        private styleable() {
        }
    }
}
