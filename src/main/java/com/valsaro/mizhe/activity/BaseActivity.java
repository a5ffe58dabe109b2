/*
 * Acts as the common parent of the app's screens. It wraps the content view with a toolbar,
 * records each screen in the application's activity list, handles launches that come from a push
 * and reports page events to several analytics services. Subclasses queue API requests through
 * addRequestToQueue, register LifecycleListeners and call shareToPlatform. onDestroy then finishes
 * those requests, calls onRelease on each listener and nulls their @FieldAnnotation fields.
 * mFromPush is set in onCreate and onNewIntent, and onBackPressed uses it to decide whether
 * leaving the last remaining screen should open HomeActivity instead.
 */
package com.valsaro.mizhe.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.minebex.common.analyse.AnalyticsManager;
import com.minebex.common.share.ShareContent;
import com.minebex.common.share.dialog.ShareDialog;
import com.minebex.common.share.dialog.ShareAdapter;
import com.minebex.common.share.platform.ShareHandler;
import com.minebex.common.share.platform.ShareHandlers;
import com.valsaro.minebex.analyse.superclass.AnalyseActivity;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.annotation.FieldAnnotation;
import com.valsaro.mizhe.fresco.FrescoImageLoader;
import com.valsaro.mizhe.net.ApiRequestDispatcher;
import com.valsaro.mizhe.net.BaseApiRequest;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.ExceptionHelper;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.ParamsBuilder;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.mizhe.utils.ToolbarWrapper;
import com.valsaro.mizhe.views.LoadingDialog;
import com.igexin.sdk.PushManager;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.stat.StatService;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import contextwrapper.lib.app.core.ContextWrapperUtil;
import de.greenrobot.event.EventBus;

public class BaseActivity extends AnalyseActivity implements ShareAdapter.ShareListener {
    /**
     * Only onRelease is ever invoked, from onDestroy, after requests are finished and annotated
     * fields are nulled.
     */
    public interface LifecycleListener {
        void onRelease();
    }

