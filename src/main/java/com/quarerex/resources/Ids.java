/*
 * Holds 130 named int constants, each a distinct value in the gapless run 2131230720 through
 * 2131230849. That run does not overlap the runs in Dimens, Integers, Layouts, Misc or Strings, so
 * a value seen at run time points back to exactly one field among these classes. Fields are sorted
 * by name with upper-case names first, while values mostly group by name prefix. Readers get the
 * numbers inlined at compile time and may use them as switch case labels, which compile only while
 * the values stay unique.
 */
package com.quarerex.resources;

public final class Ids {
    /**
     * This differs from linearLayout1 further down only by the case of its first letter. Java
     * keeps the two names apart, so a miscased reference still compiles and silently yields
     * 2131230823 instead of 2131230793.
     */
    public static final  int LinearLayout1 = 2131230793;
    public static final  int RelativeLayout1 = 2131230821;
    /**
     * The action_bar_ constants other than action_bar_activity_content (2131230744) lie between
     * 2131230758 and 2131230767. They share that block with action_context_bar, split_action_bar,
     * top_action_bar and up.
     */
    public static final  int action_bar = 2131230760;
    public static final  int action_bar_activity_content = 2131230744;
    public static final  int action_bar_container = 2131230759;
    public static final  int action_bar_overlay_layout = 2131230763;
    public static final  int action_bar_root = 2131230758;
    public static final  int action_bar_subtitle = 2131230767;
    public static final  int action_bar_title = 2131230766;
    public static final  int action_context_bar = 2131230761;
    public static final  int action_menu_divider = 2131230745;
    public static final  int action_menu_presenter = 2131230746;
    public static final  int action_mode_close_button = 2131230768;
    /**
     * action_search (2131230846) and menu_search (2131230847) are adjacent but distinct values, so
     * code that checks for one does not match the other.
     */
    public static final  int action_search = 2131230846;
    /**
     * The actionbar_compat constants span 2131230753 to 2131230756, and menu_refresh takes the
     * adjacent 2131230757.
     */
    public static final  int actionbar_compat = 2131230753;
    public static final  int actionbar_compat_item_refresh = 2131230756;
    public static final  int actionbar_compat_item_refresh_progress = 2131230755;
    public static final  int actionbar_compat_title = 2131230754;
    public static final  int activity_chooser_view_content = 2131230769;
    /**
     * always, never, ifRoom, withText and collapseActionView form the block 2131230733 to
     * 2131230737.
     */
    public static final  int always = 2131230735;
    public static final  int backgroundImage = 2131230795;
    public static final  int beginning = 2131230740;
    public static final  int blable = 2131230832;
    public static final  int bottom = 2131230751;
    public static final  int checkbox = 2131230777;
    public static final  int collapseActionView = 2131230737;
    public static final  int content = 2131230792;
    public static final  int contentSearchButton = 2131230808;
    public static final  int default_activity_button = 2131230772;
    public static final  int dialog = 2131230738;
    public static final  int disableHome = 2131230732;
    public static final  int dropdown = 2131230739;
    public static final  int edit_query = 2131230780;
    public static final  int emailEditText = 2131230813;
    public static final  int end = 2131230742;
    public static final  int expand_activities_button = 2131230770;
    public static final  int expanded_menu = 2131230776;
    public static final  int forgotPasswordButton = 2131230817;
    public static final  int gridPager = 2131230799;
    public static final  int gridview = 2131230797;
    /**
     * home (2131230743), homeAsUp (2131230729) and showHome (2131230728) are three separate values
     * despite the shared word, so one cannot stand in for another.
     */
    public static final  int home = 2131230743;
    public static final  int homeAsUp = 2131230729;
    public static final  int hybrid = 2131230724;
    public static final  int icon = 2131230774;
    public static final  int ifRoom = 2131230734;
    public static final  int image = 2131230771;
    public static final  int imageView1 = 2131230818;
    public static final  int imageView2 = 2131230835;
    public static final  int imageView3 = 2131230837;
    public static final  int imageView4 = 2131230840;
    public static final  int imageViewScaleFitBoth1 = 2131230831;
    public static final  int inAppSearchView = 2131230796;
    public static final  int keepMeLoggedIncheckBox = 2131230816;
    public static final  int linearLayout1 = 2131230823;
    public static final  int linearLayout2 = 2131230836;
    public static final  int linearLayout3 = 2131230839;
    /**
     * listMode, tabMode, useLogo, showHome, homeAsUp, showTitle, showCustom and disableHome take
     * 2131230725 through 2131230732 in that order.
     */
    public static final  int listMode = 2131230725;
    public static final  int list_item = 2131230773;
    public static final  int loginButton = 2131230815;
    public static final  int menu_refresh = 2131230757;
    public static final  int menu_search = 2131230847;
    public static final  int menu_share = 2131230848;
    /**
     * This is the highest value of the run. A new constant needs a number outside
     * 2131230720–2131230849 to stay distinct from all 130 here.
     */
    public static final  int menuitem1 = 2131230849;
    public static final  int middle = 2131230741;
    public static final  int never = 2131230733;
    public static final  int noResultsTextView = 2131230810;
    /**
     * This is the lowest value of the run. none, normal, satellite, terrain and hybrid hold
     * 2131230720 through 2131230724 in that order.
     */
    public static final  int none = 2131230720;
    public static final  int normal = 2131230721;
    public static final  int page_indicator = 2131230833;
    public static final  int pager_indicator_container = 2131230844;
    public static final  int parentTextView = 2131230804;
    public static final  int passwordEditText = 2131230814;
    public static final  int pathTextView = 2131230805;
    public static final  int progressBar = 2131230794;
    public static final  int progress_circular = 2131230747;
    public static final  int progress_horizontal = 2131230748;
    /**
     * The ptr_id_ constants are contiguous, 2131230824 to 2131230828. They are numbered header,
     * spinner, textwrapper, text, last_updated rather than in the alphabetical order shown.
     */
    public static final  int ptr_id_header = 2131230824;
    public static final  int ptr_id_last_updated = 2131230828;
    public static final  int ptr_id_spinner = 2131230825;
    public static final  int ptr_id_text = 2131230827;
    public static final  int ptr_id_textwrapper = 2131230826;
    public static final  int radio = 2131230779;
    public static final  int resultTextView = 2131230803;
    public static final  int resultsListview = 2131230809;
    public static final  int satellite = 2131230722;
    public static final  int scrollView1 = 2131230811;
    public static final  int searchLayout = 2131230806;
    public static final  int searchPresentationTypeButton = 2131230820;
    public static final  int searchUIParent = 2131230819;
    /**
     * The search_ constants lie between 2131230781 and 2131230791 and share that block only with
     * submit_area at 2131230789.
     */
    public static final  int search_badge = 2131230782;
    public static final  int search_bar = 2131230781;
    public static final  int search_button = 2131230783;
    public static final  int search_close_btn = 2131230788;
    public static final  int search_edit_frame = 2131230784;
    public static final  int search_go_btn = 2131230790;
    public static final  int search_mag_icon = 2131230785;
    public static final  int search_plate = 2131230786;
    public static final  int search_src_text = 2131230787;
    public static final  int search_voice_btn = 2131230791;
    public static final  int shortcut = 2131230778;
    public static final  int showCustom = 2131230731;
    public static final  int showHome = 2131230728;
    public static final  int showTitle = 2131230730;
    public static final  int split_action_bar = 2131230762;
    public static final  int submit_area = 2131230789;
    public static final  int tabIcon = 2131230842;
    public static final  int tabMode = 2131230726;
    public static final  int tabText = 2131230843;
    public static final  int tagSearchButton = 2131230807;
    public static final  int terrain = 2131230723;
    public static final  int textView1 = 2131230812;
    public static final  int textView2 = 2131230829;
    public static final  int textView3 = 2131230830;
    public static final  int textView4 = 2131230838;
    public static final  int textView5 = 2131230841;
    public static final  int textlinearLayout = 2131230834;
    public static final  int tileImageLinearLayout = 2131230802;
    public static final  int tileMenuContent = 2131230798;
    public static final  int title = 2131230775;
    public static final  int titles = 2131230800;
    public static final  int top = 2131230752;
    public static final  int top_action_bar = 2131230764;
    public static final  int triangle = 2131230749;
    public static final  int underline = 2131230750;
    public static final  int up = 2131230765;
    public static final  int useLogo = 2131230727;
    public static final  int viewPager1 = 2131230822;
    public static final  int viewPagerLayout = 2131230801;
    public static final  int webView1 = 2131230845;
    public static final  int withText = 2131230736;

}
