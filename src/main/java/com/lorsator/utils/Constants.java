/*
 * Process-wide static state for the app: the server address and a logo path built from it, API
 * method names, JSON key names, login and dark-mode option strings, and mutable settings for ads,
 * dialogs, playback, the current user and the shared player. Other classes read and assign these
 * fields directly, so each value lasts until the process ends or code changes it. Final fields are
 * fixed at class load; every other field starts from the default written here.
 */
package com.lorsator.utils;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.lorsator.item.ItemAbout;
import com.lorsator.item.ItemCity;
import com.lorsator.item.ItemLanguage;
import com.lorsator.item.ItemRadio;
import com.lorsator.item.ItemUser;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Every field is static, and Java serialization writes only instance state, so a serialized
 * Constants object carries none of these values.
 */
public class Constants implements Serializable {

    //App General
    private static final long serialVersionUID = 1L;
    /**
     * The system property lorsator.server overrides the default address; it has to be set before
     * Constants is first loaded, because this value and URL_ABOUT_US_LOGO are computed once during
     * class initialization.
     */
    public static final String SERVER_URL = System.getProperty("lorsator.server", "http://radio-host.example/app/api.php");
    public static String packageName = "";
    public static String fb_url = "";
    public static String twitter_url = "";

    //App Ads
    public static String ad_publisher_id = "pub-0000000000000000";
    /**
     * The ad type strings all default to admob and the ad ID strings to empty until something
     * assigns them.
     */
    public static String bannerAdType = "admob";
    public static String bannerAdID = "";
    public static String interstitialAdType = "admob";
    public static String interstitialAdID = "";
    public static String natveAdType = "admob";
    public static String nativeAdID = "";

    //App Version Update
    public static String appVersion = "";
    public static String appUpdateMsg = "";
    public static String appUpdateURL = "";

    //App Messages
    public static String mensaje_app_titulo = "";
    public static String mensaje_app = "";
    public static String mensaje_app_class = "";
    public static String mensaje_app_url = "";

    //Webview URL
    public static String webv_url = "";

    //Push Notification
    public static String pushType = "";
    public static String pushRID = "0";
    public static String pushTitle = "";

    //Keys
    public static final String METHOD_HOME = "get_home_radio";
    public static final String METHOD_SINGLE_RADIO = "get_single_radio";
    public static final String METHOD_FAV_RADIO = "get_favorite_post";
    public static final String METHOD_SEARCH = "get_search_radio";
    public static final String METHOD_LATEST = "get_latest_radio";
    public static final String METHOD_FEATURED_RADIO = "get_featured_radio";
    public static final String METHOD_RADIO_BY_LANGUAGE = "get_radio_by_lang_id";
    public static final String METHOD_LANGUAGE = "lang_list";
    public static final String METHOD_RADIO_BY_CITY = "get_radio_by_city_id";
    public static final String METHOD_CITY = "city_list";
    public static final String METHOD_ONDEMAND = "get_on_demand_cat_id";
    public static final String METHOD_SINGLE_ONDEMAND = "get_on_demand_single";
    public static final String METHOD_ONDEMAND_CAT = "on_demand_cat";
    public static final String METHOD_REPORT = "add_report";
    public static final String METHOD_SUGGESTION = "add_user_suggest";
    public static final String METHOD_ABOUT = "get_app_details";
    public static final String METHOD_THEMES = "get_themes";
    public static final String METHOD_LOGIN = "user_login";
    public static final String METHOD_REGISTER = "user_register";
    public static final String METHOD_PROFILE = "user_profile";
    public static final String METHOD_PROFILE_UPDATE = "user_profile_update";
    public static final String METHOD_FAV = "favorite_post";
    public static final String METHOD_FORGOT_PASS = "forgot_pass";

    /**
     * These option strings are final; the default itemUser below takes LOGIN_TYPE_NORMAL.
     */
    public static final String LOGIN_TYPE_NORMAL = "normal";
    public static final String LOGIN_TYPE_FB = "facebook";
    public static final String LOGIN_TYPE_GOOGLE = "google";

    public static final String DARK_MODE_ON = "on";
    public static final String DARK_MODE_OFF = "off";
    public static final String DARK_MODE_SYSTEM = "system";

    public static Boolean isPlaying = false;
    public static Boolean showMensajeDialogo = true;
    public static Boolean isLogged = false;
    public static Boolean isUpdate = false;
    public static int adCount = 0;
    public static Boolean isBannerAd = true;
    public static Boolean isInterAd = true;
    public static Boolean isNativeAd = true;
    public static Boolean isThemeChanged = true;
    public static Boolean playTypeRadio = true;
    public static Boolean isAppOpen = false;
    public static Boolean isQuitDialog = false;
    public static Boolean showUpdateDialog = true;
    public static Boolean appMensajeCancel = true;
    public static Boolean appUpdateCancel = false;
    /**
     * interstitialAdShow and nativeAdShow are mutable ints, unlike NUM_OF_COLUMNS and
     * GRID_PADDING, so their defaults of 1 and 5 can be replaced at run time.
     */
    public static int interstitialAdShow = 1;
    public static int nativeAdShow = 5;

