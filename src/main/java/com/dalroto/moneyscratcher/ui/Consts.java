/*
 * Static settings shared across the UI code: the backend base address, SharedPreferences file and
 * key names, ad placement ids and timing values.
 */
package com.dalroto.moneyscratcher.ui;

public class Consts {
    /**
     * Ends in "api/", and ShowPrivacyPolicy strips exactly that segment, so changing the suffix
     * changes the policy address too.
     */
    public static String BACKENDBASEURL = "https://universal.backend.example:5005/api/";

    public static String PREFERENCES = "ScratchyScratch";
    public static String USERID = "userID";
    public static String APIKEY = "APIKey";
    public static String PRIVACYPOLICY = "PRIVACYPOLICY";

    //Frequency of stuff
    public static int LAST_VIDEO = 3600;
    public static int LAST_LOGIN = 86400;

    //All the Facebook Ads
    public static String FacebookHourly = "YOUR_FB_PLACEMENT_ID_A";
    public static String FACEBOOKBANNER = "YOUR_FB_PLACEMENT_ID_A";
    public static String FACEBOOKDAILY = "YOUR_FB_PLACEMENT_ID_B";
    public static String FACEBOOKSCRATCH = "YOUR_FB_PLACEMENT_ID_C";

    //Used for the local Paypal Mail
    public static String PAYPALMAIL = "PaypalMail";


}
