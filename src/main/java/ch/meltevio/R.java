package ch.meltevio;

public final class R {
    private R() {}
    public static final class anim {
        private anim() {}

        public static int enter_slide_up = 2130771996;
        public static int exit_slide_down = 2130771997;
        public static int item_animation_from_left = 2130771999;
        public static int item_animation_from_right = 2130772000;
        public static int item_animation_slide_in_from_left = 2130772001;
        public static int layout_animation_slide_in_from_left = 2130772002;
        public static int layout_animation_slide_left = 2130772003;
        public static int layout_animation_slide_right = 2130772004;
        public static int slide_in_from_left = 2130772025;
        public static int slide_in_from_right = 2130772026;
        public static int slide_out_to_left = 2130772027;
        public static int slide_out_to_right = 2130772028;
    }
    public static final class color {
        private color() {}

        public static int badge_color = 2131099681;
        public static int black = 2131099682;
        public static int black_opacity_65 = 2131099683;
        public static int blue = 2131099684;
        public static int bottom_navigation_separator_color = 2131099685;
        public static int catitem_background = 2131099700;
        public static int catitem_background_disabled = 2131099701;
        public static int catitem_background_focused = 2131099702;
        public static int catitem_background_pressed = 2131099703;
        public static int catitem_divider = 2131099704;
        public static int catitem_text = 2131099705;
        public static int colorAccent = 2131099706;
        public static int colorPrimary = 2131099707;
        public static int colorPrimaryDark = 2131099708;
        public static int dark_grey = 2131099720;
        public static int dialog_item_separator = 2131099759;
        public static int drawer_button_title = 2131099764;
        public static int drawer_button_title_red = 2131099765;
        public static int grey = 2131099770;
        public static int language_text_selector = 2131099773;
        public static int light_green = 2131099774;
        public static int light_grey = 2131099775;
        public static int menu_item_pressed = 2131100375;
        public static int navigation_bar_icon_active = 2131100431;
        public static int navigation_bar_icon_inactive = 2131100432;
        public static int red = 2131100445;
        public static int selector_gray = 2131100452;
        public static int separator_grey = 2131100453;
        public static int white = 2131100462;
    }
    public static final class dimen {
        private dimen() {}

        public static int autocomplete_max_height = 2131165266;
        public static int badge_margin = 2131165267;
        public static int badge_size = 2131165268;
        public static int bottomNavigationHeight = 2131165269;
        public static int bottom_navigation_icon_height = 2131165270;
        public static int bottom_navigation_icon_width = 2131165271;
        public static int buble_offset = 2131165272;
        public static int diamond_icon_size = 2131165333;
        public static int drawer_category_item_height = 2131165336;
        public static int drawer_catitem_icon_container_side_margin = 2131165337;
        public static int drawer_default_margin = 2131165338;
        public static int drawer_icon_height = 2131165339;
        public static int drawer_icon_style_height = 2131165340;
        public static int drawer_icon_style_width = 2131165341;
        public static int drawer_icon_width = 2131165342;
        public static int drawer_menu_icon_size = 2131165343;
        public static int drawer_right_guideline = 2131165344;
        public static int drawer_width = 2131165345;
        public static int fab_margin = 2131165346;
        public static int icon_drawable_padding = 2131165357;
        public static int icon_more_drawable_padding = 2131165358;
        public static int icon_text = 2131165359;
        public static int logo_width = 2131165363;
        public static int margin_default = 2131165752;
        public static int margin_extra_large = 2131165753;
        public static int margin_header = 2131165754;
        public static int margin_large = 2131165755;
        public static int margin_menu = 2131165756;
        public static int margin_menu_item_distance = 2131165757;
        public static int margin_small = 2131165758;
        public static int padding_bottom_navigation = 2131166009;
        public static int padding_default = 2131166010;
        public static int padding_extra_small = 2131166011;
        public static int padding_large = 2131166012;
        public static int padding_small = 2131166013;
        public static int primary_text_size = 2131166014;
        public static int search_field_height = 2131166015;
        public static int text_size_badge = 2131166021;
        public static int text_size_default = 2131166022;
        public static int text_size_large = 2131166023;
        public static int text_size_medium = 2131166024;
        public static int text_size_small = 2131166025;
        public static int toolbar_end_margin = 2131166026;
    }
    public static final class drawable {
        private drawable() {}

