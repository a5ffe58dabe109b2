/*
 * Static helpers used across the app: unit and screen conversions, date and number formatting,
 * pattern checks for emails, phone numbers and URLs, dialogs, image decoding, clipboard and cookie
 * access, and the daily check-in reminder. Most helpers reach the process-wide Application through
 * MizheApplication.getApp(), so that must be set before they run. The check-in path starts at
 * scheduleCheckinReminder, which either arms an alarm for SignInReceiver or calls
 * showCheckinNotification. That method posts the notification, arms tomorrow's alarm and calls
 * saveCheckinModel, which stores the model and sets the flag scheduleCheckinReminder reads. Two
 * static fields hold dialog state between calls: updateDialog for checkUpdate and loginDialog for
 * showLoginDialog.
 */
package com.valsaro.mizhe.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.android.update.HBUpdateAgent;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.WebViewActivity;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.model.CheckinModel;
import com.valsaro.mizhe.model.MizheRegex;
import com.valsaro.mizhe.net.ParamsBuilder;
import com.valsaro.mizhe.receiver.SignInReceiver;
import com.valsaro.mizhe.service.AutoUpdateService;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONObject;

public class MizheUtils {

    /**
     * Built once and used only by formatDefaultDate; every other formatter here creates its own
     * SimpleDateFormat on each call.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Progress dialog opened by checkUpdate for a user-requested check; while it is showing, a
     * second user-requested check returns early, and the service branch dismisses it and resets it
     * to null.
     */
    static ProgressDialog updateDialog;

    public static int dpToPx(float dp) {
        return DeviceUtils.dp2px(MizheApplication.getApp(), dp);
    }

    /**
     * Rounds to the nearest dp by adding 0.5 before the int cast truncates: at density 2.0, 25 px
     * gives 12.5 + 0.5 = 13.0, so 13 dp.
     */
    public static int pxToDp(float px) {
        final float scale = MizheApplication.getApp().getResources().getDisplayMetrics().density;
        int dp = (int) (px / scale + 0.5f);
        return dp;
    }

    public static int getScreenWidth() {
        return DeviceUtils.getScreenWidth(MizheApplication.getApp());
    }

