/*
 * Routes custom-scheme links from a WebView page to native actions. matches accepts links whose
 * scheme is mizhe or minebex. handle reads the target query parameter and passes the parsed Uri to
 * the first registered action whose name equals it; when none does, it hands all query parameters
 * to AdsRouter as an ad click. Each action either posts a Runnable to the activity's UI thread,
 * which often answers the page by loading a javascript: URL, or sends a Message with a fixed what
 * code to the caller's handler. The activity and webView fields are package-visible so those
 * runnables and listeners can reach them.
 */
package com.valsaro.mizhe.utils.scheme;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.model.CheckinModel;
import com.valsaro.mizhe.model.CollectionMibeiEvent;
import com.valsaro.mizhe.model.CollectionMibeiProduct;
import com.valsaro.mizhe.module.collection.utils.CollectionAlarms;
import com.valsaro.mizhe.module.collection.utils.CollectionPrefs;
import com.valsaro.mizhe.receiver.SignInReceiver;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.NumberParser;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.ads.AdsRouter;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.LinkedList;

public final class WebBridge extends UrlHandler {

    /**
     * Used by every action for context, system services and starting screens, and read by the
     * package's runnables.
     */
    Activity activity;

    WebView webView;

    /**
     * Receives the messages of the share, login, title, bottom bar and register actions; what each
     * what code does is decided by whoever owns this handler.
     */
    private Handler handler;

    private ActionRegistry actions;

    public WebBridge(Activity activity, WebView webView, Handler handler) {
        this.activity = activity;
        this.webView = webView;
        this.handler = handler;
        // The fields above must be set before any action is built, because the ShakeAction
        // constructor already reads activity to get the sensor service.
        actions = new ActionRegistry();
        // Registration order is the lookup order in handle; every name here is distinct, so at
        // most one action matches a target.
        actions.addAction(new ShakeAction());
        actions.addAction(new SharePlaceholderAction());
        actions.addAction(new RefreshAction());
        actions.addAction(new CheckLoginAction());
        actions.addAction(new LoginAction());
        actions.addAction(new CheckAppAction());
        actions.addAction(new CheckinAlarmAction());
        actions.addAction(new RefreshUserInfoAction());
        actions.addAction(new ChangeTitleAction());
        actions.addAction(new ViewControllerAction());
        actions.addAction(new TabsAction());
        actions.addAction(new ClientInfoAction());
        actions.addAction(new RegisterAction());
        actions.addAction(new CustomerServiceAction());
        actions.addAction(new PersistFavorAction());
    }

    @Override
    public final boolean matches(String uri) {
        Uri parsedUri = Uri.parse(uri);
        String scheme = parsedUri.getScheme();
        return TextUtils.equals(scheme, "mizhe") || TextUtils.equals(scheme, "minebex");
    }

    @Override
    public final boolean handle(String uri, Activity activity) {
        Uri parsedUri = Uri.parse(uri);
        ActionRegistry actionRegistry = actions;
        // A link without target gives null, which equals no action name, so it falls through to
        // the ad router.
        String actionName = parsedUri.getQueryParameter("target");
        boolean isHandled = false;
        for (BridgeAction action : actionRegistry.list) {
            if (action.matches(actionName)) {
                action.handle(parsedUri);
                isHandled = true;
                break;
            }
        }

        // Any target not registered here, including a missing one, is treated as an ad link built
        // from the link's query parameters.
        if (!isHandled) {
            AdsMap model = MizheUtils.parseQueryParams(parsedUri);
            AdsRouter.getInstance().handleAdClick(WebBridge.this.activity, model, null);
        }
        // Returns true for every link, so once matches accepts a link it counts as handled even
        // when no action ran.
        return true;
    }

    /**
     * Carries the raw query values of a share link to the handler as the message object; a
     * parameter missing from the link stays null.
     */
    public static final class ShareParams {

        public String url;

        public String title;

        public String callback;

        public String smallImage;

        public String largeImage;

        public String comment;

        public String platform;

        public String bitmap;

        public String shareTheme;
    }

    /**
     * Adds or removes a product or an event in the favourite collection and updates the reminder
     * alarm. The type value product selects products; any other value, including none, selects
     * events. A status that is empty or 0 adds; any other number removes.
     */
    private final class PersistFavorAction extends BridgeAction {

        public PersistFavorAction() {
            super("persistFavor");
        }