        public static int back = 2131230842;
        public static int badge = 2131230843;
        public static int badge_blue = 2131230844;
        public static int btn_drawer_about = 2131230849;
        public static int btn_drawer_basket = 2131230850;
        public static int btn_drawer_basket_pressed = 2131230851;
        public static int btn_drawer_club = 2131230852;
        public static int btn_drawer_club_pressed = 2131230853;
        public static int btn_drawer_giftcards = 2131230854;
        public static int btn_drawer_home = 2131230855;
        public static int btn_drawer_home_pressed = 2131230856;
        public static int btn_drawer_home_pressed_blue = 2131230857;
        public static int btn_drawer_menu = 2131230858;
        public static int btn_drawer_menu_pressed = 2131230859;
        public static int btn_drawer_profile = 2131230860;
        public static int btn_drawer_profile_pressed = 2131230861;
        public static int btn_drawer_search = 2131230862;
        public static int btn_drawer_search_pressed = 2131230863;
        public static int btn_drawer_stores = 2131230864;
        public static int btn_drawer_watchlist = 2131230865;
        public static int btn_drawer_watchlist_pressed = 2131230866;
        public static int drawer_blue_text_states = 2131230895;
        public static int drawer_button_basket_states = 2131230896;
        public static int drawer_button_home_states = 2131230897;
        public static int drawer_button_home_states_blue = 2131230898;
        public static int drawer_button_profile_states = 2131230899;
        public static int drawer_button_search_states = 2131230900;
        public static int drawer_button_watchlist_states = 2131230901;
        public static int drawer_more_button_states = 2131230902;
        public static int drawer_red_text_states = 2131230903;
        public static int ic_arrow_right = 2131230907;
        public static int ic_barcode_scanner = 2131230908;
        public static int ic_camera = 2131230915;
        public static int ic_camera_grey = 2131230916;
        public static int ic_camera_pressed = 2131230917;
        public static int ic_camera_states = 2131230918;
        public static int ic_close = 2131230921;
        public static int ic_dashboard_black_24dp = 2131230922;
        public static int ic_done = 2131230923;
        public static int ic_environment_settings = 2131230924;
        public static int ic_meltevio_logo = 2131230925;
        public static int ic_header_login = 2131230926;
        public static int ic_home_black_24dp = 2131230927;
        public static int ic_launcher_background = 2131230929;
        public static int ic_launcher_foreground = 2131230930;
        public static int ic_menu_home = 2131230934;
        public static int ic_notifications_black_24dp = 2131230939;
        public static int ic_product_club = 2131230940;
        public static int ic_search_icon = 2131230942;
        public static int ic_share = 2131230943;
        public static int icon_launcher = 2131230944;
        public static int logo = 2131230946;
        public static int menu_activity_item = 2131230968;
        public static int qr_frame_drawable = 2131231022;
        public static int search_field_shape = 2131231023;
        public static int selector_list_item = 2131231024;
        public static int selector_list_item_subcategory = 2131231025;
        public static int splash_screen_background = 2131231026;
        public static int splash_screen_icon = 2131231027;
    }
    public static final class font {
        private font() {}

        public static int milocompbold = 2131296256;
        public static int milocomptext = 2131296257;
        public static int milootbold = 2131296258;
        public static int miloottext = 2131296259;
    }
    public static final class id {
        private id() {}

