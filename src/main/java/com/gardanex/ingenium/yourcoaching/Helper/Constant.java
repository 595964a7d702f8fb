/*
 * Holds shared request codes, intent keys, date patterns and addresses that other classes read by
 * name, so each value is defined in one place.
 */
package com.gardanex.ingenium.yourcoaching.Helper;

public class Constant {

    /**
     * The two request codes have different values, so a result callback can tell the two requests
     * apart by code.
     */
    public static final int PICK_FROM_FILE_MANAGER = 101;

    public static final int REQUEST_IMAGE_CAPTURE = 102;

    public static final String NOTIFICATION_CHANNEL_ID = "555";

    /**
     * The keys below are plain strings, and the sender and the receiver must use the same constant
     * for a lookup to match.
     */
    public static final String INTENT_KEY = "INTENT_KEY";

    public static final String QA_LIST_DATA = "QA_LIST_DATA";

    public static final String QUESTION_FORM_DATA = "QUESTION_FORM_DATA";

    public static final String QUESTION_DATA = "QUESTION_DATA";

    public static final String QA_ATTEMPT_LIST_DATA = "QA_ATTEMPT_LIST_DATA";

    public static final String QA_DATA = "QA_DATA";

    public static final String QA_ATTEMPT_DATA = "QA_ATTEMPT_DATA";

    /**
     * Both are SimpleDateFormat patterns: day/month/year, and year:month:day followed by a 24-hour
     * time.
     */
    public static final String DATE_FORMAT_1 = "dd/MM/yyyy";

    public static final String DATE_FORMAT_2 = "yyyy:MM:dd, HH:mm:ss";

    public static final String BASE_URL_AWS_S3 = "https://s3.amazonaws.com/example-userfiles-bucket/";

    public static final String LIVE_CONFERENCING_URL = "https://live.coaching-portal.example/";

    /**
     * These three point into the app's bundled assets and, unlike the other values here, are not
     * final.
     */
    public static String APP_OFFLINE_HTML = "file:///android_asset/offline.html";

    public static String APP_NO_CACHE_HTML = "file:///android_asset/no_cache.html";

    public static String APP_ERROR_HTML = "file:///android_asset/error.html";

    public static final String WEBSOCKET_URL = "wss://portal.coaching-portal.example:3000";
}
