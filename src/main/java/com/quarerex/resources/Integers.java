/*
 * Holds eight int constants with the distinct values 2131361792 through 2131361799, a run no
 * sibling class shares; readers get them inlined at compile time.
 */
package com.quarerex.resources;

public final class Integers {
    public static final  int abc_max_action_buttons = 2131361793;
    public static final  int default_circle_indicator_orientation = 2131361794;
    public static final  int default_title_indicator_footer_indicator_style = 2131361795;
    public static final  int default_title_indicator_line_position = 2131361796;
    public static final  int default_underline_indicator_fade_delay = 2131361797;
    public static final  int default_underline_indicator_fade_length = 2131361798;
    public static final  int google_play_services_version = 2131361792;
    public static final  int listview_item_highlight_alpha = 2131361799;
}
