/*
 * Holds 41 named int constants whose values form one gapless run, 2131492864 through 2131492904,
 * with each value used once. Every field is static, final and set from a literal, so the compiler
 * copies the number into each class that reads it. A changed value therefore reaches callers only
 * once they are recompiled. The same property lets these names serve as switch case labels, which
 * compile only while the values stay distinct.
 */
package com.quarerex.resources;

/**
 * The class is final and declares no constructor, so the default public one exists, but an
 * instance carries no state; the fields are read through the class name.
 */
public final class Dimens {
    public static final  int abc_action_bar_default_height = 2131492866;
    public static final  int abc_action_bar_icon_vertical_padding = 2131492867;
    public static final  int abc_action_bar_progress_bar_size = 2131492874;
    public static final  int abc_action_bar_stacked_max_height = 2131492873;
    public static final  int abc_action_bar_stacked_tab_max_width = 2131492865;
    public static final  int abc_action_bar_subtitle_bottom_margin = 2131492871;
    public static final  int abc_action_bar_subtitle_text_size = 2131492869;
    public static final  int abc_action_bar_subtitle_top_margin = 2131492870;
    public static final  int abc_action_bar_title_text_size = 2131492868;
    public static final  int abc_action_button_min_width = 2131492872;
    /**
     * This is the lowest value of the run. Fields are sorted by name, not by value, so the value
     * order has to be read from the numbers.
     */
    public static final  int abc_config_prefDialogWidth = 2131492864;
    public static final  int abc_dropdownitem_icon_width = 2131492880;
    public static final  int abc_dropdownitem_text_padding_left = 2131492878;
    public static final  int abc_dropdownitem_text_padding_right = 2131492879;
    public static final  int abc_panel_menu_list_width = 2131492875;
    public static final  int abc_search_view_preferred_width = 2131492877;
    public static final  int abc_search_view_text_min_width = 2131492876;
    /**
     * These three and the two activity margins below take 2131492898 through 2131492902, a block
     * apart from the indicator constants above.
     */
    public static final  int actionbar_compat_button_home_width = 2131492902;
    public static final  int actionbar_compat_button_width = 2131492901;
    public static final  int actionbar_compat_height = 2131492900;
    public static final  int activity_horizontal_margin = 2131492898;
    public static final  int activity_vertical_margin = 2131492899;
    public static final  int default_circle_indicator_radius = 2131492885;
    public static final  int default_circle_indicator_stroke_width = 2131492886;
    public static final  int default_line_indicator_gap_width = 2131492888;
    public static final  int default_line_indicator_line_width = 2131492887;
    public static final  int default_line_indicator_stroke_width = 2131492889;
    public static final  int default_title_indicator_clip_padding = 2131492890;
    public static final  int default_title_indicator_footer_indicator_height = 2131492892;
    public static final  int default_title_indicator_footer_indicator_underline_padding = 2131492893;
    public static final  int default_title_indicator_footer_line_height = 2131492891;
    public static final  int default_title_indicator_footer_padding = 2131492894;
    public static final  int default_title_indicator_text_size = 2131492895;
    public static final  int default_title_indicator_title_padding = 2131492896;
    public static final  int default_title_indicator_top_padding = 2131492897;
    public static final  int dialog_fixed_height_major = 2131492883;
    public static final  int dialog_fixed_height_minor = 2131492884;
    public static final  int dialog_fixed_width_major = 2131492881;
    public static final  int dialog_fixed_width_minor = 2131492882;
    /**
     * This is the highest value of the run. A new constant needs a number outside
     * 2131492864–2131492904 to keep every value here distinct.
     */
    public static final  int max_tile_image_size = 2131492904;
    public static final  int tile_margin_size = 2131492903;
}
