/*
 * Collects the app's static helpers: pixel and density conversion, formatting of epoch-second and
 * millisecond times, device and network probing, regex checks on user input and URLs, alert
 * dialogs that wire buttons to login or caller-supplied actions, sampled bitmap decoding, and
 * check-in alarm scheduling. Browsing history lives in one preference string: saveBrowHistory
 * appends "title,iid" entries joined by "=", and postBrowHistory splits that string and hands
 * batches to a background task. Static state is shared across calls: the update progressDialog,
 * the sDialog warning, a single reused mToast and a lazily read density. resetCheckinAlarmTime,
 * showCheckinAlarmNotification and setNextAlarmClock all build the receiver PendingIntent with
 * request code 10015, so each can cancel or replace the alarm the others set.
 */
package com.valsaro.mizhe.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.RebateWebViewActivity;
import com.valsaro.mizhe.activity.TaobaoAppMiddleWebviewActivity;
import com.valsaro.mizhe.activity.WebViewActivity;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.model.CheckinModel;
import com.valsaro.mizhe.model.MizheRegex;
import com.valsaro.mizhe.net.RequestParams;
import com.valsaro.mizhe.receiver.SignInReceiver;
import com.valsaro.mizhe.service.AutoUpdateService;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONObject;

/**
 * Every member is static; the class holds shared UI state in static fields, so methods that show
 * dialogs or toasts must run on a thread that can touch the UI.
 */
public class Utils {

    /**
     * Set only by checkForUpdate, which reads it to refuse a second check while one is showing,
     * and clears it itself only in the service branch.
     */
    static ProgressDialog progressDialog;
    /**
     * Shared formatter for dateFormat(long); its pattern gives a four-digit year, month and day
     * joined by hyphens.
     */
    private static SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Multiplies by the display density and adds 0.5 so the int cast rounds to nearest for
     * positive input, e.g. 11dp at density 1.5 gives 16.5 + 0.5 = 17.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Takes a dimension resource id, not a dp value; getDimensionPixelSize does the conversion and
     * rounding from the resource itself.
     */
    public static int dip2px(Context context, int resid) {
        return context.getResources().getDimensionPixelSize(resid);
    }