        @Override
        public final void handle(Uri uri) {
            // 标识是商品还是活动
            String type = uri.getQueryParameter("type");
            long start_time = 0L;
            // A missing or non-numeric gmt_begin throws, and the exception is caught, leaving the
            // begin time at 0.
            try {
                start_time = Long.parseLong(uri.getQueryParameter("gmt_begin"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.equals(type, "product")) {
                // 商品相关
                int status = TextUtils.isEmpty(uri.getQueryParameter("status")) ? 0 : NumberParser
                        .parseInt(uri.getQueryParameter("status"), 0);
                String iid = uri.getQueryParameter("iid");
                if (status == 0) {
                    // 添加
                    CollectionMibeiProduct product = new CollectionMibeiProduct();
                    product.iid = NumberParser.parseInt(iid, 0);
                    product.beginTime = start_time;
                    // The earliest begin time is read before and after the change so updateAlarm
                    // can compare the two; the last argument is 1 for products and 2 for events.
                    long earliestTimeB = CollectionPrefs.getEarliestMibeiProductTime(activity);
                    CollectionPrefs.addMibeiProduct(activity, product);
                    long earliestTimeA = CollectionPrefs.getEarliestMibeiProductTime(activity);
                    CollectionAlarms.updateAlarm(activity, earliestTimeB, earliestTimeA, 1);
                } else {
                    // 取消
                    long earliestTimeB = CollectionPrefs.getEarliestMibeiProductTime(activity);
                    CollectionPrefs.removeMibeiProduct(activity, NumberParser.parseInt(iid, 0));
                    long earliestTimeA = CollectionPrefs.getEarliestMibeiProductTime(activity);
                    CollectionAlarms.updateAlarm(activity, earliestTimeB, earliestTimeA, 1);
                }

            } else {
                // 活动相关
                int status = TextUtils.isEmpty(uri.getQueryParameter("status")) ? 0 : NumberParser
                        .parseInt(uri.getQueryParameter("status"), 0);
                String brand_id = uri.getQueryParameter("brand_id");
                String event_id = uri.getQueryParameter("event_id");
                if (status == 0) {
                    // 添加
                    CollectionMibeiEvent event = new CollectionMibeiEvent();
                    event.brandId = NumberParser.parseInt(brand_id, 0);
                    event.eId = NumberParser.parseInt(event_id, 0);
                    event.beginTime = start_time;
                    long earliestTimeB = CollectionPrefs.getEarliestMibeiEventTime(activity);
                    CollectionPrefs.addMibeiEvent(activity, event);
                    long earliestTimeA = CollectionPrefs.getEarliestMibeiEventTime(activity);
                    CollectionAlarms.updateAlarm(activity, earliestTimeB, earliestTimeA, 2);

                } else {
                    // 取消
                    long earliestTimeB = CollectionPrefs.getEarliestMibeiEventTime(activity);
                    // Removal is keyed by brand_id; event_id is only read into the new entry when
                    // adding.
                    CollectionPrefs.removeMibeiEvent(activity, NumberParser.parseInt(brand_id, 0));
                    long earliestTimeA = CollectionPrefs.getEarliestMibeiEventTime(activity);
                    CollectionAlarms.updateAlarm(activity, earliestTimeB, earliestTimeA, 2);

                }
            }

        }
    }

    /**
     * Reads url and leaves opening the page to CustomerServiceRunnable.
     */
    final class CustomerServiceAction extends BridgeAction {

        public CustomerServiceAction() {
            super("customerService");
        }

        @Override
        public final void handle(Uri uri) {
            final String url = uri.getQueryParameter("url");
            // runOnUiThread runs the Runnable on the main thread, at once if already there, so
            // screen starts and WebView calls happen there whatever thread handle runs on.
            activity.runOnUiThread(new CustomerServiceRunnable(this, url));
        }
    }

    /**
     * Posts the device info reply for the page's callback.
     */
    final class ClientInfoAction extends BridgeAction {

        public ClientInfoAction() {
            super("clientInfo");
        }

        @Override
        public final void handle(Uri uri) {
            final String callback = uri.getQueryParameter("callback");
            activity.runOnUiThread(new ClientInfoRunnable(this, callback));
        }
    }

    /**
     * Posts the tab switch named by the tab parameter.
     */
    final class TabsAction extends BridgeAction {

        public TabsAction() {
            super("tabs");
        }

        @Override
        public final void handle(Uri uri) {
            final String tab = uri.getQueryParameter("tab");
            activity.runOnUiThread(new TabsRunnable(this, tab));
        }

    }

    /**
     * Posts the request to open the activity class named by vc.
     */
    final class ViewControllerAction extends BridgeAction {

        public ViewControllerAction() {
            super("viewController");
        }

        @Override
        public final void handle(Uri uri) {
            final String vc = uri.getQueryParameter("vc");
            activity.runOnUiThread(new ViewControllerRunnable(this, vc));
        }

    }

    /**
     * Sends the title with what 2000 on every call, with a null object when it is absent; what
     * 3000 with true goes out only when hideBottomBar is exactly yes.
     */
    private final class ChangeTitleAction extends BridgeAction {

        public ChangeTitleAction() {
            super("changeTitle");
        }

        @Override
        public final void handle(Uri uri) {
            String title = uri.getQueryParameter("title");
            handler.sendMessage(handler.obtainMessage(2000,
                    title));
            String hideBottomBar = uri.getQueryParameter("hideBottomBar");
            if (TextUtils.equals("yes", hideBottomBar)) {
                handler.sendMessage(handler.obtainMessage(
                        3000, true));
            }
        }
    }

    /**
     * Schedules or cancels the daily check-in reminder. time is minutes after midnight. A value
     * from 0 to 1440 schedules the reminder; anything else cancels it, including a missing or
     * non-numeric value, which is parsed with -1 as fallback.
     */
    private final class CheckinAlarmAction extends BridgeAction {

        public CheckinAlarmAction() {
            super("checkinAlarm");
        }

        @Override
        public final void handle(Uri uri) {
            String timeStr = uri.getQueryParameter("time");
            int time = NumberParser.parseInt(timeStr, -1);
            String title = uri.getQueryParameter("title");
            String subtitle = uri.getQueryParameter("subtitle");

            AlarmManager manager = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(activity, SignInReceiver.class);
            intent.putExtra("title", title);
            intent.putExtra("subtitle", subtitle);
            intent.putExtra("time", time);
            // The fixed request code and the same receiver give the same PendingIntent identity on
            // each call, so FLAG_CANCEL_CURRENT replaces the earlier one with fresh extras, and
            // cancel below finds the scheduled alarm.
            PendingIntent pi = PendingIntent.getBroadcast(activity, 10015,
                    intent, PendingIntent.FLAG_CANCEL_CURRENT);
            // This tag is removed on both paths; the other tag is removed when scheduling and set
            // when cancelling.
            XGPushManager.deleteTag(MizheApplication.getApp(), "当日未签到用户");
            if (time >= 0 && time <= 1440) {// 每天0~1440分钟均可提醒
                XGPushManager.deleteTag(MizheApplication.getApp(), "关闭签到提醒的用户");
                Calendar calendar = Calendar.getInstance();
                // The event records the current hour, read before the calendar is moved to the
                // reminder time.
                MobclickAgent.onEvent(activity, "kSetCheckin",
                        String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)));
                // For example, time 510 gives hour 8 and minute 30. The date is then moved one day
                // ahead, so the first alarm fires at 08:30 tomorrow even when today's 08:30 is
                // still to come.
                calendar.set(Calendar.HOUR_OF_DAY, time / 60);
                calendar.set(Calendar.MINUTE, time % 60);
                calendar.set(Calendar.SECOND, 0);
                calendar.add(Calendar.DATE, 1);
                long firstTime = calendar.getTimeInMillis();
                // From KitKat on, set may deliver inexactly, so setExact keeps the reminder at the
                // chosen minute.
                if (MizheUtils.hasKitKat()) {
                    manager.setExact(AlarmManager.RTC_WAKEUP, firstTime, pi);
                } else {
                    manager.set(AlarmManager.RTC_WAKEUP, firstTime, pi);
                }
                MizheUtils.saveCheckinModel(MizheApplication.getApp(), new CheckinModel(firstTime,
                        title, subtitle, time));
            } else {
                XGPushManager.setTag(MizheApplication.getApp(), "关闭签到提醒的用户");
                Calendar calendar = Calendar.getInstance();
                MobclickAgent.onEvent(activity, "kCancelCheckin",
                        String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)));
                // 超出范围代表不提醒
                manager.cancel(pi);
                PreferenceUtils.remove2(MizheApplication.getApp(), "mizhe_pref_is_checkin");
            }
        }
    }

    private final class RefreshUserInfoAction extends BridgeAction {

        public RefreshUserInfoAction() {
            super("refreshUserInfo");
        }

        @Override
        public final void handle(Uri uri) {
            UserInfoManager.getInstance().requestUserInfo();
        }
    }

    /**
     * Passes scheme and callback to CheckAppRunnable, which answers the page on the UI thread.
     */
    final class CheckAppAction extends BridgeAction {

        public CheckAppAction() {
            super("checkApp");
        }

        @Override
        public final void handle(Uri uri) {
            final String scheme = uri.getQueryParameter("scheme");
            final String callback = uri.getQueryParameter("callback");
            activity.runOnUiThread(new CheckAppRunnable(this, scheme, callback));
        }
    }

    /**
     * Sends the callback name with what 4000 to the handler; no JavaScript is called here.
     */
    private final class RegisterAction extends BridgeAction {

        public RegisterAction() {
            super("register");
        }

        @Override
        public final void handle(Uri uri) {
            String callback = uri.getQueryParameter("callback");
            handler.sendMessage(handler.obtainMessage(4000,
                    callback));
        }
    }

    /**
     * Sends the callback name with what 1000 to the handler; no JavaScript is called here.
     */
    private final class LoginAction extends BridgeAction {

        public LoginAction() {
            super("login");
        }

        @Override
        public final void handle(Uri uri) {
            String callback = uri.getQueryParameter("callback");
            handler.sendMessage(handler.obtainMessage(1000,
                    callback));
        }
    }

    /**
     * Posts the login check; CheckLoginRunnable answers the page with 1 or 0.
     */
    final class CheckLoginAction extends BridgeAction {

        public CheckLoginAction() {
            super("checkLogin");
        }

        @Override
        public final void handle(Uri uri) {
            final String callback = uri.getQueryParameter("callback");
            activity.runOnUiThread(new CheckLoginRunnable(this, callback));
        }
    }

    /**
     * Holds the shake state shared with ShakeRunnable and ShakeSensorListener. This covers one
     * listener instance, the sensor manager, the accelerometer (null when the device has none),
     * the muted and listening flags, and the callback to call on a shake.
     */
    final class ShakeAction extends BridgeAction {

        /**
         * Built once per action with this, so registering again reuses the same listener and
         * unregistering removes it.
         */
        protected SensorEventListener shakeListener = new ShakeSensorListener(this);

        protected SensorManager sensorManager;

        protected Sensor accelerometer;

        protected boolean muted;

        protected boolean listening;

        protected String callback;

        public ShakeAction() {
            super("shake");
            sensorManager = (SensorManager)activity.getSystemService(Context.SENSOR_SERVICE);

            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        @Override
        public final void handle(Uri uri) {
            String state = uri.getQueryParameter("state");

            boolean relisten = TextUtils.equals(state, "relisten");
            callback = uri.getQueryParameter("callback");
            // For example, callback onShake becomes onShake(), while onShake() stays as it is, so
            // ShakeSensorListener can load javascript: plus the value as a call.
            if (!TextUtils.isEmpty(callback) && !callback.endsWith("()")) {
                callback = callback + "()";
            }
            // Push tags and a preference are updated on every shake request, before listening
            // starts.
            XGPushManager.setTag(MizheApplication.getApp(), "已摇一摇用户");
            XGPushManager.deleteTag(MizheApplication.getApp(), "未摇一摇用户");
            PreferenceUtils.putString(MizheApplication.getApp(), "pref_push_tag_yao", "yaoyiyao");
            // A state of relisten also plays the ringtone when listening restarts; any other state
            // only restarts listening.
            activity.runOnUiThread(new ShakeRunnable(this, relisten));
        }
    }

    /**
     * Collects the share fields and sends them with what 0 to the handler; the callback gets ()
     * appended in the same way as in ShakeAction.
     */
    private final class SharePlaceholderAction extends BridgeAction {

        public SharePlaceholderAction() {
            super("share");
        }

        @Override
        public final void handle(Uri uri) {
            ShareParams params = new ShareParams();
            params.url = uri.getQueryParameter("url");
            params.title = uri.getQueryParameter("title");
            params.smallImage = uri.getQueryParameter("small_img");
            params.largeImage = uri.getQueryParameter("large_img");
            params.comment = uri.getQueryParameter("comment");
            params.callback = uri.getQueryParameter("callback");
            params.platform = uri.getQueryParameter("platform");
            params.bitmap = uri.getQueryParameter("bitmap");
            params.shareTheme = uri.getQueryParameter("shareTheme");
            if (!TextUtils.isEmpty(params.callback) && !params.callback.endsWith("()")) {
                params.callback = params.callback + "()";
            }
            handler.sendMessage(handler.obtainMessage(0, params));
        }
    }

    /**
     * Base of every action: a fixed name matched against the link's target, and handle, which
     * receives the parsed link.
     */
    protected abstract class BridgeAction {

        // Outer bridge, reached by the runnables and listeners of this package
        final WebBridge webBridge = WebBridge.this;

        private String actionName;

        public BridgeAction(String actionName) {
            this.actionName = actionName;
        }

        public final boolean matches(String actionName) {
            // TextUtils.equals treats two nulls as equal, but every registered name is non-null,
            // so a null target matches none.
            return TextUtils.equals(actionName, this.actionName);
        }

        public abstract void handle(Uri uri);
    }

    private final class RefreshAction extends BridgeAction {

        public RefreshAction() {
            super("refresh");
        }

        @Override
        public final void handle(Uri uri) {
            // Reloads the current page in the bridge's WebView.
            webView.reload();
        }
    }

    /**
     * <p>
     * Manages a list of {@link BridgeAction}.
     * </p>
     */
    protected final class ActionRegistry {

        /**
         * Keeps insertion order, and handle scans it from the front.
         */
        LinkedList<BridgeAction> list = new LinkedList<BridgeAction>();

        protected ActionRegistry() {
        }

        public final void addAction(BridgeAction action) {
            list.addLast(action);
        }
    }
}