        public static int action_global_modalFragment = 2131361851;
        public static int action_homeFragment_to_moreFragment = 2131361852;
        public static int action_homeFragment_to_profileFragment = 2131361853;
        public static int action_homeFragment_to_wishlistFragment = 2131361854;
        public static int allArticleMenuItem = 2131361870;
        public static int backToPreviousMenu = 2131361882;
        public static int backToStartMenu = 2131361883;
        public static int backTriangleImage = 2131361884;
        public static int barcodeImageView = 2131361885;
        public static int barcodeTextView = 2131361886;
        public static int barcodeTilteTextView = 2131361887;
        public static int basketBadge = 2131361890;
        public static int basketFragment = 2131361891;
        public static int bottom = 2131361895;
        public static int bubbleView = 2131361898;
        public static int bubbleViewLayout = 2131361899;
        public static int bubbleViewThouchOverlay = 2131361900;
        public static int camera = 2131361903;
        public static int cancelLabel = 2131361904;
        public static int categoryItem_Image = 2131361907;
        public static int categoryItem_Name = 2131361908;
        public static int categoryItem_Progress = 2131361909;
        public static int constraintLayout = 2131361929;
        public static int deTextView = 2131361944;
        public static int diamondImageView = 2131361957;
        public static int drawerCloseView = 2131361970;
        public static int drawerContainer = 2131361971;
        public static int drawerContainerAddView = 2131361972;
        public static int drawerProgressBar = 2131361973;
        public static int footerContainer = 2131362008;
        public static int frTextView = 2131362010;
        public static int frameLayout4 = 2131362012;
        public static int guideline = 2131362022;
        public static int guidelineEnd = 2131362023;
        public static int guidelineLeft = 2131362024;
        public static int guidelineRight = 2131362025;
        public static int guidelineTop = 2131362026;
        public static int header = 2131362027;
        public static int headerLabel = 2131362028;
        public static int headerLogoLayout = 2131362029;
        public static int headerName = 2131362030;
        public static int headerNameAll = 2131362031;
        public static int homeFragment = 2131362037;
        public static int idBottomNavigation = 2131362042;
        public static int idDrawerButtonBasket = 2131362043;
        public static int idDrawerButtonHome = 2131362044;
        public static int idDrawerButtonMore = 2131362045;
        public static int idDrawerButtonProfile = 2131362046;
        public static int idDrawerButtonWatchlist = 2131362047;
        public static int imgBacground = 2131362052;
        public static int itemBooks = 2131362058;
        public static int itemFilms = 2131362059;
        public static int itemGames = 2131362060;
        public static int itemMore = 2131362061;
        public static int itemMusic = 2131362062;
        public static int left = 2131362068;
        public static int modalFragment = 2131362109;
        public static int modalLoadingProgressBar = 2131362110;
        public static int modalWebView = 2131362111;
        public static int moreFragment = 2131362118;
        public static int nav_graph = 2131362145;
        public static int nav_host_fragment = 2131362146;
        public static int pageLoadingProgressBar = 2131362183;
        public static int previewView = 2131362200;
        public static int productDetailsItem_Triangle = 2131362201;
        public static int product_name = 2131362202;
        public static int profileBadge = 2131362203;
        public static int profileBadgeDone = 2131362204;
        public static int profileFragment = 2131362205;
        public static int progressBar = 2131362206;
        public static int qrCodePageCloseButton = 2131362209;
        public static int qrFrameImageView = 2131362210;
        public static int relativeLayout2 = 2131362214;
        public static int reyclerView = 2131362217;
        public static int right = 2131362218;
        public static int search = 2131362236;
        public static int searchField = 2131362237;
        public static int secure = 2131362248;
        public static int settingsImageView = 2131362252;
        public static int sharedWebView = 2131362253;
        public static int toolbar = 2131362325;
        public static int toolbarScan = 2131362326;
        public static int toolbarSearch = 2131362327;
        public static int toolbarShare = 2131362328;
        public static int toolbarStores = 2131362329;
        public static int top = 2131362330;
        public static int topDivider = 2131362331;
        public static int urlFragment = 2131362350;
        public static int versionTextView = 2131362352;
        public static int view = 2131362353;
        public static int viewOverlay = 2131362354;
        public static int watchlistBadge = 2131362362;
        public static int wishlistFragment = 2131362364;
    }
    public static final class layout {
        private layout() {}

        public static int activity_home = 2131558428;
        public static int activity_splash = 2131558429;
        public static int adapter_item = 2131558430;
        public static int bottom_navigation_layout = 2131558431;
        public static int camera_search_popup = 2131558432;
        public static int category_item = 2131558433;
        public static int dialog_layout = 2131558450;
        public static int drawer_header_layout = 2131558451;
        public static int drawer_icon_basket = 2131558452;
        public static int drawer_icon_home = 2131558453;
        public static int drawer_icon_more = 2131558454;
        public static int drawer_icon_profile = 2131558455;
        public static int drawer_icon_watchlist = 2131558456;
        public static int drawer_layout = 2131558457;
        public static int drawer_navigation_header = 2131558458;
        public static int footer_item = 2131558459;
        public static int fragment_qr_code_scan = 2131558460;
        public static int fragment_shared = 2131558461;
        public static int header_navigation_layout = 2131558462;
        public static int search_field_layout = 2131558531;
        public static int separator = 2131558535;
        public static int triangle = 2131558537;
    }
    public static final class menu {
        private menu() {}