    /**
     * Inverse of dip2px with the same half-up rounding, e.g. 17px at density 1.5 gives 11.33 +
     * 0.5, cast to 11.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Looks up a hard-coded package name rather than the context's own; any exception leaves the
     * "unknown" default.
     */
    public static String getVersionName(Context context) {
        String versionName = "unknown";
        try {
            versionName = context.getPackageManager().getPackageInfo("com.valsaro.mizhe", 0).versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    /**
     * Returns 0 when the lookup throws, so callers comparing version codes must treat 0 as
     * unknown.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(MizheApplication.getApp().getPackageName(), 0).versionCode;
        } catch (Exception e) {
        }

        return versionCode;
    }

    /**
     * Returns null both when the lookup throws, for example a SecurityException without phone
     * permission, and when the device reports the all-zero placeholder id, so callers see one "no
     * id" value.
     */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String result = tm.getDeviceId();
            if (TextUtils.equals(result, "000000000000000")) {
                return null;
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Never returns an empty string: a missing or empty stored session becomes "0", unlike
     * buildLoginnedUrl, which reads the raw preference.
     */
    public static String getSession() {
        String session = PreferenceUtils.getString(MizheApplication.getApp(), "mizhe_pref_session");
        if (TextUtils.isEmpty(session)) {
            session = "0";
        }
        return session;
    }

    /**
     * Takes epoch seconds, not millis. itime is the age in seconds: under 60 gives "just now",
     * under an hour whole minutes, under a day whole hours, under three days whole days (e.g. 7200
     * s gives 2 hours, 180000 s gives 2 days), and anything older falls to the month-day
     * hour:minute format. A future timestamp has negative age and also reads as "just now".
     */
    public static String getTime(long wttime) {
        long ttime = System.currentTimeMillis() / 1000;
        long itime = ttime - wttime;
        String content = "";
        if (itime < 60) {
            content = "刚刚";
        } else if (itime < 60 * 60) {
            content = (int) (itime / 60) + "分钟前";
        } else if (itime < 60 * 60 * 24) {
            content = (int) (itime / 60 / 60) + "小时前";
        } else if (itime < 60 * 60 * 24 * 3) {
            content = (int) (itime / 24 / 60 / 60) + "天前";
        } else {
            content = timeStrMDHm(wttime);

        }
        return content;
    }

    /**
     * Like the other timeStr helpers, the argument is epoch seconds and is multiplied by 1000
     * before building the Date.
     */
    public static String timeStrYmdHm(long timemillis) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date curDate = new Date(timemillis * 1000);
        String str = formatter.format(curDate);
        return str;
    }

    /**
     * Two-digit year followed by month, each with its Chinese unit.
     */
    public static String timeStrYD(long timemillis) {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yy年MM月");
        String date = sDateFormat.format(new Date(timemillis * 1000));
        return date;
    }

    /**
     * Produces four digits with no separators: two-digit year, then two-digit month.
     */
    public static String timePureStrYD(long timemillis) {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyMM");
        String date = sDateFormat.format(new Date(timemillis * 1000));
        return date;
    }

    public static String timeStrMDHm(long timemillis) {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        String date = sDateFormat.format(new Date(timemillis * 1000));
        return date;
    }

    /**
     * Compares year, month and day fields in the default time zone, so two instants a minute apart
     * across local midnight are different days.
     */
    public static boolean areSameDay(Date time1, Date time2) {
        Calendar calendarA = Calendar.getInstance();
        calendarA.setTime(time1);
        Calendar calendarB = Calendar.getInstance();
        calendarB.setTime(time2);
        return calendarA.get(Calendar.YEAR) == calendarB.get(Calendar.YEAR) && calendarA.get(Calendar.MONTH) == calendarB.get(Calendar.MONTH) &&
                calendarA.get(Calendar.DAY_OF_MONTH) == calendarB.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Days between a past epoch-second timestamp and today's local midnight. Anything at or after
     * midnight gives 0. Otherwise the truncated day count minus one is made positive, e.g. one
     * hour before midnight gives -3600/86400 = 0, then -1, so 1; 90000 s before gives -1, then -2,
     * so 2.
     */
    public static int getInterval(long timestamp) {
        long temp = timestamp - getTimesmorning();
        return Math.abs(temp >= 0 ? 0 : ((int) (temp / 86400) - 1));
    }

    /**
     * Today's local midnight as epoch seconds, cast to int; every field below the day is zeroed so
     * the value is stable for the whole day.
     */
    public static int getTimesmorning() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return (int) (cal.getTimeInMillis() / 1000);
    }

    /**
     * Pixel width from the resources' display metrics, which reflects the current orientation; the
     * freshly created DisplayMetrics is replaced before use.
     */
    public static int getWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * Same as getWidth but for the height in pixels.
     */
    public static int getHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * Returns the extra info of the first CONNECTED entry in getAllNetworkInfo order; null when
     * there is no manager, no array, or no connected network, and the extra info itself may also
     * be null.
     */
    public static String getNetWorkState(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null)
            return null;
        else {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return info[i].getExtraInfo();
                    }
                }
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Unlike getVersionName, this uses the context's own package and catches only
     * NameNotFoundException, logging it before falling back to "unknown".
     */
    public static String getAppVersion(Context context) {
        PackageManager pm = context.getPackageManager();
        String appVersion;
        try {
            appVersion = pm.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = "unknown";
            e.printStackTrace();
        }
        return appVersion;
    }

    /**
     * Screen diagonal in pixels divided by 160 times density gives the diagonal in 160-per-inch
     * units, compared to 6.8. Example: 1080x1920 at density 3 gives about 2203 / 480 = 4.6, not a
     * pad; 1600x2560 at density 2 gives about 3019 / 320 = 9.4, a pad.
     */
    public static boolean IsPad(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        double density = dm.density;
        double diagonalPixels = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));
        double screenSize = diagonalPixels / (160 * density);
        if (screenSize > 6.8) {// 公认的认定标准
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds a display string from the model and release version with Chinese labels; the context
     * is not consulted.
     */
    public static String getMobileVersion(Context context) {
        return "型号" + Build.MODEL + ",系统" + Build.VERSION.RELEASE;
    }

    public static String getModel(Context context) {
        return Build.MODEL;
    }

    public static String getOS(Context context) {
        return Build.VERSION.RELEASE;
    }

    /**
     * Never returns null: a missing WifiManager, connection info or address all give an empty
     * string.
     */
    public static String getMac(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        String mac = info != null ? info.getMacAddress() : null;
        if (mac == null) {
            return "";
        }
        return mac;
    }

    /**
     * Public entry to the mixed device id; takes the application object so it works outside an
     * activity.
     */
    public static String getDeviceId(MizheApplication application) {
        return getUniqueID(application);
    }

    /**
     * Combines the phone device id and ANDROID_ID, each replaced by a fixed placeholder when
     * unavailable or throwing, then passes the concatenation through SecurityUtils.encrypt. If
     * encryption throws, the raw concatenation is returned, cut to 32 characters; with both
     * placeholders that is 13 + 11 = 24 characters, kept whole.
     */
    private static String getUniqueID(MizheApplication application) {
        String mixkey = null;
        String szImei = "NoTelephonyId";
        String m_szAndroidId = "NoAndroidId";

        try {
            TelephonyManager TelephonyMgr = (TelephonyManager) application
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Inner try so a SecurityException from getDeviceId alone keeps the placeholder
            // instead of skipping the null check below.
            try {
                szImei = TelephonyMgr.getDeviceId();
            } catch (Exception e) {
            }

            if (szImei == null) {
                szImei = "NoTelephonyId";
            }
        } catch (Exception e) {
        }

        try {
            m_szAndroidId = Settings.Secure.getString(application.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        if (m_szAndroidId == null) {
            m_szAndroidId = "NoAndroidId";
        }

        try {
            mixkey = SecurityUtils.encrypt(szImei + m_szAndroidId, false);
        } catch (Exception e) {
            mixkey = ((szImei + m_szAndroidId).length() > 32) ? (szImei + m_szAndroidId)
                    .substring(0, 32) : (szImei + m_szAndroidId);
        }

        return mixkey;
    }

    /**
     * Channel as reported by the Umeng analytics config, which is separate from
     * getChannel(Context), which reads an entry name inside the APK.
     */
    public static String getMarket() {
        Context application = MizheApplication.getApp();
        return AnalyticsConfig.getChannel(application);
    }

    /**
     * Builds n characters, each '0' plus a value from 0 to 9; n = 0 returns "" and a negative n
     * fails in the StringBuilder constructor.
     */
    public static String getRandCode(int n) {
        Random random = new Random(new Date().getTime());
        StringBuilder sb = new StringBuilder(n);
        for (int i = 0; i < n; i++) {
            sb.append((char) ('0' + random.nextInt(10)));
        }
        return sb.toString();
    }

    /**
     * Decrypts the stored config preference with SecurityUtils and reads one key. optString gives
     * "" for an absent key, so a blank or missing value falls back to constants for the two
     * app-key entries only; other keys can come back as "" or null. Decrypt or parse errors are
     * logged and treated as missing.
     */
    public static String getConfigByKey(Context context, String key) {
        String value = null;
        String result = PreferenceUtils.getString(context, "mizhe_pref_config");
        if (result.length() != 0) {
            try {
                result = SecurityUtils.decrypt(result);
                final JSONObject json = new JSONObject(result);
                value = json.optString(key);
            } catch (Exception e) {
                MizheLog.e("config: ", e);
            }
        }
        if (TextUtils.isEmpty(value)) {
            if (key.equals("top_app_key")) {
                value = Consts.TOP_APP_KEY;
            } else if (key.equals("top_app_secret")) {
                value = Consts.TOP_APP_SECRET;
            }
        }
        return value;
    }

    /**
     * Truncates rather than rounds to two decimals using the text of the double, e.g. 12.345
     * becomes "12.34" and 5.0 becomes "5.0" plus "0" = "5.00"; the percent sign is appended
     * afterwards. Each call also logs the raw value at error level.
     */
    @SuppressWarnings("static-access")
    public static String decimalFormat(boolean withPercentSign, double d) {
        String comm = String.valueOf(d);
        MizheLog.e("commiss", "comm" + comm);
        if (comm.split("\\.")[1].length() > 1) {
            comm = comm.split("\\.")[0] + "." + comm.split("\\.")[1].substring(0, 2);
        } else {
            comm = comm + "0";
        }
        if (withPercentSign) {
            comm += "%";
        }
        return comm;
    }

    /**
     * The ^ and $ anchors make find() act as a whole-string match; the last label must be 2 to 4
     * letters, so a host ending in a 6-letter label fails.
     */
    public static boolean validateEmail(String email) {
        Pattern pattern = Pattern
                .compile("^[_\\.0-9a-zA-Z+-]+@([0-9a-zA-Z]+[0-9a-zA-Z-]*\\.)+[a-zA-Z]{2,4}$");
        Matcher matcher = pattern.matcher(email);
        return matcher.find();
    }

    /**
     * Returns the first match of the scheme-or-www pattern, or null if none; the counter stops the
     * loop after one match. A match runs until the first character outside the class, such as a
     * space or a CJK character.
     */
    public static String validateUrl(String TEXT) {
        String reg = "(http://|https://|www\\.)([a-zA-z0-9\\.\\-%/\\?&_=\\+#:~!,'\\*\\^$]+)";
        Pattern regex = Pattern.compile(reg);
        Matcher matcher = regex.matcher(TEXT);
        int i = 0;
        String str = null;
        while (matcher.find() && i == 0) {
            str = matcher.group();
            i++;
        }
        return str;
    }

    /**
     * matches() needs the whole string, but the lazy [\d\D]*? parts can absorb anything, so the
     * result is true whenever the text contains one of the four suffixes anywhere, with or without
     * a scheme.
     */
    public static boolean checkUrl(String text) {
        String reg = "(http://|https://)?[\\d\\D]*?(\\.com|\\.cn|\\.net|\\.org)[\\d\\D]*?";
        Pattern regex = Pattern.compile(reg);
        Matcher matcher = regex.matcher(text);
        return matcher.matches();
    }

    /**
     * Same pattern as validateUrl; groups 1 and 2 together span the whole match, so the result
     * equals the first full match, or null.
     */
    public static String fetchUrl(String text) {
        String reg = "(http://|https://|www\\.)([a-zA-z0-9\\.\\-%/\\?&_=\\+#:~!,'\\*\\^$]+)";
        Pattern regex = Pattern.compile(reg);
        Matcher matcher = regex.matcher(text);
        String str = null;
        if (matcher.find()) {
            str = matcher.group(1) + matcher.group(2);
        }
        return str;
    }

    /**
     * Formats with two decimals, then strips trailing zeros and a bare dot. Examples: 25/10 gives
     * "2.50" then "2.5"; 1001/1000 gives "1.00" then "1." then "1"; 300/100 divides evenly and has
     * no dot to strip. states must be non-zero.
     */
    public static String deRound(int itot, int states) {
        String ftot = deRound(itot, states, 2);
        if (ftot.indexOf(".") >= 0) {
            // 去掉多余的0
            int i = ftot.length() - 1;
            while (ftot.charAt(i) == '0') {
                i--;
            }
            if (ftot.charAt(i) == '.') {
                i--;
            }

            ftot = ftot.substring(0, i + 1);
        }
        return ftot;
    }

    /**
     * An even division returns the integer quotient as text; otherwise String.format rounds
     * half-up to the requested places, e.g. 2/3 with 2 places gives "0.67". A zero states throws
     * ArithmeticException from the modulo.
     */
    public static String deRound(int itot, int states, int decimals) {
        if (itot % states == 0) {
            return String.valueOf(itot / states);
        } else {
            String stringFormat = "%." + decimals + "f";
            return String.format(stringFormat, (double) itot / states);
        }
    }

    /**
     * Exactly eleven ASCII digits with no prefix or separator check; validatePost below needs
     * exactly six and validateNum one or more, so an empty string fails all three.
     */
    public static boolean validatePhone(String text) {
        Pattern p = Pattern.compile("\\d{11}");
        Matcher m = p.matcher(text);
        return m.matches();
    }

    public static boolean validatePost(String text) {
        Pattern p = Pattern.compile("\\d{6}");
        Matcher m = p.matcher(text);
        return m.matches();
    }

    public static boolean validateNum(String text) {
        Pattern p = Pattern.compile("\\d+");
        Matcher m = p.matcher(text);
        return m.matches();
    }

    /**
     * True if the link contains any of the three keys served by AppConfig, checked in order.
     */
    public static boolean validateSclick(String linkurl) {
        return linkurl.contains(AppConfig.getInstance().getSclickKey1())
                || linkurl.contains(AppConfig.getInstance().getSclickKey2())
                || linkurl.contains(AppConfig.getInstance().getSclickKey3());
    }

    /**
     * find() succeeds if the Chinese term, either query fragment, or the listed host prefix
     * appears anywhere in the text.
     */
    public static boolean validateJuhuasuan(String text) {
        String midreg = "(聚划算)|(=jhs)|(=jubuy)|(http://ju\\.m\\.taobao\\.com)";
        Pattern midpattern = Pattern.compile(midreg);
        Matcher matcher = midpattern.matcher(text);
        return matcher.find();
    }

    /**
     * True only when the URL lacks the literal ttid parameter text and its parsed host contains
     * one of the two domains; a relative URL has a null host and returns false.
     */
    public static boolean validateTTIDParas(String updateUrl) {
        String midreg = "ttid=TTID_PLACEHOLDER";
        Pattern midpattern = Pattern.compile(midreg);
        String host = Uri.parse(updateUrl).getHost();
        return !midpattern.matcher(updateUrl).find() && host != null
                && (host.contains("taobao.com") || host.contains("tmall.com"));
    }

    /**
     * find() succeeds when either of the two domains in the pattern appears anywhere in the text,
     * not only in a host.
     */
    public static boolean validateSubTitle(String text) {
        String midreg = "((tmall|taobao)\\.com)";
        Pattern midpattern = Pattern.compile(midreg);
        Matcher matcher = midpattern.matcher(text);
        return matcher.find();
    }

    /**
     * Asks the package manager whether any activity resolves the intent; checking this before
     * startActivity avoids ActivityNotFoundException.
     */
    public static boolean validIntent(Activity a, Intent intent) {
        return a.getPackageManager().resolveActivity(intent,
                PackageManager.GET_RESOLVED_FILTER) != null;
    }

    /**
     * On API 12 and above the task runs on the shared thread pool so it can run alongside other
     * tasks instead of queuing on the default serial executor; API 11 itself takes the execute()
     * branch.
     */
    @TargetApi(11)
    public static void executeTask(AsyncTask task) {
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }

    }

    /**
     * params is typed Object, so the varargs call wraps it and the task receives a one-element
     * array even when params is itself an array.
     */
    @TargetApi(11)
    public static void executeTask(AsyncTask task, Object params) {
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            task.execute(params);
        }
    }

    /**
     * Dismisses any warning still shown through sDialog first, so repeated calls leave at most one
     * of these dialogs up; errors from dismissing are printed and ignored. The cancel-labelled
     * button gets an OpenIntentClickListener for the intent and the confirm button a
     * LoginActivityDialogListener.
     */
    @TargetApi(14)
    public static void showDialogBeforeGoToWeb(final Activity activity, final Intent intent) {
        if (sDialog != null && sDialog.isShowing()) {
            try {
                sDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            sDialog = null;
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提醒");
        builder.setMessage(activity.getString(R.string.unloginned_warning)).setNegativeButton(R.string.unloginned_cancel, new OpenIntentClickListener(activity, intent))
                .setPositiveButton(R.string.unloginned_sure, new LoginActivityDialogListener(activity));
        sDialog = builder.show();
    }

    /**
     * Same buttons as showDialogBeforeGoToWeb with a different message, but it is not tracked in
     * sDialog, so repeated calls can stack dialogs.
     */
    public static void showDialogBeforeGoToActivity(final Activity activity, final Intent intent) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提醒");
        builder.setMessage(activity.getString(R.string.unloginned_msg)).setNegativeButton(R.string.unloginned_cancel, new OpenIntentClickListener(activity, intent))
                .setPositiveButton(R.string.unloginned_sure, new LoginActivityDialogListener(activity)).show();
    }

    /**
     * setCancelable(false) blocks back and outside touches, so the dialog closes only through one
     * of its two buttons; the positive one runs the runnable through RunnableClickListener.
     */
    @TargetApi(14)
    public static void showDialogWhenCanNotGoToActivity(Context ctx, int msgId, int btnMsgId, final Runnable runnable, int btnCancelMsgId) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle("提示");
        builder.setCancelable(false);
        builder.setMessage(ctx.getString(msgId)).setNegativeButton(btnCancelMsgId, new CancelDialogListener())
                .setPositiveButton(btnMsgId, new RunnableClickListener(runnable)).show();
    }

    /**
     * Both buttons wrap caller runnables and the dialog cannot be cancelled, so exactly one of
     * action or cancelAction is reached through the buttons; setIcon receives a numeric resource
     * id directly.
     */
    @TargetApi(14)
    public static void showDialogBeforeAction(final Context context, String message, int btnMsgId, final Runnable action, int btnCancelMsgId,
                                              final Runnable cancelAction) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("特惠精选");
        builder.setIcon(2130903052);
        builder.setCancelable(false);
        builder.setMessage(message).setNegativeButton(btnCancelMsgId, new RunnableClickListener(cancelAction))
                .setPositiveButton(btnMsgId, new RunnableClickListener(action)).show();
    }