    public static int getScreenHeight() {
        return MizheApplication.getApp().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * time is in seconds since the epoch and is scaled to milliseconds for Date; the result uses
     * the default time zone, e.g. a full date plus hours and minutes.
     */
    public static String formatDateTime(long time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return df.format(new Date(time * 1000));
    }

    public static String formatDate(long time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd");
        return df.format(new Date(time * 1000));
    }

    /**
     * Two-digit year and month, each followed by the matching Chinese unit character; input is in
     * seconds, as in the other second-based formatters.
     */
    public static String formatYearMonth(long time) {
        SimpleDateFormat df = new SimpleDateFormat("yy年MM月");
        return df.format(new Date(time * 1000));
    }

    /**
     * Four digits, two for the year and two for the month, from a time given in seconds.
     */
    public static String formatYyMm(long time){
        SimpleDateFormat df = new SimpleDateFormat("yyMM");
        return df.format(new Date(time * 1000));
    }

    /**
     * Compares year, month and day of month in the default time zone, so two instants one
     * millisecond apart on either side of local midnight give false.
     */
    public static boolean isSameDay(Date date1, Date date2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                && calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH)
                && calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);
    }

    public static boolean isTablet(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        float density = dm.density;

        // Diagonal in pixels divided by density * 160, the pixels per inch the density bucket
        // stands for. Example: 1200x1920 at density 2.0 gives sqrt(1440000 + 3686400) ≈ 2264 px,
        // and 2264 / 320 ≈ 7.08 in, which is above 6.8, so it counts as a tablet.
        double x = Math.pow(height, 2);
        double y = Math.pow(width, 2);
        double diagonal = Math.sqrt(x + y);
        double diagonalInches = diagonal / (density * 160);

        return diagonalInches > 6.8;
    }

    public static String getChannel() {
        return ChannelUtils.getChannel(MizheApplication.getApp());
    }

    /**
     * Builds four decimal digits, each from nextInt(10), so leading zeros are kept and the result
     * ranges from 0000 to 9999; the generator is seeded with the current time in milliseconds.
     */
    public static String generateRandomCode() {
        StringBuilder builder = new StringBuilder(4);
        Random random = new Random(new Date().getTime());
        char value = 0;
        for (int i = 0; i < 4; i++) {
            value = (char) ('0' + random.nextInt(10));
            builder.append(value);
        }
        return builder.toString();
    }

    /**
     * 检查或获取远程的配置
     * @param key 配置的key
     */
    public static String getRemoteConfig(Context context, String key) {
        String value = null;
        // The stored config is an encrypted JSON string; an empty preference means nothing is
        // stored, and value stays null.
        String json = PreferenceUtils.getString(context, "mizhe_pref_config", "");
        if (json.length() != 0) {
            try {
                // Any failure in decrypting or parsing is logged and leaves value null; optString
                // returns an empty string for a key that is absent from the JSON.
                String text = SecurityUtils.decrypt(json);
                JSONObject jsonObj = new JSONObject(text);
                value = jsonObj.optString(key);
                LogUtils.debug("config", "value :"+value);
            } catch (Exception e) {
                LogUtils.error("config: ", e);
            }
        }

        // 针对appkey和secret写死的处理
        if (TextUtils.isEmpty(value)) {
            // Reached both when no config is stored (null) and when the key is missing or empty
            // (""); only these two keys get built-in fallbacks, and any other key returns null or
            // "" as it is.
            if (key.equals("top_app_key")) {
                value = Consts.TOP_APP_KEY;
            } else if (key.equals("top_app_secret")) {
                value = Consts.TOP_APP_SECRET;
            }
        }
        return value;
    }


    /**
     * 检查email格式是否正确
     * @param strString email string
     * @return true if the email format is valid.
     */
    public static boolean isValidEmail(String strString) {
        String strPattern = "^[_\\.0-9a-zA-Z+-]+@([0-9a-zA-Z]+[0-9a-zA-Z-]*\\.)+[a-zA-Z]{2,4}$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strString);
        return m.find();
    }

    public static boolean containsDomain(String url) {
        // [\d\D] matches any character, including line breaks, and matches() must cover the whole
        // string, so this is true whenever one of the four suffixes appears anywhere in the text,
        // e.g. "foo.cnbar" matches on ".cn".
        String strPattern = "(http://|https://)?[\\d\\D]*?(\\.com|\\.cn|\\.net|\\.org)[\\d\\D]*?";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(url);
        return m.matches();
    }

    public static String extractUrl(String url) {
        String re = "(http://|https://|www\\.)([a-zA-z0-9\\.\\-%/\\?&_=\\+#:~!,'\\*\\^$]+)";
        Pattern p = Pattern.compile(re);
        Matcher m = p.matcher(url);
        if (m.find()) {
            return m.group(1) + m.group(2);
        } else {
            return null;
        }
    }

    public static String formatNumber(int num, int denominator) {
        // Takes the two-decimal form from formatFixed and trims trailing zeros, then a bare
        // trailing dot: 150/100 gives "1.50" then "1.5"; 1001/1000 gives "1.00" then "1." then
        // "1"; 200/100 gives "2", which has no dot and is left untouched.
        String moneyPrice = formatFixed(num, denominator, 2);
        if (moneyPrice.indexOf(".") >= 0) {
            int i = moneyPrice.length() - 1;
            // The scan cannot run past the start of the string because it stops at the dot at the
            // latest, and this branch only runs when a dot is present.
            while (moneyPrice.charAt(i) == '0') {
                i--;
            }
            if (moneyPrice.charAt(i) == '.') {
                i--;
            }
            moneyPrice = moneyPrice.substring(0, i + 1);
        }
        return moneyPrice;
    }

    /**
     * @param point 小数位数
     */
    public static String formatFixed(int num, int denominator, int point) {
        String moneyPrice = "";
        // denominator must be non-zero, since % by zero throws ArithmeticException. An exact
        // division prints a plain integer with no decimals (300/100 gives "3"); otherwise
        // String.format rounds to point places in the default locale (150/100 with point 2 gives
        // "1.50").
        if (num % denominator == 0) {
            moneyPrice = String.valueOf(num / denominator);
        } else {
            moneyPrice = String.format("%." + point + "f", (double) num / (double) denominator);
        }
        return moneyPrice;
    }

    public static boolean isPhoneNumber(String number) {
        // matches() requires the whole string to be exactly eleven digits; the digits themselves
        // are not checked further.
        Pattern regular = Pattern.compile("\\d{11}");
        Matcher matcher = regular.matcher(number);
        return matcher.matches();
    }

    public static boolean isVerifyCode(String verifyCode) {
        // Exactly six digits, nothing else allowed.
        Pattern regular = Pattern.compile("\\d{6}");
        Matcher matcher = regular.matcher(verifyCode);
        return matcher.matches();
    }

    public static boolean isConfiguredUrl(String url) {
        // A plain substring test against the three configured hosts, so a host name that appears
        // anywhere in the URL, path or query included, counts.
        return (url.contains(ConfigManager.getInstance().getMainHost())
                || url.contains(ConfigManager.getInstance().getApiHost()) || url
                .contains(ConfigManager.getInstance().getWebHost()));
    }

    public static boolean isTaobaoUrl(String url) {
        // A URL that carries this marker is rejected before its host is looked at.
        if (Pattern.compile("ttid=YOUR_TTID").matcher(url).find()) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        // The host is matched by substring, so subdomains of the two shop domains also pass; a
        // string without a parsable host gives a null host and returns false.
        return host != null && ((host.contains("taobao.com")) || host.contains("tmall.com"));
    }

    public static boolean canResolveIntent(Activity ctx, Intent intent) {
        // resolveActivity returns null when no installed activity handles the intent, which is
        // what makes this false.
        return ctx.getPackageManager().resolveActivity(intent,
                PackageManager.GET_RESOLVED_FILTER) != null;
    }

    @TargetApi(11)
    public static void executeAsyncTask(AsyncTask task) {
        // Only above Honeycomb (API 11) do tasks go to the shared thread pool to run in parallel;
        // API 11 itself and older releases use execute().
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    /**
     * The most recent login prompt, kept so that a new prompt replaces one that is still showing
     * instead of stacking on top of it.
     */
    private static Dialog loginDialog;

    @TargetApi(14)
    public static void showLoginDialog(Activity context, Intent intent) {
        if (loginDialog != null && loginDialog.isShowing()) {
            // The dismissal is guarded so that an error from an old dialog's window does not stop
            // the new prompt from being built; the reference is cleared either way.
            try {
                loginDialog.dismiss();
            }catch (Exception e) {
                e.printStackTrace();
            }
            loginDialog = null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提醒");
        // The negative button gets the caller's intent through OpenIntentClickListener, and the
        // positive button goes to LoginActivityDialogListener.
        OpenIntentClickListener clickPlayDetail = new OpenIntentClickListener(context, intent);
        builder.setMessage(context.getString(R.string.unloginned_warning))
                .setNegativeButton(R.string.unloginned_cancel,clickPlayDetail)
                .setPositiveButton(R.string.unloginned_sure, new LoginActivityDialogListener(context));
        // show() both creates and displays the dialog; the returned instance is kept for the check
        // at the top of the next call.
        loginDialog = builder.show();
    }

    @TargetApi(14)
    public static void showUpdateDialog(Context context, Runnable onUpdate) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        // Not cancelable, so the back key cannot close the dialog and the user must pick a button;
        // the positive button runs onUpdate through RunnableClickListener.
        builder.setCancelable(false);
        builder.setMessage(context.getString(R.string.tips_need_update_to_enter_activity))
                .setNegativeButton(R.string.no, new CancelDialogListener())
                .setPositiveButton(R.string.go_to_download, new RunnableClickListener(onUpdate))
                .show();
    }

    @TargetApi(14)
    public static void showAlertDialog(final Context context, String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提醒");
        // The caller supplies the message; the positive button hands the context to
        // LoginContextDialogListener.
        builder.setMessage(text)
                .setNegativeButton(R.string.no, new DismissDialogListener())
                .setPositiveButton(R.string.unloginned_sure, new LoginContextDialogListener(context))
                .show();
    }

    public static String buildTrustUrl(String curUrl) {
        // Returned on its own, without any query, when building or signing the parameters throws.
        String loginUrl = "http://api.shop.example/login/trust.html";
        try {
            ParamsBuilder params = new ParamsBuilder();

            // The same ts value is sent as a parameter and appended to the target URL, so the
            // target changes on each call.
            long ts = TimeUtils.elapsedSince(0L);
            String target = curUrl.contains("?") ? curUrl + "&" + String.valueOf(ts) : curUrl
                    + "?" + String.valueOf(ts);

            String session = PreferenceUtils.getString(MizheApplication.getApp(),
                    "mizhe_pref_session", "");
            String udid = DeviceUtils.getUdid(MizheApplication.getApp());

            params.put("ts", String.valueOf(ts));
            params.put("t", target);
            params.put("udid", udid);
            params.put("session", session);
            params.put("os", "Android");
            params.put("version", ChannelUtils.getVersionName(MizheApplication.getApp()));

            // The signed string is built before sign is put into params, so the signature covers
            // every other parameter but not itself; the final query at the next step then includes
            // sign.
            String p = params.build(true);
            String sign = SecurityUtils.sign(p, true);
            params.put("sign", sign);
            loginUrl += "?" + params.build(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loginUrl;
    }

    /**
     * 从插入的链接中提取itemId
     */
    public static String extractItemId(String url) {
        String numiid = null;
        // Configured patterns are tried in list order and the first one that finds a match wins,
        // returning its configured group; when none matches the result is null, and each pattern
        // is compiled anew on every call.
        for (MizheRegex re : ConfigManager.getInstance().getMizheRegexList()) {
            LogUtils.debug("config", "re.reString " + re.reg);
            Pattern p = Pattern.compile(re.reg);
            Matcher m = p.matcher(url);
            if (m.find()) {
                numiid = m.group(re.group);
                LogUtils.debug("config", "numiid :" + numiid);
                break;
            }
        }
        return numiid;
    }

    public static Intent createWebViewIntent(Context context) {
        // Every caller of this helper gets this flag; openKefuUrl and showCheckinNotification then
        // add their own url extra.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("from_tuan_brand", true);
        return intent;
    }

    /**
     * 返回一个缩小到上限的Bitmap
     */
    public static Bitmap decodeSampledBitmap(Context context, String imageToLoadUri,
            int maxWidth, int maxHeight)
            throws IOException {
        boolean isContentScheme = false;

        InputStream imageStream;
        if (imageToLoadUri.startsWith("content://")) {
            imageStream = context.getContentResolver().openInputStream(Uri.parse(imageToLoadUri));
            isContentScheme = true;
        } else {
            File imageFile = new File(imageToLoadUri);
            // When no file exists at that path, the string is treated as a URI and opened through
            // the resolver; isContentScheme records which source to reopen for the second pass.
            if (!imageFile.exists()) {
                imageStream = context.getContentResolver().openInputStream(
                        Uri.parse(imageToLoadUri));
                isContentScheme = true;
            } else {
                imageStream = new FileInputStream(imageFile);
            }
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();

        // The first pass reads only the image dimensions without allocating pixels; the stream is
        // consumed by it, so it is closed here and opened again before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(imageStream, null, options);
        imageStream.close();

        int height = options.outHeight;
        int width = options.outWidth;
        // if dimension is 0, set dimension to screen dimension
        if (maxWidth == 0) {
            maxWidth = DeviceUtils.getScreenWidth(MizheApplication.getApp());
        }
        if (maxHeight == 0) {
            maxHeight = getScreenHeight();
        }

        int inSampleSize = 1;
        // calc the minimum sample size
        if (height > maxHeight || width > maxWidth) {
            final int sampleHeight = Math.round((float) height / (float) maxHeight);
            final int sampleWidth = Math.round((float) width / (float) maxWidth);

            inSampleSize = sampleHeight >= sampleWidth ? sampleHeight : sampleWidth;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        options.outWidth = maxWidth;
        options.outHeight = maxHeight;
        // Reopens from the same source the first pass used.
        if (!isContentScheme) {
            imageStream = new FileInputStream(new File(imageToLoadUri));
        } else {
            imageStream = context.getContentResolver().openInputStream(
                    Uri.parse(imageToLoadUri));
        }
        // The finally block closes the second stream even when decoding throws.
        try {
            return BitmapFactory.decodeStream(imageStream, null, options);
        } finally {
            imageStream.close();
        }
    }

    public static void recycleImage(ImageView imageView) {
        // Only a bitmap held by a BitmapDrawable is recycled, and any exception is swallowed; the
        // view still holds the recycled bitmap, so callers must give it a new drawable or stop
        // drawing it before it draws again.
        if (imageView != null) {
            try {
                Drawable drawable = imageView.getDrawable();
                if (drawable != null && drawable instanceof BitmapDrawable) {
                    Bitmap bm = ((BitmapDrawable) drawable).getBitmap();
                    if (bm != null && !bm.isRecycled()) {
                        bm.recycle();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public static boolean isNotPromoUrl(String urlString, String host) {
        // True only when none of the three URL markers is present and the host lacks the fourth;
        // host must be non-null.
        return !urlString.contains("tracelog=jubuyitnow") &&
                !urlString.contains("tg_key=jhs") &&
                !urlString.contains("ju.taobao.com") &&
                !host.contains("jhs.m.taobao.com");
    }

    public static boolean isDebuggable() {
        // FLAG_DEBUGGABLE is set for builds marked debuggable in the manifest.
        return (MizheApplication.getApp().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * 可调试包，或版本号倒数第二位不是'.'的包，视为测试版
     */
    public static boolean isTestVersion() {
        boolean debug = isDebuggable();
        if (!debug) {
            String channel = ChannelUtils.getVersionName(MizheApplication.getApp());
            // Looks at the second-to-last character of the version name: "3.2.1" has '.' there and
            // counts as a release, while "3.2.10" has '1' there and counts as a test build. The
            // version name must be at least two characters long.
            debug = channel.charAt(channel.length()-2) != '.';
        }
        return debug;
    }

    public static boolean isSisterAppInstalled(Context context){
        PackageInfo packageInfo = null;
        PackageInfo packageInfo2 = null;
        try {
            // getPackageInfo throws NameNotFoundException when a package is missing; each lookup
            // is caught on its own, so the result is true if either of the two packages is
            // installed.
            packageInfo = context.getPackageManager().getPackageInfo(
                    "com.valsaro.minebex", 0);
        } catch (Exception e) {
        }
        try {
            packageInfo2 = context.getPackageManager().getPackageInfo(
                    "com.valsaro.tuan", 0);
        } catch (Exception e) {
        }
        return (packageInfo != null || packageInfo2 != null);
    }

    public static void showUpgradeDialog(Activity activity){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("米姑娘提醒");
        // The negative button is handed IgnoreDialogListener and the positive button starts
        // CheckUpdateClickListener for the activity.
        builder.setMessage("该功能需要升级后才能使用,是否升级?").setNegativeButton("取消", new IgnoreDialogListener())
                .setPositiveButton("升级", new CheckUpdateClickListener(activity)).show();;
    }

    /**
     * 复制文本到剪贴板
     */
    @TargetApi(11)
    public static void copyToClipboard(Context context, String text, String tips) {
        // Gets a handle to the clipboard service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // From API 11 the clipboard takes a ClipData whose label is tips; on older releases
            // the text-only clipboard is used and tips is ignored.
            ClipboardManager clipboard = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(tips, text);
            clipboard.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        }
    }

    public static void clearCookies() {
        // On older releases CookieManager needs a CookieSyncManager to exist before it can be
        // used, so one is created before the cookies are removed.
        CookieSyncManager.createInstance(MizheApplication.getApp());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }

    public static Bitmap decodeShakeHandBitmap(Context context) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel instead of four and drops alpha; the purgeable and
        // input-shareable flags let older releases reclaim the pixel memory.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(R.mipmap.shake_hand);
        try {
            return BitmapFactory.decodeStream(is, null, options);
        } finally {
            // The resource stream is closed quietly whether or not decoding succeeds.
            FileUtils.closeQuietly(is);
        }
    }

    public static AdsMap parseQueryParams(Uri uri) {
        AdsMap queryParams;
        try {
            // An opaque URI such as "mailto:x" has no query to parse; the exception thrown here is
            // caught below, and the call returns an empty map.
            if (uri.isOpaque()) {
                throw new UnsupportedOperationException("This isn't a hierarchical URI.");
            }
            String query = uri.getEncodedQuery();
            // No query at all returns null, whereas any failure returns an empty map, so callers
            // can tell "no query" from "unparsable".
            if (query == null) {
                queryParams = null;
            } else {
                queryParams = new AdsMap();
                int start = 0;
                do {
                    // Each segment runs up to the next '&' or the end of the query. Example
                    // "a=1&b=x%20y": the first segment is 0..3 with '=' at 1, giving a and 1; the
                    // second is 4..11 with '=' at 5, giving b and "x y" after decoding; start then
                    // becomes 12, which ends the loop.
                    int next = query.indexOf('&', start);
                    int end = (next == -1) ? query.length() : next;

                    int separator = query.indexOf('=', start);
                    // The '=' search can land inside a later segment, so a separator past end is
                    // pulled back to end.
                    if (separator > end || separator == -1) {
                        separator = end;
                    }
                    String name = query.substring(start, separator);
                    String value = query.substring(separator + 1, end);
                    queryParams.put(Uri.decode(name), Uri.decode(value));
                    start = end + 1;
                } while (start < query.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
            queryParams = new AdsMap();
        }
        return queryParams;
    }

    // ViewPage加载的fragment的tag
    public static String getFragmentTag(int viewId, long position) {
        // Follows the tag format that FragmentPagerAdapter gives its pages, so an existing page
        // fragment can be found with findFragmentByTag.
        return "android:switcher:" + viewId + ":" + position;
    }

    public static void checkUpdate(Activity activity, boolean showNew) {
        // showNew marks a check the user asked for: a progress dialog is shown, and the call
        // returns at once if one is already showing, so two checks do not overlap.
        if (showNew) {
            if (updateDialog != null
                    && updateDialog.isShowing()) {
                if (updateDialog.isShowing())
                    return;
            } else {
                updateDialog = ProgressDialog.show(activity, "提示",
                        activity.getString(R.string.check_update));
            }
        }
        // Update type 0 uses the update agent with a listener that is given showNew; a user check
        // forces the check, while a background check calls update().
        if (ConfigManager.getInstance().getUpdateType() == 0) {
            final HBUpdateAgent hbUpdateAgent = HBUpdateAgent.getInstance();
            hbUpdateAgent.setUpdateListener(new UpdateCheckListener(showNew));
            if (showNew) {
                hbUpdateAgent.forceUpdate();
            } else {
                hbUpdateAgent.update();
            }
        } else {
            // Any other update type hands the check to AutoUpdateService, passing showNew as the
            // toast extra, and the progress dialog is dismissed as soon as the service is started.
            Intent intent = new Intent(activity, AutoUpdateService.class);
            intent.putExtra("showtoast", showNew);
            activity.startService(intent);
            if (showNew && updateDialog != null) {
                updateDialog.dismiss();
                updateDialog = null;
            }
        }
    }

    /**
     * 将时间转换成日期
     */
    public static String formatDefaultDate(long millis) {
        // Unlike the second-based formatters above, this takes milliseconds;
        // DateFormat.format(Object) treats a Number as epoch milliseconds.
        return dateFormat.format(millis);
    }

    /**
     * 将时间转换成日期
     */
    public static String formatDateWithPattern(long millis, String pattern) {
        // A new formatter is built for each call from the caller's pattern; an invalid pattern
        // throws IllegalArgumentException.
        return new SimpleDateFormat(pattern).format(millis);
    }

    public static long getRegionCode() {
        long code = 0;
        try {
            // Reads the integer meta-data REGION_DB from the application's manifest entry, with 0
            // when the key is absent or the package lookup fails.
            code = MizheApplication.getApp().getPackageManager()
                    .getApplicationInfo(MizheApplication.getApp().getPackageName(),
                            PackageManager.GET_META_DATA).metaData.getInt("REGION_DB", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    public static String formatShortDateTime(long time) {
        // Month, day, hour and minute from a time in seconds.
        SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm");
        return df.format(new Date(time * 1000));
    }

    public static void uninstallApp() {
        // Delegates to UninstallUtils.registerUninstallTracking with the Application context.
        new UninstallUtils().registerUninstallTracking(MizheApplication.getApp());
    }

    public static boolean isValidHttpUrl(String url) {
        if (!TextUtils.isEmpty(url)
                && (url.startsWith("http://") || url.startsWith("https://"))) {
            try {
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                return !TextUtils.isEmpty(host);
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * 显示账号时隐去中间部分
     */
    public static String maskAccount(String account) {
        String originName = account;
        if (isValidEmail(originName)) {
            int endIndex = originName.indexOf("@");
            String preEmail = originName.substring(0, endIndex);
            if (preEmail.length() >= 5) {
                preEmail = preEmail.substring(0, 4) + "***"
                        + preEmail.charAt(preEmail.length() - 1);
            }
            originName = preEmail
                    + originName.substring(endIndex, originName.length());
        } else if (isPhoneNumber(originName)) {
            // Eleven-digit numbers keep the first three and last four digits: "13812345678"
            // becomes "138****5678". Any other text is returned unchanged.
            originName = originName.substring(0, 3) + "****"
                    + originName.substring(7, 11);
        }
        return originName;
    }

    public static String desEncrypt(String message, String key) {
        String result = "";
        try {
            // 从原始密钥数据创建DESKeySpec对象
            SecureRandom sr = new SecureRandom();
            // The key bytes use the platform default charset, and DESKeySpec takes the first eight
            // of them, throwing InvalidKeyException when there are fewer than eight, in which case
            // the method returns "".
            DESKeySpec dks = new DESKeySpec(key.getBytes());

            // 创建一个密钥工厂，然后用它把DESKeySpec转换成一个SecretKey对象
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(dks);

            // Cipher对象实际完成加密操作
            Cipher cipher = Cipher.getInstance("DES");

            // 用密钥初始化Cipher对象
            cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);

            // 现在，获取数据并加密
            // 正式执行加密操作
            byte[] encryptResult = cipher.doFinal(message.getBytes());
            // Base64.DEFAULT inserts line breaks in long output and ends with a newline, so
            // callers that compare or embed the result see those characters.
            result = new String(Base64.encode(encryptResult, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isKitKatOrLater() {
        // JELLY_BEAN_MR2 is API 18, so this is true from API 19 (KitKat) on.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static void scheduleCheckinReminder(Context context) {
        // Acts only after saveCheckinModel has set the flag and stored a model; otherwise nothing
        // is scheduled.
        if (PreferenceUtils.getBoolean(context, "mizhe_pref_is_checkin", false)) {
            String json = PreferenceUtils.getString(context, "mizhe_pref_checkin_alarm_time", "");
            if (!TextUtils.isEmpty(json)) {
                CheckinModel checkinModel = JsonUtils.fromJson3(json, CheckinModel.class);
                if (checkinModel != null) {
                    AlarmManager alarmManager = (AlarmManager) context
                            .getSystemService(Context.ALARM_SERVICE);
                    Intent alarmIntent = new Intent(context,
                            SignInReceiver.class);
                    alarmIntent.putExtra("title", checkinModel.title);
                    alarmIntent.putExtra("subtitle", checkinModel.subTitle);

                    // Request code 10015 and the same receiver class are also used in
                    // showCheckinNotification, so both refer to the same pending alarm, and
                    // cancel() clears any earlier one before re-arming.
                    PendingIntent pi = PendingIntent.getBroadcast(
                            context, 10015, alarmIntent,
                            PendingIntent.FLAG_CANCEL_CURRENT);
                    alarmManager.cancel(pi);
                    // The alarm is armed only if it lies more than one minute ahead; a time that
                    // is past or within that minute shows the notification at once, and that call
                    // arms tomorrow's alarm instead.
                    if (checkinModel.alarmTime > System.currentTimeMillis() + 60 * 1000) {
                        // From API 19 set() may be delivered late, so setExact keeps the reminder
                        // on time.
                        if (isKitKatOrLater()) {
                            alarmManager.setExact(AlarmManager.RTC_WAKEUP,
                                    checkinModel.alarmTime,
                                    pi);
                        } else {
                            alarmManager.set(AlarmManager.RTC_WAKEUP,
                                    checkinModel.alarmTime,
                                    pi);
                        }
                    } else {
                        showCheckinNotification(context, checkinModel);
                    }
                }
            }
        }
    }

    public static void showCheckinNotification(Context context,
                                               CheckinModel checkinModel) {
        // The fixed id makes each new notification replace the previous one, and
        // FLAG_UPDATE_CURRENT refreshes the extras of the pending intent that shares this id as
        // its request code.
        int notificationId = 111112;
        Intent intent = createWebViewIntent(context);
        intent.putExtra("title", "签到领米币");
        intent.putExtra("url", ConfigManager
                .getInstance().getCheckinUrl());
        intent.putExtra("from_push", true);
        PendingIntent mPendingIntent = PendingIntent.getActivity(context,
                notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                context)
                .setContentTitle(checkinModel.title)
                .setContentText(checkinModel.subTitle)
                .setAutoCancel(true)
                .setDefaults(
                        Notification.DEFAULT_SOUND
                                | Notification.DEFAULT_VIBRATE)
                .setSmallIcon(R.mipmap.iclauncher)
                .setLargeIcon(
                        BitmapFactory.decodeResource(context.getResources(),
                                R.mipmap.iclauncher)).setContentIntent(mPendingIntent);
        Notification notification = mBuilder.build();
        NotificationManager mManager = (NotificationManager) MizheApplication
                .getApp().getSystemService(Context.NOTIFICATION_SERVICE);
        mManager.notify(notificationId, notification);
        MobclickAgent.onEvent(MizheApplication.getApp(), "kNotifyCheckin");
        // 给推送打上当日未签到的标签
        XGPushManager.setTag(MizheApplication.getApp(),
                "当日未签到用户");
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, SignInReceiver.class);
        alarmIntent.putExtra("title", checkinModel.title);
        alarmIntent.putExtra("subtitle", checkinModel.subTitle);
        alarmIntent.putExtra("time", checkinModel.time);
        PendingIntent pi = PendingIntent.getBroadcast(context, 10015,
                alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        // 设置定时推送
        Calendar test = Calendar.getInstance();
        // checkinModel.time is minutes after midnight: 570 gives hour 570 / 60 = 9 and minute 570
        // % 60 = 30, so the alarm is set for 9:30 the next day.
        test.set(Calendar.HOUR_OF_DAY, checkinModel.time / 60);
        test.set(Calendar.MINUTE, checkinModel.time % 60);
        test.set(Calendar.SECOND, 0);
        test.add(Calendar.DATE, 1);
        long firstTime = test.getTimeInMillis();
        if (isKitKatOrLater()) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP,
                    firstTime, pi);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, firstTime,
                    pi);
        }
        // The new alarm time is stored so that a later scheduleCheckinReminder re-arms this same
        // time; saving also sets the check-in flag.
        checkinModel.alarmTime = firstTime;
        saveCheckinModel(MizheApplication.getApp(), checkinModel);
    }

    public static String buildDeviceParams() {
        // ConcurrentHashMap rejects null values, so every put needs a non-null value; the IMEI is
        // added only when non-empty, which also keeps a null out.
        Map<String, String> params = new ConcurrentHashMap<>();
        params.put("os", Build.VERSION.RELEASE
        );
        params.put("model", Build.MODEL
        );
        int screenWidth = DeviceUtils.getScreenWidth(MizheApplication
                .getApp());
        int screenHeight = getScreenHeight();
        // Width by height in pixels, e.g. "1080x1920".
        params.put("screen",
                String.format("%dx%d", screenWidth, screenHeight));
        params.put("package", "mizhe");
        params.put("version",
                ChannelUtils.getVersionName(MizheApplication.getApp()));
        params.put("platform", "Android");
        params.put("udid",
                DeviceUtils.getUdid(MizheApplication.getApp()));
        String imei = DeviceUtils.getImei(MizheApplication.getApp());
        if (!TextUtils.isEmpty(imei)) {
            params.put("imei", imei);
        }
        params.put("bd",
                ChannelUtils.getChannel(MizheApplication.getApp()));
        return JsonUtils.toJson2(params);
    }

    /**
     * 构建图片的URL后缀，有的用于缩放，有的用于webp图
     */
    public static String buildImageSuffix(String size){
        // Example: size "200x200" gives "!200x200.webp" when the config enables WebP and
        // "!200x200.jpg" otherwise.
        String fullSize = "";
        if (ConfigManager.getInstance().useWebP()) {
            fullSize = "!" + size + ".webp";
        } else {
            fullSize = "!" + size + ".jpg";
        }
        return fullSize;
    }

    public static SpannableString createSmallPriceSpan(String price) {
        // Returns null for null or empty input; otherwise the first character and every character
        // after the first dot are shown at 14 dp, e.g. the sign and the "50" in "￥12.50", while
        // the rest keeps the view's text size.
        if (TextUtils.isEmpty(price)) {
            return null;
        }
        SpannableString price_span = new SpannableString(price);
        AbsoluteSizeSpan unit = new AbsoluteSizeSpan(DeviceUtils.dp2px(MizheApplication.getApp(), 14));
        price_span.setSpan(unit, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (price.contains(".")) {
            int pos = price.indexOf(".") + 1;
            int length = price.length();
            AbsoluteSizeSpan unit2 = new AbsoluteSizeSpan(DeviceUtils.dp2px(MizheApplication.getApp(), 14));
            price_span.setSpan(unit2, pos, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return price_span;
    }

    public static SpannableStringBuilder createPriceSpannable(String price) {
        SpannableStringBuilder span = new SpannableStringBuilder(price);
        // A range is split at the first '-', or at '~' if there is no '-'; a separator at index 0
        // is not treated as a range, so the whole string is handled as one part.
        int range = price.indexOf("-");
        if (range < 0) {
            range = price.indexOf("~");
        }
        // Example "￥12.5-￥20": in the first part the sign at 0 and the digit at 1 get 11 dp, 1..3
        // gets 16 dp and ".5" gets 16 dp. In the second part the '-', the sign at 6 and the digit
        // at 7 get 11 dp, and, with no dot found, 7..10 gets 16 dp. The boolean true makes the
        // sizes dp.
        for (int i = 0; i < (range > 0 ? 2 : 1); i++) {
            int start = 0;
            int end = price.length();
            if (range > 0) {
                if (i == 0) {
                    start = 0;
                    end = range;
                } else {
                    start = range;
                    end = price.length();
                    span.setSpan(new AbsoluteSizeSpan(11, true), range, range + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    start++;
                }
            }
            int pos = price.indexOf("￥", start);
            if (pos >= 0 && pos < end) {
                span.setSpan(new AbsoluteSizeSpan(11, true), start, start + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                start++;
            }
            span.setSpan(new AbsoluteSizeSpan(11, true), start, start + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The dot search runs to the end of the string, so a dot that only appears in a later
            // part gives an index beyond end, and the whole part is then sized as if it had no
            // dot.
            int indexOfDot = price.indexOf(".", start);
            if (indexOfDot > end) {
                span.setSpan(new AbsoluteSizeSpan(16, true), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                span.setSpan(new AbsoluteSizeSpan(16, true), start,
                        indexOfDot > 0 ? indexOfDot : end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (indexOfDot > 0 && indexOfDot < end) {
                span.setSpan(new AbsoluteSizeSpan(16, true), indexOfDot, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }

    public static void saveCheckinModel(Context context, CheckinModel checkinModel) {
        // Stores the model and sets the flag that scheduleCheckinReminder requires; this method
        // never clears the flag.
        PreferenceUtils.putString(context, "mizhe_pref_checkin_alarm_time", checkinModel.toJsonString());
        PreferenceUtils.putBoolean(context, "mizhe_pref_is_checkin", true);

    }

    public static void logAnalytics(String message) {
        // Prefixes "[E]" and the current time, then sends the line both to the analytics log and
        // to logcat at error level.
        String log = "[E]" + TimeUtils.formatDateTime(System.currentTimeMillis()) + " " + message;
        AnalyticsManager.peekInstance().sendLog(log);
        Log.e("analyse", log);
    }

    public static ParamsRunnable[] createFloatWindows(Application application) {
        // Returns three tasks in a fixed order: index 0 adds the window, 1 removes it and 2
        // appends and scrolls log text, so the caller must run 0 before 1.
        ParamsRunnable[] tasks = new ParamsRunnable[3];
        WindowManager wm = (WindowManager) application
                .getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams wParams = new WindowManager.LayoutParams();
        // TYPE_SYSTEM_ALERT needs the SYSTEM_ALERT_WINDOW permission; FLAG_NOT_FOCUSABLE leaves
        // key input with the windows behind.
        wParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        wParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // 调整悬浮窗口至左上角
        wParams.gravity = Gravity.LEFT | Gravity.TOP;
        // 以屏幕左上角为原点，设置x、y初始值
        wParams.x = 100;
        wParams.y = 100;

        // Divides before multiplying, so on a 1080x1920 screen the window is 1920 / 5 * 2 = 768 px
        // high and 1080 / 5 * 4 = 864 px wide.
        int height = application.getResources().getDisplayMetrics().heightPixels / 5 * 2;
        wParams.width = application.getResources().getDisplayMetrics().widthPixels / 5 * 4;
        wParams.height = height;

        LayoutInflater inflater = LayoutInflater.from(application);

        // Inflated without a parent, so the layout's own root size is not used and wParams
        // supplies the window size.
        LinearLayout l = (LinearLayout) inflater.inflate(R.layout.layout_float_window, null);
        tasks[0] = new AddViewTask(l, wm, wParams);
        tasks[1] = new RemoveViewTask(wm, l);
        ImageView imageView = (ImageView) l.findViewById(R.id.img_float_window);
        TextView textView = (TextView) l.findViewById(R.id.tv);
        ScrollView scrollView = (ScrollView) l.findViewById(R.id.scroller);
        View close = l.findViewById(R.id.close);
        View minimse = l.findViewById(R.id.minimise);
        View copy = l.findViewById(R.id.copy);
        copy.setOnClickListener(new CopyTextClickListener(textView));
        // The minimise listener gets the full height so it can restore the window, and it shares
        // wParams, wm and l with the drag listener, so both resize and move the same window.
        minimse.setOnClickListener(new ToggleLayoutClickListener(scrollView,
                close, wParams, imageView, height, wm, l));

        imageView.setOnTouchListener(new DragTouchListener(wParams, imageView,
                wm, l));
        imageView
                .setOnClickListener(new CounterClickListener(textView, scrollView));

        tasks[2] = new LogScrollTask(textView, scrollView);
        close.setOnClickListener(new ClearOrDismissClickListener(textView, wm, l));
        return tasks;
    }

    public static String formatCount(int num) {
        // Below 10000 the number is shown as is; otherwise it is divided by 10000 to one decimal:
        // 12345 gives "1.2万", 20000 gives "2万" and 10001 gives "1.0万", since no zeros are trimmed.
        if (num < 10000) {
            return String.valueOf(num);
        }
        return formatFixed(num, 10000, 1) + "万";
    }

    public static boolean hasKitKat() {
        return isKitKatOrLater();
    }

    public static int dip2px(float dp) {
        return dpToPx(dp);
    }

    public static String findUrl(String text) {
        return extractUrl(text);
    }

    public static boolean isEmail(String text) {
        return isValidEmail(text);
    }

    /** Opens the customer-service page in the app's web view. */
    public static void openKefuUrl(Activity activity, String url) {
        // Uses the same flag extra from createWebViewIntent as the check-in notification, adding
        // only the page URL.
        Intent intent = createWebViewIntent(activity);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
}