        public static int menu_toolbar = 2131689472;
    }
    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131755008;
        public static int ic_launcher_round = 2131755009;
    }
    public static final class navigation {
        private navigation() {}

        public static int nav_graph = 2131820544;
    }
    public static final class string {
        private string() {}

        public static int advanced_features = 2131951643;
        public static int alert_client_version_button_later_text = 2131951644;
        public static int alert_client_version_button_market_text = 2131951645;
        public static int alert_client_version_lock_message_text = 2131951646;
        public static int alert_client_version_title_text = 2131951647;
        public static int alert_client_version_upgrade_message_text = 2131951648;
        public static int alert_delete_cookies_confirm = 2131951649;
        public static int alert_delete_cookies_message = 2131951650;
        public static int alert_in_app_review_later_button_text = 2131951651;
        public static int alert_in_app_review_negative_button_text = 2131951652;
        public static int alert_in_app_review_positive_button_text = 2131951653;
        public static int alert_in_app_review_title_text = 2131951654;
        public static int alert_no_internet_message = 2131951655;
        public static int alert_security_secure_connection_message_text = 2131951656;
        public static int alert_security_title_text = 2131951657;
        public static int app_name = 2131951659;
        public static int app_version = 2131951660;
        public static int artickle_not_found = 2131951662;
        public static int barcodeSearchTexx = 2131951663;
        public static int barcodeTitleText = 2131951664;
        public static int books = 2131951665;
        public static int cat_recos_title = 2131951679;
        public static int catart_buch_h1_title = 2131951680;
        public static int catart_electronic_h1_title = 2131951681;
        public static int catart_film_h1_title = 2131951682;
        public static int catart_game_h1_title = 2131951683;
        public static int catart_geschenke_h1_title = 2131951684;
        public static int catart_musik_h1_title = 2131951685;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131951690;
        public static int contact_support_description = 2131951709;
        public static int de_language = 2131951710;
        public static int default_web_client_id = 2131951711;
        public static int drawer_more = 2131951713;
        public static int dse_change_title = 2131951714;
        public static int ebooks = 2131951715;
        public static int films = 2131951721;
        public static int firebase_database_url = 2131951722;
        public static int footer_Agb = 2131951723;
        public static int fr_laguage = 2131951724;
        public static int games = 2131951725;
        public static int gcm_defaultSenderId = 2131951726;
        public static int giftcards = 2131951727;
        public static int google_api_key = 2131951728;
        public static int google_app_id = 2131951729;
        public static int google_crash_reporting_api_key = 2131951730;
        public static int google_storage_bucket = 2131951731;
        public static int header_all_articles = 2131951732;
        public static int header_main_menu = 2131951733;
        public static int impressum = 2131951736;
        public static int invoice_download_error = 2131951737;
        public static int invoice_download_title = 2131951738;
        public static int invoice_missing_app_error = 2131951739;
        public static int js_alert_title = 2131951741;
        public static int label_drawer_option_basket = 2131951742;
        public static int label_drawer_option_club = 2131951743;
        public static int label_drawer_option_home = 2131951744;
        public static int label_drawer_option_more = 2131951745;
        public static int label_drawer_option_search = 2131951746;
        public static int login_cancel_text = 2131951747;
        public static int login_title_text = 2131951748;
        public static int menu_about = 2131951787;
        public static int menu_contact = 2131951788;
        public static int menu_cookie_settings = 2131951789;
        public static int menu_data_protection = 2131951790;
        public static int more = 2131951791;
        public static int mp3 = 2131951792;
        public static int music = 2131951855;
        public static int ok = 2131951859;
        public static int photoSearchText = 2131951865;
        public static int photoTileText = 2131951866;
        public static int profile = 2131951867;
        public static int project_id = 2131951868;
        public static int search = 2131951869;
        public static int search_hint = 2131951870;
        public static int stores = 2131951878;
        public static int title_home = 2131951879;
        public static int vod = 2131951880;
        public static int watchlist = 2131951881;
    }
    public static final class style {
        private style() {}

        public static int AppTheme = 2132017163;
        public static int BadgeStyle = 2132017164;
        public static int BadgeStyleBlue = 2132017165;
        public static int CategoryItem = 2132017445;
        public static int CategoryItemBold = 2132017446;
        public static int CategoryItemRed = 2132017447;
        public static int DialogAnimation = 2132017448;
        public static int DrawerOptionBlue = 2132017449;
        public static int DrawerOptionRed = 2132017450;
        public static int FooterItem = 2132017451;
        public static int HeaderItemWhite = 2132017452;
        public static int HeaderNavigationItemStyle = 2132017453;
        public static int MenuItemStyle = 2132017474;
        public static int PageLoadingProgressBar = 2132017475;
        public static int SearchProgressBar = 2132017507;
        public static int SplashTheme = 2132017570;
        public static int TextStyleMiloComp = 2132017696;
        public static int TextStyleMiloCompBold = 2132017697;
        public static int TextStyleMiloOt = 2132017698;
        public static int TextStyleMiloOtBold = 2132017699;
        public static int Theme_App_Dialog_FullScreen = 2132017700;
        public static int ThemeOverlay_MyApp_ActionBar = 2132017921;
        public static int TitleItem = 2132017922;
    }
    public static final class xml {
        private xml() {}

        public static int file_paths = 2132148224;
    }
}
