/*
 * Holds the app's fixed values: server and web page addresses, HTTP header names paired with the
 * device values sent under them, and transaction labels. The static fields are evaluated once when
 * the class first loads, so DEVICE_UDID requires ExtraCash.onCreate to have set the application
 * context before any code touches this class.
 */
package com.ralvonia.crowdhelp.common;

import android.os.Build;
import android.provider.Settings;

public class AppConstants {

    /**
     * These address fields are static but not final, so code can reassign them at run time.
     */
    public static String BASE_URL = "https://api.sample-app.example/";
    public static String IMAGE_BASE_URL = "https://api.sample-app.example/profiles/";
    public static String BASE_URL_PAYTM_PG = "https://securegw.paytm.in/";
    public static final String CONTENT_TYPE_JSON = "application/json";
    public static final String ORDER_INFO = "orderInfo";
    public static final String FROM_CONTACT_US = "contactUs";
    public static String ENDPOINT_CALLBACK = "callback";
    public static String TERMS_URL = "https://sample-app.example/mob/term.html";
    public static String PRIVACY_URL = "https://sample-app.example/mob/privacy-policy.html";
    public static String FAQ_URL = "https://sample-app.example/mob/FAQs.html";
    public static String ABOUT_URL = "https://sample-app.example/mob/about.html";
    public static String WEB_BASE_URL = "https://sample-app.example/mob/";
    /**
     * Built once at class load; reassigning WEB_BASE_URL later leaves this and PROCESS_PAGE_URL
     * pointing at the old base.
     */
    public static String OFFER_PAGE_URL = WEB_BASE_URL + "level_bonus.jpg";
    public static String PROCESS_PAGE_URL = WEB_BASE_URL + "process_page.jpg";
    public static String YOUTUBE_PROMO_VIDEO_URL = "https://www.youtube.com/embed/u118bkoTBG8";

    /**
     * XLog checks this flag, so while it is false every XLog call returns 0 and writes nothing.
     */
    public static final Boolean DEBUG_MODE = false;

    public static final String HEADER_AUTH = "Authorization";
    public static final String HEADER_CONTENT_TYPE = "Content-Type";
    public static final String HEADER_DEVICE_TYPE = "deviceType";
    public static final String HEADER_DEVICE_MODEL = "deviceModel";
    public static final String HEADER_DEVICE_BRAND = "deviceBrand";
    public static final String HEADER_OS_VERSION = "osVersion";
    public static final String HEADER_APP_VERSION = "appVersion";
    public static final String HEADER_DEVICE_UDID = "deviceUDID";

    public static final String DEVICE_TYPE = "Android";

    public static final String DEVICE_BRAND = Build.MANUFACTURER;
    public static final String DEVICE_MODEL = Build.MODEL;
    public static final String DEVICE_OS_VERSION = Build.VERSION.RELEASE;
    /**
     * Evaluated during class initialisation; if ExtraCash.context is still null, this throws and
     * the class fails to load.
     */
    public static final String DEVICE_UDID = Settings.Secure.getString(ExtraCash.getExtraCashContext().getContentResolver(), Settings.Secure.ANDROID_ID);

    /**
     * A literal kept apart from BuildConfig.VERSION_NAME, so the two must be changed together by
     * hand.
     */
    public static final String APP_VERSION = "1.0.1";

    public static final String TXN_OPT_BUY_PLAN = "Buy Plan";
    public static final String TXN_OPT_WALLET_ADD = "Wallet Add";
    public static final String TXN_OPT_WALLET_WITHDRAW = "Wallet Withdraw";

    /**
     * Transaction type labels, distinct from the TXN_OPT operation labels above.
     */
    public static final String TXN_TYPE_MOB_RC = "Mobile";
    public static final String TXN_TYPE_DTH_RC = "DTH";
    public static final String TXN_TYPE_WALLET_RC = "Wallet";
    public static final String TXN_TYPE_PLAN_ACTIVATION = "Plan";
    public static final String TXN_TYPE_WALLET_WITHDRAW = "Withdraw";


    public static final String DIR_APP_DATA = "CrowdHelp";

    public static final String MORE_SHARE = "more";
    public static final String WHATSAPP = "com.whatsapp";
    public static final String INSTAGRAM = "com.instagram.android";
}