    /**
     * Resolves the message resource and delegates to the String overload.
     */
    public static void showDialogBeforeAction(final Context context, int messageId, int btnMsgId, Runnable action, int btnCancelMsgId,
                                              final Runnable cancelAction) {
        showDialogBeforeAction(context, context.getString(messageId), btnMsgId, action, btnCancelMsgId, cancelAction);
    }

    /**
     * Uses the shared not-logged-in message as the default text.
     */
    public static void showDialogBeforeAction(final Context context, final Runnable runnable) {
        showDialogBeforeAction(context, R.string.unloginned_msg, runnable);
    }

    /**
     * The cancel button runs the caller's runnable, while the confirm button gets a
     * LoginContextDialogListener, so this variant works from any Context rather than needing an
     * Activity.
     */
    @TargetApi(14)
    public static void showDialogBeforeAction(final Context context, int msgId, final Runnable runnable) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提醒");
        builder.setMessage(context.getString(msgId)).setNegativeButton(R.string.unloginned_cancel, new RunnableClickListener(runnable))
                .setPositiveButton(R.string.unloginned_sure, new LoginContextDialogListener(context)).show();
    }

    /**
     * The caller supplies the message text; the negative button only gets a CancelDialogListener,
     * so declining triggers no action of its own.
     */
    @TargetApi(14)
    public static void showLoginDialog(final Activity activity, String msg) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提醒");
        builder.setMessage(msg).setNegativeButton(R.string.no, new CancelDialogListener())
                .setPositiveButton(R.string.unloginned_sure, new LoginActivityDialogListener(activity)).show();
    }

    /**
     * Same wiring as showDialogBeforeGoToWeb but without closing or recording a previous dialog.
     */
    @TargetApi(14)
    public static void showRebateLoginDialog(final Activity activity, final Intent intent) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提醒");
        builder.setMessage(activity.getString(R.string.unloginned_warning)).setNegativeButton(R.string.unloginned_cancel, new OpenIntentClickListener(activity, intent))
                .setPositiveButton(R.string.unloginned_sure, new LoginActivityDialogListener(activity)).show();
    }


    /**
     * True if any entry is CONNECTED and its type name equals "WIFI" ignoring case; false for a
     * missing manager, a null array, or no match.
     */
    public static boolean isWifiAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null)
            return false;
        else {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED && info[i].getTypeName().equalsIgnoreCase("WIFI")) {
                        return true;
                    }
                }
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * True as soon as any entry reports CONNECTED, whatever its type.
     */
    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null)
            return false;
        else {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Appends the server timestamp to the target URL as a bare query item, e.g. ts = 1000 turns
     * "/a" into "/a?1000" and "/a?x=1" into "/a?x=1&1000". The parameters are collected, a sign is
     * computed over getParamString(true) before "sign" itself is added so it is not part of its
     * own input, and the final URL uses getParamString(false). Any exception returns the base URL
     * with no parameters.
     */
    public static String buildLoginnedUrl(String url) {
        String reUrl = "http://api.rebate.example/login/trust.html";
        try {
            RequestParams params = new RequestParams();

            long ts = TimeUtils.getServerTime(0L);
            if (url.contains("?")) {
                url = url + "&" + ts;
            } else {
                url = url + "?" + ts;
            }
            String session = PreferenceUtils.getString(MizheApplication.getApp(),
                    "mizhe_pref_session");
            String udid = getDeviceId(MizheApplication.getApp());
            params.put("ts", String.valueOf(ts));
            params.put("t", url);
            params.put("udid", udid);
            params.put("session", session);
            params.put("os", "Android");
            params.put("version", getVersionName(MizheApplication.getApp()));
            String sign = SecurityUtils.encrypt(params.getParamString(true), true);
            params.put("sign", sign);
            reUrl = "http://api.rebate.example/login/trust.html" + "?" + params.getParamString(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reUrl;
    }

    /**
     * Maps a category id onto 1 to 5 by remainder, with multiples of 5 mapped to 5, e.g. 7 gives 2
     * and 10 gives 5; a later call with the same template id overwrites the earlier child id.
     */
    @SuppressWarnings("unused")
    private static void setMap(HashMap<Integer, Integer> map, Integer realCatId, Integer childCatId) {
        int templateCatId = realCatId % 5 == 0 ? 5 : realCatId % 5;
        map.put(templateCatId, childCatId);
    }

    /**
     * Tries the configured regexes in order and returns the capture group named by the first that
     * finds a match, or null when none match; the group itself may be null if it did not take part
     * in the match.
     */
    public static String getNumIID(String url) {
        String str = null;
        for (MizheRegex re : AppConfig.getInstance().getRegexes()) {
            MizheLog.d("config",
                    "re.reString " + (re == null ? "null" : re.reg));
            Pattern pattern = Pattern.compile(re.reg);
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                str = matcher.group(re.group);
                MizheLog.d("config",
                        "numiid :" + (str == null ? "null" : str));
                return str;
            }

        }
        return str;
    }

    /**
     * Sets day 1, then roll moves DAY_OF_MONTH back one without changing the month, wrapping to
     * the month's last day, e.g. 30 in a 30-day month. Hours, minutes and seconds stay at the
     * current time of day.
     */
    public static long getLastDayOfMonth() {
        Calendar cal = Calendar.getInstance();
        cal.set(cal.DAY_OF_MONTH, 1);
        cal.roll(cal.DAY_OF_MONTH, -1);
        return cal.getTimeInMillis();
    }

    /**
     * Day 5 of the current month at the current time of day, in milliseconds.
     */
    public static long getFifthDayOfMonth() {
        Calendar cal = Calendar.getInstance();
        cal.set(cal.DAY_OF_MONTH, 5);
        return cal.getTimeInMillis();
    }

    /**
     * Both bounds carry the current time of day, so the window is effectively the days strictly
     * between the fifth and the month's last day.
     */
    public static boolean canExchangeFee() {
        return System.currentTimeMillis() > getFifthDayOfMonth()
                && System.currentTimeMillis() < getLastDayOfMonth();
    }

    /**
     * Base intent for WebViewActivity with the from_tuan_brand flag set; callers add url and title
     * extras, as showCheckinAlarmNotification does.
     */
    public static Intent getWebViewIntent(Context cxt) {
        Intent intent = new Intent(cxt, WebViewActivity.class);
        intent.putExtra("from_tuan_brand", true);
        return intent;
    }

    /**
     * A zero id means the framework does not define this view id, so the app's own compat id is
     * searched instead; otherwise the framework view is used, with the toolbar as a fallback.
     */
    public static View getActionbarContainer(Activity act) {
        int resid = act.getResources().getIdentifier("action_bar_container", "id", "android");
        if (resid == 0) {
            return act.findViewById(R.id.action_bar_container);
        }
        // The app's screens have no window action bar: their action bar is BaseActivity's Toolbar.
        View container = act.findViewById(resid);
        return container != null ? container : act.findViewById(R.id.toolbar);
    }

    /**
     * Same lookup as getActionbarContainer, but with no toolbar fallback, so it can return null.
     */
    public static View getSplitActionBar(Activity act) {
        int resid = act.getResources().getIdentifier("split_action_bar", "id", "android");
        if (resid == 0) {
            return act.findViewById(R.id.split_action_bar);
        }
        return act.findViewById(resid);
    }

    /**
     * 浏览历史十个一提交
     *
     * @param context
     */

    public static void postBrowHistory(final Context context, boolean isEvent) {
        // Entries are "title,iid" joined by "=". The split only cuts at an "=" preceded by a comma
        // and up to 19 digits, so "A=B,1=C,2" yields "A=B,1" and "C,2", keeping an "=" inside a
        // title. A history with no "=" holds one entry and is never posted. Otherwise it posts
        // once there are 10 or more entries, or on any isEvent call. Each entry splits at its last
        // comma, so titles may contain commas. The task runs on the application executor.
        String historyMsg = PreferenceUtils.getString(context, "browHistoryShare", "");
        if (!TextUtils.isEmpty(historyMsg) && historyMsg.contains("=")) {
            int len = historyMsg.trim().split("(?<=,-?\\d{1,19})=").length;
            if (len > 9 || isEvent) {
                final String[] titles = new String[len];
                final String[] iids = new String[len];
                String[] msgs = historyMsg.split("(?<=,-?\\d{1,19})=");

                for (int i = 0; i < len; i++) {
                    String msg = msgs[i];
                    int comma = msg.lastIndexOf(',');
                    titles[i] = msg.substring(0, comma);
                    iids[i] = msg.substring(comma + 1);
                }
                MizheApplication.getApp().getExecutor().execute(new BrowHistoryPostTask(context, titles, iids));
            }
        }
    }

    /**
     * 将图片转换成圆形或者椭圆形图片
     *
     * @param bitmap
     * @return
     */

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        // Paints an opaque round rect with radius half the width onto a transparent ARGB canvas,
        // then SRC_IN keeps source pixels only where that mask is opaque, so a 100x100 input
        // becomes a 100x100 circle. The radius uses integer division, so a width of 101 gives 50.
        // On any Exception or OutOfMemoryError the input bitmap is returned unchanged.
        try {
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            final int color = 0xff424242;
            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF rectF = new RectF(rect);
            float roundPx = bitmap.getWidth() / 2;
            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
            bitmap = output;
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }
        return bitmap;
    }

    public static Bitmap decodeBitmap(Context context, String bitmapPath, int maxWidth, int maxHeight) throws IOException {
        InputStream is = null;
        boolean isExternal = bitmapPath.startsWith("content://");
        if (!isExternal) {
            File file = new File(bitmapPath);
            if (!file.exists()) {
                is = context.getContentResolver().openInputStream(Uri.parse(bitmapPath));
                isExternal = true;
            } else {
                is = new FileInputStream(file);
            }
        } else {
            is = context.getContentResolver().openInputStream(Uri.parse(bitmapPath));
        }

        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call returns null and only fills outWidth and
        // outHeight.
        BitmapFactory.decodeStream(is, null, o);
        is.close();
        int scale = 1;
        int imageHeight = o.outHeight;
        int imageWidth = o.outWidth;

        // Picks the smaller of the two rounded ratios, so the tighter side stays near its limit,
        // e.g. 4000x3000 into 1000x1000 gives ratios 4 and 3 and sample size 3. A ratio can round
        // to 0, e.g. 1200x100 into 1000x1000, and a sample size of 0 or 1 decodes at full size.
        if (imageHeight > maxHeight || imageWidth > maxWidth) {
            int scaleHeight = Math.round((float) imageHeight / maxHeight);
            int scaleWidth = Math.round((float) imageWidth / maxWidth);
            scale = scaleHeight >= scaleWidth ? scaleWidth : scaleHeight;
        }

        o.inSampleSize = scale;
        o.inJustDecodeBounds = false;
        o.outWidth = maxWidth;
        o.outHeight = maxHeight;

        InputStream in = null;
        if (isExternal) {
            in = context.getContentResolver().openInputStream(Uri.parse(bitmapPath));
        } else {
            in = new FileInputStream(new File(bitmapPath));
        }

        try {
            // Returns null if the stream cannot be decoded; the finally block closes the second
            // stream either way.
            return BitmapFactory.decodeStream(in, null, o);
        } finally {
            in.close();
        }
    }

    /**
     * Appends "=title,iid" to the existing string, or stores the bare pair when it is empty,
     * producing the format postBrowHistory splits. The string keeps growing until cleanBrowHistory
     * removes it.
     */
    public static void saveBrowHistory(Context context, String title, long iid) {
        String historyMsg = PreferenceUtils.getString(context, "browHistoryShare", "");
        if (!TextUtils.isEmpty(historyMsg)) {
            StringBuilder builder = new StringBuilder();
            builder.append(historyMsg).append("=").append(title).append(",").append(iid);
            PreferenceUtils.setString(context, "browHistoryShare", builder.toString());
        } else {
            PreferenceUtils.setString(context, "browHistoryShare", title + "," + iid);
        }
    }

    /**
     * Deletes the whole history key, so the next save starts a new string with no leading
     * separator.
     */
    public static void cleanBrowHistory(Context context) {
        PreferenceUtils.removeData(context, "browHistoryShare");
    }

    /**
     * Recycles the shown BitmapDrawable's pixels, but the view still holds the drawable, so
     * callers must give the view a new drawable before it draws again; errors are ignored.
     */
    public static void recycleImageView(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        try {
            Drawable dra = imageView.getDrawable();
            if (dra != null && dra instanceof BitmapDrawable) {
                Bitmap bm = ((BitmapDrawable) dra).getBitmap();
                if (bm != null && !bm.isRecycled()) {
                    bm.recycle();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * True only when none of the three markers appears in um and curUrl does not contain the
     * listed host.
     */
    public static boolean isJhsRebate(String um, String curUrl) {
        return !um.contains("tracelog=jubuyitnow") && !um.contains("tg_key=jhs") && !um.contains("ju.taobao.com")
                && !curUrl.contains("jhs.m.taobao.com");
    }

    /**
     * Reads the debuggable flag from the running application's manifest info, not from a build
     * constant.
     */
    public static boolean isDebug() {
        return (MizheApplication.getApp().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Key and value are appended unencoded, so callers must escape them; "?" starts the query if
     * absent, otherwise "&" is used, e.g. "/p" becomes "/p?os=Android" and "/p?a=1" becomes
     * "/p?a=1&os=Android".
     */
    public static String appendArgs(String url, String key, String value) {
        if (url.contains("?")) {
            url = url + "&" + key + "=" + value;
        } else {
            url = url + "?" + key + "=" + value;
        }
        return url;
    }

    /**
     * Both checks read the URI parsed once from the original string, so an existing os or version
     * parameter prevents a duplicate; getQueryParameter throws on an opaque URI, so url must be
     * hierarchical.
     */
    public static String appendArgsIfNeed(String url) {
        Uri uri = Uri.parse(url);
        if (TextUtils.isEmpty(uri.getQueryParameter("os"))) {
            url = Utils.appendArgs(url, "os", "Android");
        }
        if (TextUtils.isEmpty(uri.getQueryParameter("version"))) {
            url = Utils.appendArgs(url, "version", getVersionName(MizheApplication.getApp()));
        }
        return url;
    }

    /**
     * Public wrapper over the private gotoTaobaoApp routine.
     */
    public static void goToTaobao(String num_iid, Activity activity) {
        gotoTaobaoApp(num_iid, activity);
    }

    /**
     * Compares host plus path, with one trailing slash removed, to a fixed host, so only that bare
     * host with an empty or "/" path matches and any query is ignored; a null url throws inside
     * the try and returns false.
     */
    public static boolean isMineBexH5Host(String url) {
        try {
            final Uri uri = Uri.parse(url);
            String subUrl = uri.getHost() + uri.getPath();
            if (subUrl.endsWith("/")) {
                subUrl = subUrl.substring(0, subUrl.length() - 1);
            }
            return TextUtils.equals(subUrl, "m.mall.example");
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * True when either of the two packages is installed; a lookup that throws counts as not
     * installed.
     */
    public static boolean isMineBexAppExist(Context context) {
        PackageInfo mineBexInfo = null;
        PackageInfo beiTuanInfo = null;
        try {
            mineBexInfo = context.getPackageManager().getPackageInfo("com.valsaro.minebex", 0);
        } catch (Exception e) {
            mineBexInfo = null;
        }
        try {
            beiTuanInfo = context.getPackageManager().getPackageInfo("com.valsaro.tuan", 0);
        } catch (Exception e) {
            beiTuanInfo = null;
        }
        return mineBexInfo != null || beiTuanInfo != null;
    }

    /**
     * Builds the item URL from the configured format. If the external package is installed and its
     * version name with dots removed parses to at least 372 (e.g. "3.7.2" gives 372, "10.0.0"
     * gives 1000), the middle web view opens; a lower version (e.g. "3.6.0" gives 360) opens the
     * rebate web view with FLAG_ACTIVITY_NEW_TASK. A missing package also opens the rebate web
     * view, without that flag, and a non-numeric version name opens the middle web view.
     */
    private static void gotoTaobaoApp(String num_iid, final Activity activity) {
        String title = activity.getString(R.string.webview_groupbuy_title);
        String url = String.format(AppConfig.getInstance().getTaobaoUrlFormat(), num_iid);
        try {
            PackageInfo pi = activity
                    .getPackageManager()
                    .getPackageInfo("com.taobao.taobao", 0);
            if (pi != null
                    && (pi == null || (pi != null && Integer
                    .parseInt(pi.versionName.replace(".", "")) >= 372))) {
                Intent intent = new Intent(activity, TaobaoAppMiddleWebviewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("num_iid", num_iid);
                IntentUtils.startActivityAnimFromLeft(activity, intent);
            } else {
                Intent intent = new Intent(activity, RebateWebViewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                intent.putExtra("num_iid", num_iid);
                IntentUtils.startActivityAnimFromLeft(activity, intent);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Intent intent = new Intent(activity, RebateWebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("num_iid", num_iid);
            IntentUtils.startActivityAnimFromLeft(activity, intent);
        } catch (NumberFormatException e2) {
            Intent intent = new Intent(activity, TaobaoAppMiddleWebviewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("num_iid", num_iid);
            IntentUtils.startActivityAnimFromLeft(activity, intent);
            e2.printStackTrace();
        }
    }

    /**
     * Fixed Chinese title and text; the buttons get an IgnoreDialogListener and a
     * CheckUpdateClickListener for the activity.
     */
    public static void showUpdateDialog(final Activity activity) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("小助手提醒");
        builder.setMessage("该功能需要升级后才能使用,是否升级?").setNegativeButton("取消", new IgnoreDialogListener())
                .setPositiveButton("升级", new CheckUpdateClickListener(activity)).show();
    }

    /**
     * From API 11 the content ClipboardManager stores a labelled ClipData; older releases use the
     * text ClipboardManager, which takes no label, so label is dropped there.
     */
    @TargetApi(11)
    public static void copyToClipBoard(Context context, String content, String label) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) context
                    .getSystemService(android.content.Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(label, content);
            clipboard.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
                    .getSystemService(android.content.Context.CLIPBOARD_SERVICE);
            clipboard.setText(content);
        }
    }

    /**
     * createInstance runs first because older platform versions need a CookieSyncManager before
     * CookieManager is used; every WebView cookie in the app is removed, not just one site's.
     */
    public static void clearCookies() {
        CookieSyncManager.createInstance(MizheApplication.getApp());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }

    /**
     * 以最省内存的方式读取本地资源的图片
     */
    public static Bitmap readBitMap(Context context, int resId) {
        // RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha, so a 100x100 image takes
        // 20,000 bytes rather than 40,000; the purgeable flags only take effect on older platform
        // releases.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            FileUtils.closeQuietly(is);
        }
    }

    /**
     * Returns an empty AdsMap when parsing throws, e.g. for an opaque URI, but passes through null
     * when the URI simply has no query.
     */
    public static AdsMap uriToAdsMap(Uri uri) {
        AdsMap adsMap = null;
        try {
            adsMap = getUriQueryParameterMap(uri);
        } catch (Exception e) {
            e.printStackTrace();
            adsMap = new AdsMap();
        }
        return adsMap;
    }

    /**
     * Walks the raw query one "&" chunk at a time and splits each at its first "=" inside that
     * chunk; names and values are decoded only after splitting, so an encoded "&" or "=" stays
     * inside its value. Example: "a=1&b=x%20y" gives a to "1" and b to "x y".
     */
    public static AdsMap getUriQueryParameterMap(Uri uri) {
        if (uri.isOpaque()) {
            throw new UnsupportedOperationException("This isn't a hierarchical URI.");
        }

        String query = uri.getEncodedQuery();
        if (query == null) {
            return null;
        }

        AdsMap queryMap = new AdsMap();
        int start = 0;
        do {
            int next = query.indexOf('&', start);
            int end = (next == -1) ? query.length() : next;

            int separator = query.indexOf('=', start);
            if (separator > end || separator == -1) {
                separator = end;
            }

            String name = query.substring(start, separator);
            String value = query.substring(separator + 1, end);
            queryMap.put(Uri.decode(name), Uri.decode(value));

            // Move start past this parameter.
            start = end + 1;
        } while (start < query.length());

        return queryMap;
    }

    /**
     * 生成ViewPager中Fragment的tag名
     *
     * @param viewId
     * @param index
     * @return
     */

    public static String makeFragmentName(int viewId, long index) {
        // Builds the same tag that FragmentPagerAdapter gives its fragments, so findFragmentByTag
        // can fetch a page; index must be the adapter's item id, which defaults to the page
        // position.
        return "android:switcher:" + viewId + ":" + index;
    }

    public static boolean validUri(String uri) {
        Pattern pattern = Pattern.compile(".+://.*");
        Matcher matcher = pattern.matcher(uri);
        return matcher.matches();
    }

    /**
     * With showToast, a check already showing its progress dialog makes this call return at once,
     * so taps do not start parallel checks. Update mode 0 hands the check to UmengUpdateAgent with
     * auto-popup off, Wi-Fi only and a CheckUpdateListener, leaving the dialog up in that branch.
     * Any other mode starts AutoUpdateService with the showtoast extra and dismisses the dialog
     * right away.
     */
    public static void checkForUpdate(final Activity activity, boolean showToast) {
        if (showToast) {
            if (progressDialog != null && progressDialog.isShowing()) {
                if (progressDialog.isShowing()) {
                    return;
                }
            } else {
                progressDialog = ProgressDialog.show(activity, "提示",
                        activity.getString(R.string.check_update));
            }
        }

        if (AppConfig.getInstance().getUpdateMode() == 0) {
            /** 不自动弹出更新提示 */
            UmengUpdateAgent.setUpdateAutoPopup(false);
            /** 只在WIFI状态下自动检测更新 */
            UmengUpdateAgent.setUpdateOnlyWifi(true);
            UmengUpdateAgent.setUpdateListener(new CheckUpdateListener(showToast, activity));
            UmengUpdateAgent.update(activity);
        } else {
            Intent intent = new Intent(activity, AutoUpdateService.class);
            intent.putExtra("showtoast", showToast);
            activity.startService(intent);
            if (showToast && progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * Bundle.getString returns null for a non-string value, so numeric meta-data reads as null
     * here; getRegionDbVersion uses getInt for its integer entry. An empty key or a failed lookup
     * also returns null.
     */
    public static String getMateData(String metaKey) {
        String metaData = null;
        if (!TextUtils.isEmpty(metaKey)) {
            try {
                ApplicationInfo applicationInfo = MizheApplication.getApp().getPackageManager()
                        .getApplicationInfo(MizheApplication.getApp().getPackageName(), PackageManager.GET_META_DATA);
                metaData = applicationInfo.metaData.getString(metaKey);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return metaData;
    }

    /**
     * 按展示尺寸缩放加载资源图片
     * @param resources Resource资源
     * @param resId 图片的资源id
     * @param reqWidth 图片展示时的宽度
     * @param reqHeight 图片展示时的高度
     * @return 缩放后的Bitmap
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources resources, int resId,
                                                         int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Returns null and only fills outWidth and outHeight in options, which
        // calculateInSampleSize reads next.
        BitmapFactory.decodeResource(resources, resId, options);
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resources, resId, options);
    }


    /**
     * 获取图片的缩放比例
     * @param options BitMap的Options对象
     * @param reqWidth 展示时的宽度
     * @param reqHeight 展示时的高度
     * @return round 缩放比例
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        // Example: 2048x1536 for a 512x512 view gives ratios 4 and 3, so 3. A ratio can round to 0
        // when one side is much smaller than its target, e.g. 100 tall for a 500 target, and the
        // check below raises that to 1.
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // Choose the smallest ratio as inSampleSize value, this willl guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        if (inSampleSize <= 0) {
            inSampleSize = 1;
        }
        return inSampleSize;
    }

    /**
     * 把浏览次数转换成显示格式
     * @param viewNums 浏览次数
     * @return String 返回格式
     */
    public static String getViewTimes(int viewNums) {
        // Below 10,000 the raw count is shown; below a million, one decimal in units of ten
        // thousand (12,345 gives "1.2万"); from a million up the quotient is truncated to an
        // integer (2,345,678 gives "234万").
        String viewTimes;
        if (viewNums < 10000) {
            viewTimes = String.valueOf(viewNums);
        } else if (viewNums < 1000000) {
            viewTimes = String.format("%.1f万", (float) viewNums / 10000);
        } else {
            // 单位：w
            viewTimes = String.format("%d万", (int) ((float) viewNums / 10000));
        }
        return viewTimes;
    }

    /**
     * 把毫秒时间格式化成yyyy-MM-dd
     * @param time 时间。以毫秒为单位
     * @return String 格式化后的时间String
     */
    public static String dateFormat(long time) {
        // Takes milliseconds, unlike the timeStr helpers above, which take seconds.
        return df.format(time);
    }

    /**
     * 把long时间格式化
     * @param time long型时间
     * @param dateFormat 时间格式
     * @return dataStr Format后的时间str
     */
    public static String dateFormat(long time, String dateFormat) {
        // Builds a new formatter for each call; an invalid pattern throws IllegalArgumentException
        // to the caller.
        SimpleDateFormat mSdF = new SimpleDateFormat(dateFormat);
        String dataStr = mSdF.format(time);
        return dataStr;
    }


    /**
     * getInt returns the default 0 when the key is absent or not an integer; NameNotFoundException
     * is printed and also yields 0.
     */
    public static long getRegionDbVersion() {
        long version = 0;
        try {
            ApplicationInfo applicationInfo = MizheApplication.getApp().getPackageManager()
                    .getApplicationInfo(MizheApplication.getApp().getPackageName(), PackageManager.GET_META_DATA);
            version = applicationInfo.metaData.getInt("REGION_DB", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static boolean isColor(String value) {
        // find() accepts a hex colour anywhere in the text, so "#abcdef12" and "x#ABCDEF" both
        // pass on their first six digits.
        Pattern pattern = Pattern.compile("#[0-9a-fA-F]{6}");
        Matcher matcher = pattern.matcher(value);
        return matcher.find();
    }

    /**
     * Same output as timeStrMDHm: epoch seconds formatted as month-day hour:minute.
     */
    public static String timeStrmdHm(long timemillis) {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        String date = sDateFormat.format(new java.util.Date(timemillis * 1000));
        return date;
    }

    /**
     * Tracks only the dialog shown by showDialogBeforeGoToWeb so the next call can dismiss it.
     */
    private static Dialog sDialog;

    /**
     * Defaults to LENGTH_LONG.
     */
    public static void showToast(CharSequence text) {
        showToast(text, Toast.LENGTH_LONG);
    }

    /**
     * One Toast built on the application context is reused, so rapid calls replace the text
     * instead of queuing toasts; after the first call only the text changes, and the original
     * duration stays.
     */
    public static void showToast(CharSequence text, int duration) {
        if (mToast == null) {
            mToast = Toast.makeText(MizheApplication.getApp(), text, duration);
        } else {
            mToast.setText(text);
        }
        mToast.show();
    }

    /**
     * Resource-id form of showToast, also defaulting to LENGTH_LONG.
     */
    public static void showToast(int resId) {
        showToast(resId, Toast.LENGTH_LONG);
    }

    /**
     * Same reuse as the CharSequence version; the text is looked up from application resources on
     * each call.
     */
    public static void showToast(int resId, int duration) {
        if (mToast == null) {
            mToast = Toast.makeText(MizheApplication.getApp(), MizheApplication.getApp()
                    .getResources().getText(resId), duration);
        } else {
            mToast.setText(MizheApplication.getApp().getResources().getText(resId));
        }
        mToast.show();
    }

    /**
     * Lazily created by the first showToast call and kept for the process lifetime.
     */
    private static Toast mToast;

    public static boolean validateRealName(String realName) {
        // Two to four characters from the basic CJK unified ideograph range; Latin letters, spaces
        // or a middle dot fail.
        String midreg = "^[\\u4e00-\\u9fa5]{2,4}$";
        Pattern midpattern = Pattern.compile(midreg);
        Matcher matcher = midpattern.matcher(realName);
        return matcher.find();
    }

    public static void setupUninstallListener(boolean b) {
        // A new UninstallUtils instance registers uninstall tracking against the application; the
        // boolean parameter is not read.
        UninstallUtils uneutil = new UninstallUtils();
        uneutil.registerUninstallTracking(MizheApplication.getApp());
    }

    public static boolean validateIsHttpUrl(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            if (!url.startsWith("http://")) {
                return false;
            }
            String host = Uri.parse(url).getHost();
            if (TextUtils.isEmpty(host)) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static String formatHideNumber(String a) {
        if (Utils.validateEmail(a)) {
            int index = a.indexOf("@");
            String b = a.substring(0, index);
            if (b.length() >= 5) {
                b = b.substring(0, 4)
                        + "***" + b.charAt(b.length() - 1);
            }
            a = b + a.substring(index, a.length());
        } else if (Utils.validatePhone(a)) {
            a = a.substring(0, 3) + "****"+ a.substring(7, 11);
        }
        return a;

    }

    /**
     * DESKeySpec reads the first 8 bytes of the key and throws for shorter keys; that and any
     * other failure returns "". Base64 flag 0 is DEFAULT, which wraps long output and ends it with
     * a newline.
     */
    public static String desEncrypt(String data, String key) {
        String encryptionKey = "";
        try {
            SecureRandom sr = new SecureRandom();
            DESKeySpec dKS = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey sk = keyFactory.generateSecret(dKS);
            Cipher cp = Cipher.getInstance("DES");
            cp.init(Cipher.ENCRYPT_MODE, sk, sr);
            byte[] by = cp.doFinal(data.getBytes());
            encryptionKey = new String(android.util.Base64.encode(by , 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptionKey;
    }

    /**
     * Reads the channel from the name of a marker entry in the APK rather than from analytics
     * config.
     */
    public static String getChannel(Context context) {
        return getChannel(context, "META-INF/bbchannel");
    }

    /**
     * Opens and scans the installed APK's zip entries on every call, with no caching, taking the
     * first name starting with channelId; the text after the first "_" is URL-encoded, e.g.
     * "META-INF/bbchannel_store a" gives "store+a". No entry, or one with no "_", gives "android".
     */
    private static String getChannel(Context context, String channelId) {
        ZipFile apkZip = null;
        String channel = "";
        try {
            ApplicationInfo ai = context.getApplicationInfo();
            String sourcePath = ai.sourceDir;
            apkZip = new ZipFile(sourcePath);
            Enumeration<?> entries = apkZip.entries(); //遍历ZIP文件

            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();
                if (entryName.startsWith(channelId)) {
                    channel = entryName; //找到channel目录文件
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (apkZip != null) {
                try {
                    apkZip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        //直接取出文件名中_后面的内容
        String[] temps = channel.split("_");
        String chan = "android"; //默认没有channel信息
        if (temps != null && temps.length >= 2) {
            try {
                chan = URLEncoder.encode(channel.substring(temps[0].length() + 1).trim(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
        }

        return chan;
    }

    public static  String getSplashLogo(Context context) {
        // Looks up the encoded channel from getChannel, so table keys must be in that encoded
        // form; an unknown channel gives "".
        String channel = Utils.getChannel(context);
        return Consts.SPLASH_LOGOS.containsKey(channel) ? Consts.SPLASH_LOGOS.get(channel) : "";
    }

    /**
     * Cached display density; 0 means not read yet, and getWiFiImageurl fills it on first use.
     */
    private static float density;

    /**
     * Picks an image size suffix: density below 2 always gets the 320 variant; denser screens get
     * 450 only while Wi-Fi is connected and 320 otherwise.
     */
    public static String getWiFiImageurl(String url){
        if(density == 0.0f){
            density = MizheApplication.getApp().getResources().getDisplayMetrics().density;
        }
        if (density < 2.0f) {
            url += "!320x320.jpg";
        }else if (!isWifiAvailable(MizheApplication.getApp())) {
            url += "!320x320.jpg";
        } else {
            url += "!450x450.jpg";
        }
        return url;
    }

    /**
     * Shows the exception text only when the debug toast flag is on.
     */
    public static void showExceptionToast(Exception e){
        if (MizheLog.DEBUG_TOAST_ERROR){
            Utils.showToast(e.toString());
        }
    }

    /**
     * Only exceptions whose text contains that socket failure phrase are sent to Umeng; every
     * other exception is dropped here.
     */
    public static void reportUmengError(Exception e){
        String umengStr = e.toString();
        if (umengStr.contains("java.net.SocketException:recvfrom failed")){
            MobclickAgent.reportError(MizheApplication.getApp(), umengStr);
        }
    }

    /**
     * Null and empty give false; otherwise any string of ASCII digits passes, since "*" matches
     * the whole input.
     */
    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        Pattern r = Pattern.compile("[0-9]*");
        Matcher m = r.matcher(str);
        return m.matches();
    }

    public static boolean isKitKatOrLater() {
        // Greater than JELLY_BEAN_MR2 means API 19 or later, where AlarmManager.set may be
        // inexact, so callers switch to setExact.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /**
     * 重新设置签到提醒的时间
     * @param mContext
     */
    public static void resetCheckinAlarmTime(Context mContext)
    {
        // Runs only when check-in reminders are on and a saved model parses. The PendingIntent is
        // rebuilt with the same receiver and request code 10015; alarms match on the intent
        // regardless of extras, so cancel clears the earlier alarm. An alarm more than 60 seconds
        // ahead is re-armed; anything sooner or past shows the notification now, which also
        // schedules the next day.
        boolean shouldCheckin = PreferenceUtils.getBoolean(mContext, "mizhe_pref_is_checkin");
        if(shouldCheckin){
            String json = PreferenceUtils.getString(mContext, "mizhe_pref_checkin_alarm_time");
            if (!TextUtils.isEmpty(json)){
                CheckinModel checkinModel = MizheApplication.getGson().fromJson(json, CheckinModel.class);
                if (checkinModel == null) {
                    return;
                }
                AlarmManager alarmManager = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
                Intent intent = new Intent(mContext, SignInReceiver.class);
                intent.putExtra("title", checkinModel.title);
                intent.putExtra("subtitle", checkinModel.subTitle);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext,
                        10015, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                alarmManager.cancel(pendingIntent);
                if (checkinModel.alarmTime > System.currentTimeMillis() + 60 * 1000) {
                    if (Utils.isKitKatOrLater()) {
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP,
                                checkinModel.alarmTime, pendingIntent);
                    } else {
                        alarmManager.set(AlarmManager.RTC_WAKEUP,
                                checkinModel.alarmTime, pendingIntent);
                    }
                }else{
                    Utils.showCheckinAlarmNotification(mContext, checkinModel);
                }
            }
        }
    }

    /**
     * 显示签到提醒通知，并设置下一次的定时提醒
     * @param mContext
     * @param checkinModel
     */
    public static void showCheckinAlarmNotification(Context mContext, CheckinModel checkinModel) {
        // The PendingIntent and the notification both use id 111112, so a new reminder replaces an
        // unopened one instead of stacking. After posting, it logs an analytics event, tags the
        // device for push, and schedules tomorrow's alarm.
        Intent intent = Utils.getWebViewIntent(mContext);
        intent.putExtra("title", "签到领米币");
        intent.putExtra("url", AppConfig.getInstance().getCheckinUrl());
        intent.putExtra("from_push", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 111112, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(mContext)
                .setContentTitle(checkinModel.title)
                .setContentText(checkinModel.subTitle)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND)
                .setSmallIcon(R.mipmap.iclauncher)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.iclauncher))
                .setContentIntent(pendingIntent)
                .build();
        NotificationManager manager = (NotificationManager) MizheApplication.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(111112, notification);
        MobclickAgent.onEvent(MizheApplication.getApp(), "kNotifyCheckin");
        XGPushManager.setTag(MizheApplication.getApp(),"当日未签到用户");
        setNextAlarmClock(mContext, checkinModel);
    }

    /**
     * 设置下一次的定时提醒
     * @param mContext
     * @param checkinModel
     */
    private static void setNextAlarmClock(Context mContext, CheckinModel checkinModel) {
        // time is minutes after midnight, so 510 gives 08:30; one day is always added, so the next
        // trigger is tomorrow at that time even if today's has not passed. Seconds are zeroed but
        // milliseconds keep their current value. The trigger is saved back as alarmTime so
        // resetCheckinAlarmTime can re-arm it later.
        AlarmManager alarmManager = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(mContext, SignInReceiver.class);
        intent.putExtra("title", checkinModel.title);
        intent.putExtra("subtitle", checkinModel.subTitle);
        intent.putExtra("time", checkinModel.time);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 10015, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY , checkinModel.time / 60);
        cal.set(Calendar.MINUTE , checkinModel.time % 60);
        cal.set(Calendar.SECOND, 0);
        cal.add(Calendar.DATE, 1);
        long nextTriggerAtMillis = cal.getTimeInMillis();
        if (Utils.isKitKatOrLater()){
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextTriggerAtMillis, pendingIntent);
        }else{
            alarmManager.set(AlarmManager.RTC_WAKEUP, nextTriggerAtMillis, pendingIntent);
        }
        checkinModel.alarmTime = nextTriggerAtMillis;
        MizheUtils.saveCheckinModel(MizheApplication.getApp(),checkinModel);
    }
    /**
     * Alias for isWifiAvailable.
     */
    public static boolean isWifiNet(Context context) {
        return isWifiAvailable(context);
    }

    /**
     * Delegates all handling of API exceptions to ExceptionHelper.
     */
    public static void showApiExceptionMsg(Exception e) {
        ExceptionHelper.handleException(e);
    }

    /** An intent for the product detail screen; the caller adds the product. */
    public static Intent getProductDetailIntent(Context context) {
        return new Intent(context, com.valsaro.mizhe.module.product_detail.OverseasProductDetailActivity.class);
    }
}