    //Tags
    public static final String TAG_ROOT = "ONLINE_RADIO";
    public static final String TAG_SUCCESS = "success";
    public static final String TAG_MSG = "msg";
    public static final String TAG_FEATURED = "featured_list";
    public static final String TAG_MOST_VIEWED = "most_view_list";
    public static final String TAG_GRADIENT_1 = "gradient_color1";
    public static final String TAG_GRADIENT_2 = "gradient_color2";
    public static final String TAG_ON_DEMAND_CAT_LIST = "ondemand_cat_list";

    //RadioItem Local Variables
    public static final String RADIO_ID = "id";
    public static final String RADIO_NAME = "radio_name";
    public static final String RADIO_IMAGE_SMALL = "video_thumbnail_s";
    public static final String RADIO_IMAGE_BIG = "video_thumbnail_b";
    public static final String RADIO_IMAGE = "radio_url";
    public static final String RADIO_LANG = "language_name";
    public static final String RADIO_FAV = "is_favorite";
    public static final String RADIO_DESC = "radio_description";
    public static final String RADIO_FREQ = "radio_frequency";
    public static final String RADIO_VIEWS = "views";

    public static final String TOTAL_ITEMS = "total_items";

    //OnDemandItem Local Variables
    public static final String TAG_ONDEMAND_TITLE = "mp3_title";
    public static final String TAG_ONDEMAND_URL = "mp3_url";
    public static final String TAG_ONDEMAND_IMAGE = "mp3_thumbnail_b";
    public static final String TAG_ONDEMAND_IMAGE_THUMB = "mp3_thumbnail_s";
    public static final String TAG_ONDEMAND_DESCRIPTION = "mp3_description";
    public static final String TAG_ONDEMAND_DURATION = "mp3_duration";
    public static final String TAG_ONDEMAND_TOTAL_VIEWS = "total_views";

    //Language & City Local Variables
    public static final String LANG_ID = "lid";
    /**
     * LANG_NAME repeats RADIO_LANG's key language_name, CITY_CID and CAT_ID share cid, and TAG_ID
     * shares id with RADIO_ID, so editing one of these strings does not change its twin.
     */
    public static final String LANG_NAME = "language_name";
    public static final String CITY_CID = "cid";
    public static final String CITY_NAME = "city_name";
    public static final String CITY_TAGLINE = "city_tagline";

    //Category Local Variables
    public static final String CAT_ID = "cid";
    public static final String CAT_NAME = "category_name";
    public static final String CAT_IMAGE = "category_image";
    public static final String CAT_THUMB = "category_image_thumb";

    // User Details params
    public static final String TAG_ID = "id";
    public static final String TAG_USER_NAME = "name";
    public static final String TAG_EMAIL = "email";
    public static final String TAG_PHONE = "phone";
    public static final String TAG_USER_ID = "user_id";

    public static ItemRadio itemRadio;
    public static ItemLanguage itemLanguage;
    public static ItemCity itemCity;
    /**
     * Unlike itemRadio, itemLanguage, itemCity and itemAbout, which start null, the user starts as
     * a non-null placeholder with empty strings and the normal login type, so its getters can be
     * called before any real user is assigned.
     */
    public static ItemUser itemUser = new ItemUser("","","","","",Constants.LOGIN_TYPE_NORMAL);
    public static ItemAbout itemAbout;

    public static String fragment = "Home";
    /**
     * Starts null; being static, it holds one player reference shared by all code in the process
     * until reassigned.
     */
    public static SimpleExoPlayer exoPlayer_Radio;

    /**
     * Keeps SERVER_URL up to and including its last slash and appends images/; the default ending
     * in app/api.php thus gives a path ending app/images/. With no slash, lastIndexOf returns -1,
     * the substring is empty and the result is just images/. SERVER_URL is declared above, so it
     * is already set when this initializer runs in textual order.
     */
    public static final String URL_ABOUT_US_LOGO = SERVER_URL.substring(0, SERVER_URL.lastIndexOf('/') + 1) + "images/";

    //Player Variables
    public static String song_name;

    //Home Fragment
    public static ArrayList<ItemRadio> arrayList_radio = new ArrayList<>();
    public static int pos = 0;

    //Search
    public static String search_text = "";

    //Grid Layout

    static public final int NUM_OF_COLUMNS = 2;
    static public final int GRID_PADDING = 7;
    /**
     * columnWidth is neither final nor initialized here, so it is 0 until some code assigns it.
     */
    public static int columnWidth;

}
