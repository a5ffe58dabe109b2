/*
 * Holds app-wide constants and a few mutable static switches. Loading the class first loads the
 * common-jni native library, because the key fields call the native stringFromJNI while the class
 * initialises, and static initialisers run in the order they are written. Storage paths are built
 * from the external storage root and end with a separator, so callers can append file names
 * directly. TabIndex maps each tab to a string argument and gets its position through the
 * tabPositions map. Several later fields are aliases that refer to the same map or string objects
 * as earlier fields.
 */
package com.valsaro.mizhe.utils;

import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

public class Consts {

    static {
        // The library must be loaded before the field initialisers below call stringFromJNI, and
        // this block comes first in the class, so it runs first.
        System.loadLibrary("common-jni");
    }

    /**
     * Returns a string from the native library, chosen by index; the indices used here are 11 and
     * 1 to 4.
     */
    public static native String stringFromJNI(int index);

    /**
     * Each key is fetched once when the class initialises, so an exception from the native call
     * makes initialisation of Consts fail for every later use.
     */
    public static final String jniKey = stringFromJNI(11);
    public static final String desKey = stringFromJNI(1);
    public static final String md5Salt = stringFromJNI(2);
    public static final String keyD = stringFromJNI(3);
    public static final String keyE = stringFromJNI(4);

    /**
     * The path is evaluated once at class load, giving root +
     * "/Android/data/com.valsaro.mizhe/tmp/"; the sibling paths below differ only in their last
     * segment.
     */
    public static final String tmpDir = Environment.getExternalStorageDirectory() + "/Android/data/com.valsaro.mizhe"
            + File.separator + "tmp" + File.separator;

    public static final String adsDir = Environment.getExternalStorageDirectory() + "/Android/data/com.valsaro.mizhe"
            + File.separator + "ads" + File.separator;

    public static final String defaultTmpDir = Environment.getExternalStorageDirectory()
            + "/Android/data/com.valsaro.mizhe"
            + File.separator + "default_tmp" + File.separator;

    public static final String defaultAdsTmpDir = Environment.getExternalStorageDirectory()
            + "/Android/data/com.valsaro.mizhe"
            + File.separator + "default_ads_tmp" + File.separator;

    public static final String apkDir = Environment.getExternalStorageDirectory() + "/Android/data/com.valsaro.mizhe"
            + File.separator + "apk" + File.separator;

    public static final String dbsDir = Environment.getExternalStorageDirectory() + "/Android/data/com.valsaro.mizhe"
            + File.separator + "dbs" + File.separator;

    public static final String journalDir = Environment.getExternalStorageDirectory() + "/Android/data/com.valsaro.mizhe"
            + File.separator + "journal" + File.separator;

    /**
     * Tab identifiers; the string argument doubles as the key into tabPositions.
     */
    public enum TabIndex {
        Home("home"),
        Second("tenshop"),
        Third("brand_temai"),
        Cart("cart"),
        Mine("mine");
        private String mArgs;

        TabIndex(String args) {
            this.mArgs = args;
        }

        public final String toArgs() {
            return this.mArgs;
        }

        /**
         * Unboxes the Integer stored for this tab's argument, so "cart" gives 3; every tab's
         * argument has an entry, so the lookup never yields null here.
         */
        public final int getPosition() {
            return tabPositions.get(mArgs);
        }
    }

    /**
     * Double-brace initialisation: an anonymous HashMap subclass fills itself in its instance
     * initialiser. Keys match the TabIndex arguments and values give tab order 0 to 4.
     */
    public static final HashMap<String, Integer> tabPositions = new HashMap<String, Integer>() {
        {
            this.put("home", 0);
            this.put("tenshop", 1);
            this.put("brand_temai", 2);
            this.put("cart", 3);
            this.put("mine", 4);
        }
    };

    /**
     * Maps a channel name to a logo resource name.
     */
    public static final HashMap<String, String> logoMap = new HashMap<String, String>() {
        {
            this.put("uc", "uc_logo");
            this.put("Goapk_Market", "anzhi_logo");
        }
    };

    public static final String[] urlPrefixes = {
            "http://a.m.tmall.com/i",
            "http://a.m.taobao.com/i",
            "taobao://a.m.taobao.com/i",
            "taobao://a.m.tmall.com/i",
            "itaobao://a.m.taobao.com/i",
            "itaobao://a.m.tmall.com/i",
            "http://item.tmall.com/item.htm",
            "http://item.taobao.com/item.htm",
            "itaobao://a.wapa.taobao.com/i",
            "itaobao://a.waptest.tmall.com/i",
            "itaobao://a.wapa.tmall.com/i",
            "taobao://a.waptest.taobao.com/i",
            "taobao://a.wapa.taobao.com/i",
            "taobao://a.waptest.tmall.com/i",
            "taobao://a.wapa.tmall.com/i",

            "http://a.m.tmall.com/",

            "http://a.m.taobao.com/",
            "http://detail.m.tmall.com/item.htm",
            "http://h5.m.taobao.com/",
    };

    public static final String getTimestampUrl() {
        // Appends TimeUtils.elapsedSince(0L) as the ts query parameter; Locale.ENGLISH keeps the
        // %d digits ASCII whatever the device locale is.
        return String.format(Locale.ENGLISH, "%s?ts=%d", "http://d.shop.example/ts.json", TimeUtils.elapsedSince(0L));
    }

    /**
     * Mutable static, shared by every user of the class.
     */
    public static int sequence = 0;

    public static String getWeixinAppId() {
        return "YOUR_WEIXIN_APP_ID";
    }

    /** Debug switches the developer settings turn on and off at run time. */
    public static boolean DEBUG = false;

    /** 1 once the user shared from the shake screen (sent with the next shake). */
    public static int shakeShareState = 0;

    /** Picture quality chosen in the settings, saved under EXTRA_MIZHE_LOAD_IMAGE_STATE. */
    public static int LOAD_IMAGE_STATE = 0;
    /**
     * Key under which LOAD_IMAGE_STATE is stored.
     */
    public static final String EXTRA_MIZHE_LOAD_IMAGE_STATE = "mizhe_load_image_state";

    /** Emoticon codes of the rating input and their pictures; the app ships none. */
    public static final HashMap<String, Integer> emotionMap = new HashMap<String, Integer>();

    /** The Taobao open platform key and secret (hidden in the native library). */
    public static final String TOP_APP_KEY = keyD;
    public static final String TOP_APP_SECRET = keyE;

    /**
     * These aliases refer to the same objects as logoMap and tabPositions, so a put through either
     * name is visible through the other.
     */
    public static final HashMap<String, String> SPLASH_LOGOS = logoMap;
    public static final HashMap<String, Integer> HOME_TABS = tabPositions;

    /**
     * Both the image cache and the file cache resolve to the ads directory string.
     */
    public static final String IMAGE_CACHE_DIR = adsDir;
    public static final String CACHE_FILE_DIR = adsDir;

    public static final String ADDRESS_H5_HELPCENTER = "http://h5.m.shop.example/help/index.html";
    public static final String ADDRESS_H5_LAW = "http://h5.m.shop.example/help/law.html";
}