    /**
     * When true, initToolBar wraps the layout in a ToolbarWrapper. Subclasses that keep a toolbar
     * in their own layout must call useToolBarHelper(false) before setContentView.
     */
    protected boolean mUseToolBarHelper = true;
    protected MizheApplication mApp;
    protected android.support.v7.app.ActionBar mActionBar;
    protected Toolbar toolbar;
    /**
     * Created lazily by registerActivityLifecycleListener and set back to null in onDestroy, so it
     * stays null until the first registration.
     */
    protected ArrayList<LifecycleListener> mLifecycleListenerList;
    private ToolbarWrapper mToolBarHelper;
    /**
     * 维护请求列表，在onDestroy时清除
     */
    private List<BaseApiRequest> mRequests = new ArrayList<BaseApiRequest>();
    /**
     * 是否由推送消息来
     */
    protected boolean mFromPush;
    private LoadingDialog mLoadingDialog;
    /**
     * Holds the message of the latest dialog, so showLoadingDialog can skip rebuilding an
     * identical dialog that is still showing.
     */
    private String mLastMsg = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature is requested before super.onCreate and before any setContentView,
        // because window features can't be added once content is set.
        supportRequestWindowFeature(10);
        super.onCreate(savedInstanceState);
        if (mLifecycleListenerList != null)
            for (LifecycleListener listener : mLifecycleListenerList) {
            }
        mApp = (MizheApplication) getApplication();
        // onDestroy removes the screen from this list again, and onBackPressed reads the list's
        // size to detect the last remaining screen.
        mApp.activities.add(this);
        // Push extras are read from the launching intent only here, once per creation.
        handlePushIntent();// 推送单独处理
    }

    /**
     * Finishes the screen and returns false only when the data URI carries mizhe_ads=true and
     * handleAdsUriData rejects it. A missing URI, any other parameter value, or an accepted URI
     * all return true.
     */
    public final boolean initParamsFromAdsUri() {
        Uri uri = getIntent().getData();
        if (uri != null && TextUtils.equals(uri.getQueryParameter("mizhe_ads"), "true") && !handleAdsUriData(uri)) {
            finish();
            return false;
        }
        return true;
    }

    /**
     * 处理带有mizhe_ads参数的入口，返回false时关闭当前页面
     */
    protected boolean handleAdsUriData(Uri uri) {
        // By default every ads URI is accepted, so initParamsFromAdsUri never finishes the screen
        // unless a subclass overrides this.
        return true;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every layout id a subclass sets is routed through initToolBar, which may wrap the layout
        // in a toolbar container.
        initToolBar(layoutResID, null);
    }

    /**
     * Does nothing unless from_push is true. The source extra names the page, and a string
     * resource stands in when that extra is absent.
     */
    private void handlePushIntent() {
        mFromPush = getIntent().getBooleanExtra("from_push", false);
        if (mFromPush) {
            String pageUrl = getIntent().getStringExtra("source");
            if (pageUrl == null)
                pageUrl = getString(R.string.label_labour_push);
            MizheApplication.getApp().setInBackground(true);
            MizheApplication.getApp().setPageUrl(pageUrl);

            MobclickAgent.onEvent(this, "kNotifyClicks", pageUrl);

            // 信鸽推送
            int pushClickCount = PreferenceUtils.getInt(this, "pref_push_click");
            // The stored count rises by one per push launch, and tags change only at counts 1, 5,
            // 11, 21, 31 and 51. At each of these the new range tag is set and the previous one
            // deleted. For example, the fifth launch sets the 5-10 tag and removes the 1-4 tag.
            pushClickCount++;
            if (pushClickCount == 1) {
                XGPushManager.setTag(this, "1-4次");
            } else if (pushClickCount == 5) {
                XGPushManager.setTag(this, "5-10次");
                XGPushManager.deleteTag(this, "1-4次");
            } else if (pushClickCount == 11) {
                XGPushManager.setTag(this, "11-20次");
                XGPushManager.deleteTag(this, "5-10次");
            } else if (pushClickCount == 21) {
                XGPushManager.setTag(this, "21-30次");
                XGPushManager.deleteTag(this, "11-20次");
            } else if (pushClickCount == 31) {
                XGPushManager.setTag(this, "31-50次");
                XGPushManager.deleteTag(this, "21-30次");
            } else if (pushClickCount == 51) {
                XGPushManager.setTag(this, "50次以上");
                XGPushManager.deleteTag(this, "31-50次");
            }
            // Written back after every push launch so that the next launch continues the count.
            PreferenceUtils.putInt(this, "pref_push_click", pushClickCount);
            // 个推推送
            String taskId = PreferenceUtils.getString(MizheApplication.getApp(), "pre_key_getui_task_id", "");
            String msgId = PreferenceUtils.getString(MizheApplication.getApp(), "pre_key_getui_message_id", "");
            // Feedback is sent only when both stored ids are non-empty. Both ids are then removed,
            // so a later launch without new ids sends nothing.
            if (!TextUtils.isEmpty(taskId) && !TextUtils.isEmpty(msgId)) {
                PushManager.getInstance().sendFeedbackMessage(MizheApplication.getApp(), taskId, msgId, 90001);// 发送
                PreferenceUtils.remove(MizheApplication.getApp(), "pre_key_getui_task_id");// 移除
                PreferenceUtils.remove(MizheApplication.getApp(), "pre_key_getui_message_id");// 移除
            }
        }
    }

    public void useToolBarHelper(boolean useToolBarHelper) {
        mUseToolBarHelper = useToolBarHelper;
    }
    /**
     * 支持 1.ToolBar和non-Toolbar的取值 2.layoutResId 和 view 的赋值
     */
    protected void initToolBar(int layoutResId, View view) {
        // A layoutResId of 0 means the caller supplied a view instead of a layout id.
        if (!mUseToolBarHelper) {

            if (layoutResId == 0) {
                super.setContentView(view);
            } else {
                super.setContentView(layoutResId);
            }
            // Without the helper, the toolbar is looked up in the subclass layout by R.id.toolbar
            // and may be null.
            toolbar = (Toolbar) findViewById(R.id.toolbar);
        } else {
            if (layoutResId == 0) {
                mToolBarHelper = new ToolbarWrapper(this, view);
            } else {
                mToolBarHelper = new ToolbarWrapper(this, layoutResId);
            }
            toolbar = mToolBarHelper.getToolbar();
            // This calls the View overload of setContentView, which isn't overridden here, so it
            // doesn't loop back into initToolBar.
            setContentView(mToolBarHelper.getContainer());
        }
        // The action bar is configured only when a toolbar exists. Otherwise mActionBar stays null
        // and code that uses it must allow for that.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            mActionBar = getSupportActionBar();
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setDisplayShowHomeEnabled(false);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped before the framework attaches it, so resources and services
        // are resolved through the wrapper.
        super.attachBaseContext(ContextWrapperUtil.wrap(newBase));
    }


    /**
     * Logs page_back with the screen's simple class name. Both onBackPressed and
     * BaseSwipeBackActivity.scrollToFinishActivity call it before leaving.
     */
    protected void onBackAnalyse() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", getClass().getSimpleName());
        AnalyticsManager.peekInstance().trackEvent("page_back", params);
    }

    /**
     * 在onPause中调用
     */
    public void onActivityDisappear() {
    }

    /**
     * Finishes every request still tracked and then empties the list. Only onDestroy calls it.
     */
    private void clearRequest() {
        for (BaseApiRequest request : mRequests) {
            request.finish();
        }
        mRequests.clear();
    }

    public void addRequestToQueue(BaseApiRequest request) {
        // The request is tracked before dispatch so that onDestroy can finish it if it is still
        // pending.
        mRequests.add(request);
        ApiRequestDispatcher.dispatch(request);
    }

    /**
     * Null is ignored, and a request that isn't in the list is still finished.
     */
    protected void finishRequest(BaseApiRequest request) {
        if (request != null) {
            request.finish();
            mRequests.remove(request);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the flag is refreshed here; the push statistics in handlePushIntent run only from
        // onCreate. getIntent still returns the original intent, since setIntent isn't called.
        mFromPush = intent.getBooleanExtra("from_push", false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mLifecycleListenerList != null)
            for (LifecycleListener listener : mLifecycleListenerList) {
            }
        // These start hooks pair with the onStop calls to XGPushManager.onActivityStoped and
        // onPageEnd.
        XGPushManager.onActivityStarted(this);
        AnalyticsManager.peekInstance().onPageStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mLifecycleListenerList != null)
            for (LifecycleListener listener : mLifecycleListenerList) {
            }
        // Paired with MobclickAgent.onPause and StatService.onPause in onPause.
        MobclickAgent.onResume(this);
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mLifecycleListenerList != null)
            for (LifecycleListener listener : mLifecycleListenerList) {
            }
        MobclickAgent.onPause(this);
        StatService.onPause(this);
        // Subclass hook, run after the analytics services have been paused.
        onActivityDisappear();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mLifecycleListenerList != null)
            for (LifecycleListener listener : mLifecycleListenerList) {
            }
        XGPushManager.onActivityStoped(this);
        // 清空推送传递进来的参数
        Intent current = getIntent();
        // An existing extra is flipped to false so that later reads of this intent no longer see a
        // push launch. mFromPush itself keeps its value.
        if (current.hasExtra("from_push")) {
            current.putExtra("from_push", false);
        }
        AnalyticsManager.peekInstance().onPageEnd(this);
    }

    /** The older screens' broadcast hook: the app's share-authorised and vote broadcasts go to doReceive. */
    private android.content.BroadcastReceiver broadcastReceiver;

    /**
     * Registers at most once: a second call returns early because the field is already set.
     * onDestroy unregisters the receiver and clears the field.
     */
    protected void enableReceiver() {
        if (broadcastReceiver != null) {
            return;
        }
        broadcastReceiver = new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                doReceive(intent);
            }
        };
        android.content.IntentFilter filter = new android.content.IntentFilter("com.valsaro.mizhe.share.auth.ok");
        filter.addAction("com.valsaro.mizhe.vote.success");
        // From Android 13, receivers for non-system broadcasts take an export flag;
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app and the system.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, filter);
        }
    }

    /**
     * Empty by default; enableReceiver routes both registered actions here.
     */
    public void doReceive(Intent intent) {
    }

    @Override
    protected void onDestroy() {
        // Order of teardown: unregister from EventBus if registered, leave the activity list,
        // finish requests, dismiss the loading dialog, null the annotated fields, then notify listeners.
        super.onDestroy();
        // The receiver is unregistered and nulled before the rest of teardown, so it is never
        // unregistered twice.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        mApp.activities.remove(this);
        clearRequest();
        dismissLoadingDialog();
        // A reflection failure while nulling fields is only logged, so listeners still receive
        // onRelease.
        try {
            releaseViews();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        if (mLifecycleListenerList != null) {
            for (LifecycleListener listener : mLifecycleListenerList)
                listener.onRelease();
        }
        mLifecycleListenerList = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button takes the same path as back. onPreFinish can consume it;
        // otherwise onBackPressed runs and checks onPreFinish again. True is returned only when
        // the first onPreFinish call consumed the press.
        if (item.getItemId() == android.R.id.home) {
            if (onPreFinish())
                return true;
            else
                onBackPressed();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        onBackAnalyse();
        if (onPreFinish())
            return;

        // A normal back with a slide-out transition runs unless the screen came from a push and is
        // the only activity left. In that case the screen finishes and HomeActivity opens.
        // Example: a push opens a detail page directly, the list holds one activity, so back
        // starts HomeActivity.
        if (!mFromPush || mApp.activities.size() != 1) {// 推送来的非主界面
            try {
                // If the framework's back handling throws, the screen is finished directly
                // instead.
                super.onBackPressed();
            } catch (Exception e) {
                finish();
            }
            overridePendingTransition(R.anim.push_right_in, R.anim.right_out);
        } else {
            finish();
            ActivityNavigator.startActivityHold(this, new Intent(this, HomeActivity.class));
        }

    }

    /**
     * 预处理返回事件
     *
     * @return 如果处理了此事件，则不执行下面操作
     */
    public boolean onPreFinish() {
        // Returning true makes onBackPressed and the up button stop before leaving the screen.
        return false;
    }

    // loading
    public void showLoadingDialog() {
        showLoadingDialog(R.string.loading);
    }

    public void showLoadingDialog(int msgId) {
        showLoadingDialog(getString(msgId), true);
    }

    public void showLoadingDialog(String msg) {
        showLoadingDialog(msg, true);
    }

    public void showLoadingDialog(int resId, boolean cancelable) {
        String msg = getString(resId);
        showLoadingDialog(msg, cancelable);
    }

    public void showLoadingDialog(String msg, boolean cancelable) {
        // A new dialog is built unless the current one is still showing with the same text.
        // Calling twice with the same message keeps the first dialog, while a different message
        // replaces it. A change in cancelable alone doesn't replace a dialog that is showing.
        if (mLoadingDialog == null || !mLoadingDialog.isShowing() || !TextUtils.equals(msg, mLastMsg)) {
            dismissLoadingDialog();
            mLastMsg = msg;
            mLoadingDialog = new LoadingDialog(this, msg);
            mLoadingDialog.setCancelable(cancelable);
            mLoadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        // The reference is cleared only when a dialog was showing. A dialog closed some other way
        // stays referenced until the next show replaces it.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    // 分享到
    public int showShareDialog(Context context, String productId) {
        // This activity receives the dialog's callbacks through
        // ShareAdapter.ShareListener.
        ShareDialog sharedlg = new ShareDialog();
        // The value from showWithResult is passed straight back to the caller.
        return sharedlg.showWithResult(context, productId, this);
    }

    public int showShareDialog(Context context, String productId, View customView) {
        ShareDialog sharedlg = new ShareDialog();
        // Same as the two-argument form, but the custom view is placed at the top of the dialog.
        sharedlg.setCustomTopView(customView);
        return sharedlg.showWithResult(context, productId, this);
    }

    public void shareToPlatform(int target, String summary, String targetUrl, String imageUrl, String title) {
        // The shorter overloads fill in a null gId, shopId 0 and no bitmap, and all of them end in
        // the eight-argument form.
        shareToPlatform(target, summary, targetUrl, imageUrl, title, null, 0, null);
    }

    public void shareToPlatform(int target, String summary, String targetUrl, String imageUrl, String title, Bitmap covertBitmap) {
        shareToPlatform(target, summary, targetUrl, imageUrl, title, null, 0, covertBitmap);
    }

    public void shareToPlatform(int target, String summary, String targetUrl, String imageUrl, String title, String gId, int shopId) {
        shareToPlatform(target, summary, targetUrl, imageUrl, title, gId, shopId, null);
    }

    public void shareToPlatform(int target, String summary, String targetUrl, String imageUrl, String title, String gId, int shopId, Bitmap bitmap) {
        // An empty image URL, title, summary or target URL falls back to a fixed default, so every
        // branch below works with non-empty strings.
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = "http://img.shop.example/image/app/app_share_pic_smaller.png";
        }
        if (TextUtils.isEmpty(title)){
            title = MizheApplication.getApp().getResources().getString(R.string.share_title_mizhe);
        }
        if (TextUtils.isEmpty(summary)){
            summary = MizheApplication.getApp().getResources().getString(R.string.summary);
        }
        if (TextUtils.isEmpty(targetUrl)) {
            targetUrl = "http://m.shop.example";
        }
        ShareContent shareData = new ShareContent();
        shareData.summary = summary;
        shareData.targetUrl = targetUrl;
        shareData.imageUrl = imageUrl;
        shareData.image = bitmap;
        shareData.title = title;

        // A handler is created for every target, though only the branches that call share use it.
        ShareHandler handle = ShareHandlers.createHandler(target);

        String type = "";
        // Cases 5, 1 and 8 fall through into one share call. Case 5 labels the event qq, and the
        // isEmpty checks keep that label as control passes on, so target 1 gives qzone and target
        // 8 gives message.
        switch (target) {
            case 5:
                type = "qq";
            case 1: {
                if (TextUtils.isEmpty(type))
                    type = "qzone";
            }
            case 8: {
                if (TextUtils.isEmpty(type))
                    type = "message";
                try {
                    handle.share(this, shareData);
                } catch (Exception e) {
                    ToastUtils.showToast("分享失败", Toast.LENGTH_SHORT);
                }
            }
            break;
            case 6: {
                type = "copy";
                // With a gId and a nonzero shopId, the copied text is the gId plus the formatted
                // detail-page text. With a gId only, it is the gId plus the target URL. Otherwise
                // it is the summary plus the URL, labelled with the title.
                if (!TextUtils.isEmpty(gId) && shopId != 0)
                    MizheUtils.copyToClipboard(this, gId + " " + getString(R.string.format_detail_webpage, shopId), gId);
                else if (!TextUtils.isEmpty(gId))
                    MizheUtils.copyToClipboard(this, gId + " " + targetUrl, gId);
                else
                    MizheUtils.copyToClipboard(this, summary + " " + targetUrl, title);
                ToastUtils.showToast(R.string.tip_info_been_copied_to_clipboard);
            }
            break;
            case 7: {
                type = "home";
                Intent intent = new Intent(this, HomeActivity.class);
                // Tab 0 is selected on the home screen that this target opens.
                intent.putExtra("tab", 0);
                this.startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.right_out);
            }
            break;
            default: {
                // Target 4 is labelled weibo; any other unlisted target is labelled weixin.
                if (target == 4) {
                    type = "weibo";
                    // Weibo summaries longer than 140 characters are cut to 137 characters plus
                    // three dots, so 200 characters become 140. The mention is then appended
                    // unless already present.
                    if (shareData.summary.length() > 140)
                        shareData.summary = summary.substring(0, 137) + "...";
                    shareData.summary = shareData.summary.contains("@示例商城") ? shareData.summary : shareData.summary + " @示例商城 ";
                } else {
                    type = "weixin";
                }
                // A supplied bitmap is shared directly as an image message. Otherwise imageUrl is
                // loaded with Fresco, and ShareImageCallback receives the share data and the
                // handler.
                if (shareData.image != null) {
                    shareData.useImageMessage = true;
                    try {
                        handle.share(this, shareData);
                    } catch (Exception e) {
                        ToastUtils.showToast("分享失败", Toast.LENGTH_SHORT);
                    }
                } else {
                    try {
                        FrescoImageLoader loader = new FrescoImageLoader().setSource(imageUrl, new ShareImageCallback(this, shareData, handle));
                        if (loader != null) {
                            loader.load();
                        }
                    } catch (Exception e) {
                        ToastUtils.showToast("分享失败", Toast.LENGTH_SHORT);
                        e.printStackTrace();
                    }
                }
            }
        }
        // Logged for every target, using the summary as given or defaulted rather than the
        // Weibo-trimmed one, with gId reported under title.
        AnalyticsManager.peekInstance().trackEventInstant("share", new ParamsBuilder()
                .put("content", summary).put("type", type).put("url", targetUrl).put("title", gId).put("img", imageUrl).getParams());
    }

    @Override
    public void onShareDialogDismiss() {
    }

    @Override
    public void onShareDialogClick(int target) {
    }

    public void handleException(Exception e) {
        ExceptionHelper.handleException(e);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are forwarded to the Weibo SSO and QQ clients only when ShareHandlers holds
        // them, so their authorisation flows can complete.
        if (ShareHandlers.getSsoHandler() != null) {
            ShareHandlers.getSsoHandler().authorizeCallBack(requestCode, resultCode, data);
        }
        if (ShareHandlers.getTencent() != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, null);
        }

        if (mLifecycleListenerList != null) {
            for (LifecycleListener listener : mLifecycleListenerList) {
            }
        }
    }

    /**
     * Duplicates are kept, so a listener registered twice receives onRelease twice.
     */
    public void registerActivityLifecycleListener(LifecycleListener listener) {
        if (mLifecycleListenerList == null)
            mLifecycleListenerList = new ArrayList<>();
        mLifecycleListenerList.add(listener);
    }

    /**
     * Walks from the runtime class up through its superclasses and stops at BaseActivity, so only
     * fields declared below BaseActivity are nulled. For a BaseFilterActivity subclass, that
     * subclass's fields, BaseFilterActivity's mFilterContainer and any marked fields in
     * BaseSwipeBackActivity are cleared. When the runtime class is BaseActivity itself, nothing is
     * cleared.
     */
    private void releaseViews() throws IllegalAccessException {
        Class clazz = getClass();
        while (BaseActivity.class != clazz) {
            for (Field field : clazz.getDeclaredFields()) {
                if (field.isAnnotationPresent(FieldAnnotation.class)) {
                    if (field.isAccessible()) {
                        field.set(BaseActivity.this, null);
                    } else {
                        // Inaccessible fields are opened just for the write and then closed again.
                        field.setAccessible(true);
                        field.set(BaseActivity.this, null);
                        field.setAccessible(false);
                    }
                }
            }
            clazz = clazz.getSuperclass();
        }
    }
}
