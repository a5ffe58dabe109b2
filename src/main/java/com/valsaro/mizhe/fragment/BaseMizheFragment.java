/*
 * Base fragment for the app that holds the shared application, API, action bar and database
 * handles. It tracks the network requests it starts and cancels all of them when its view is
 * destroyed. Each request with a listener is wrapped in RequestListenerProxy, which removes it
 * from the tracked list when it completes. Through the proxy, onRequestStart fires for the first
 * outstanding refresh request and onRequestEnd when the last one finishes. On view destruction,
 * annotated view fields are set to null by reflection. The class also shows the share dialog and
 * routes share actions by platform code.
 */
package com.valsaro.mizhe.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.adapter.ShareDialogAdapter.OnShareDialogListener;
import com.valsaro.mizhe.annotation.InjectView;
import com.valsaro.mizhe.annotation.ViewMember;
import com.valsaro.mizhe.dialog.ShareDialogHelper;
import com.valsaro.mizhe.model.MizheDB;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;
import com.valsaro.mizhe.model.net.request.BaseApiRequest;
import com.valsaro.mizhe.net.MizheApi;
import com.valsaro.mizhe.utils.MizheLog;
import com.valsaro.mizhe.utils.ShareUtils;
import com.valsaro.mizhe.utils.Utils;
import com.tencent.tauth.Tencent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BaseMizheFragment extends Fragment implements OnShareDialogListener {

    public MizheApplication mApp;
    protected MizheDB mDb;
    protected MizheApi mizheApi;
    protected ActionBar mActionBar;
    protected int mFragmentType;

    protected View mFragmentView;
    /**
     * Requests started through addRequestToQueue that have not yet completed, finished or been
     * cleared.
     */
    List<BaseApiRequest> mRequests = new ArrayList<BaseApiRequest>();

    private Dialog shareDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mApp = MizheApplication.getApp();
        mizheApi = mApp.getMizheApi();
        // The host is one of the app's (AppCompat) activities.
        mActionBar = getSherlockActivity().getSupportActionBar();
        mDb = MizheApplication.getDB();

        Bundle data = this.getArguments();
        // Fragments created without arguments get -1.
        mFragmentType = data != null ? data.getInt("fragment_type") : -1;
        MizheLog.d("fragment", mFragmentType + "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Subclasses inflate into mFragmentView and return it; here it is just passed back, and is
        // null unless a subclass set it earlier.
        return mFragmentView;
    }

    /** The host activity, under the name the fragments written for ActionBarSherlock use. */
    public AppCompatActivity getSherlockActivity() {
        return (AppCompatActivity) getActivity();
    }

    public View findViewById(int id) {
        // Returns null before onCreateView sets mFragmentView and after onDestroyView clears it.
        return mFragmentView == null ? null : mFragmentView.findViewById(id);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishes the host on the home button but still lets the superclass handle the item.
            getActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearRequest();
        mFragmentView = null;

        try {
            releaseViews();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    //unbind views with {@link InjectView}
    private void releaseViews() throws IllegalAccessException {
        Class<? extends BaseMizheFragment> clazz = getClass();
        // Walks from the concrete class up to, but not including, this class, so annotated fields
        // declared here are left alone.
        while (BaseMizheFragment.class != clazz) {
            for (Field field : clazz.getDeclaredFields()) {
                if (field.isAnnotationPresent(InjectView.class) || field.isAnnotationPresent(ViewMember.class)) {
                    // Access is restored to what it was before each field is changed.
                    boolean isAccessible = field.isAccessible();
                    if (isAccessible) {
                        field.set(this, null);
                    } else {
                        field.setAccessible(true);
                        field.set(this, null);
                        field.setAccessible(false);
                    }
                }
            }
            clazz = (Class<? extends BaseMizheFragment>) clazz.getSuperclass();
        }
    }

    protected void backToTop() {
    }

    /**
     * 添加正在请求，需要在{@link BaseMizheFragment#onDestroyView()}里清除请求
     */
    private void clearRequest() {
        for (BaseApiRequest request : mRequests) {
            request.finish();
        }
        mRequests.clear();
    }

    /**
     * 是否有刷新请求
     */
    protected boolean isRequesting(boolean anyRequest) {
        // With anyRequest false, only tracked requests whose proxy is marked needRefresh count;
        // with true, any tracked request counts. Requests without a listener never count in the
        // first case.
        boolean anyRequestEmpty = !anyRequest;
        if (anyRequestEmpty) {
            for (BaseApiRequest baseApiRequest : mRequests) {
                if (baseApiRequest.getRequestListener() != null && ((RequestListenerProxy) baseApiRequest.getRequestListener()).needRefresh) {
                    return true;
                }
            }
            return false;
        } else {
            return !mRequests.isEmpty();
        }
    }

    /**
     * 是否需要上拉刷新,真时有请求
     */
    protected boolean isRequesting() {
        return isRequesting(false);
    }

    /**
     * 来自不需要刷新界面的请求
     */
    public void addRequestToQueue(BaseApiRequest request) {
        addRequestToQueue(request, false);
    }

    /**
     * 增加列表或者界面的需要刷新的请求
     */
    public void addRequestToQueue(BaseApiRequest request, boolean needRefresh) {
        // Only requests with a listener are wrapped; requests without one stay tracked until
        // finishRequest or onDestroyView removes them.
        if (request.getRequestListener() != null) {
            request.setRequestListener(new RequestListenerProxy(this, request).setNeedRefresh(needRefresh));
        }
        MizheApplication.getApp().getRequestQueue().add(request);
        // Existing refresh requests are checked before this one is added, so onRequestStart fires
        // only for the first of several overlapping refresh requests. Example: two refresh
        // requests in a row give one onRequestStart.
        boolean anyRequestNotRefresh = true;
        for (BaseApiRequest baseApiRequest : mRequests) {
            if ((baseApiRequest.getRequestListener() != null && ((RequestListenerProxy) baseApiRequest.getRequestListener()).needRefresh)) {
                anyRequestNotRefresh = false;
                break;
            }
        }
        mRequests.add(request);
        if (needRefresh && anyRequestNotRefresh) {
            onRequestStart(request);
        }
    }

    protected void finishRequest(BaseApiRequest request) {
        request.finish();
        mRequests.remove(request);
    }

    /**
     * Wraps a request's own listener: it forwards every callback and keeps the fragment's request
     * list and start/end hooks in step.
     */
    public static class RequestListenerProxy implements ApiRequestListener {

        final BaseMizheFragment fragment;
        boolean needRefresh;
        private BaseApiRequest request;
        private ApiRequestListener listener;

        public RequestListenerProxy(BaseMizheFragment fragment, BaseApiRequest request) {
            this.fragment = fragment;
            this.request = request;
            this.listener = request.getRequestListener();
        }

        final RequestListenerProxy setNeedRefresh(boolean needRefresh) {
            this.needRefresh = needRefresh;
            return this;
        }

        @Override
        public void onComplete() {
            // Removed before scanning, so the loop below sees only the requests still outstanding.
            // When the last refresh request completes, onRequestEnd fires once.
            fragment.mRequests.remove(request);
            listener.onComplete();
            if (needRefresh) {
                boolean anyRequestNotRefresh = true;
                for (BaseApiRequest baseApiRequest : fragment.mRequests) {
                    if ((baseApiRequest.getRequestListener() != null && ((RequestListenerProxy) baseApiRequest.getRequestListener()).needRefresh)) {
                        anyRequestNotRefresh = false;
                        break;
                    }
                }
                if (anyRequestNotRefresh) {
                    fragment.onRequestEnd();
                }
            }
        }

        @Override
        public void onSuccess(Object result) {
            listener.onSuccess(result);
        }

        @Override
        public void onError(Exception e) {
            listener.onError(e);
        }
    }

    protected void onRequestStart(BaseApiRequest request) {
    }

    protected void onRequestEnd() {
    }

    protected int showShareDialog(Context context, String imageUrl) {
        // A new dialog is built only when none is showing; if one is already open, the call
        // returns 0 without doing anything.
        if (shareDialog == null || !shareDialog.isShowing()) {
            ShareDialogHelper helper = new ShareDialogHelper();
            int errorCode = helper.validate(imageUrl);
            // A non-zero code from validate is returned to the caller and no dialog is shown.
            if (errorCode != 0) {
                return errorCode;
            }
            shareDialog = helper.createDialog(context, this);
            shareDialog.show();
        }
        return 0;
    }

    @Override
    public void onShareDialogClick(int whichDialog) {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    public void shareToPlatform(int platform, String title, String content, String imgUrl, String actionUrl) {
        shareToPlatform(platform, title, content, imgUrl, actionUrl, null);
    }

    public void shareToPlatform(int platform, String title, String content, String imgUrl, String actionUrl, Bitmap icon) {
        Activity activity = getActivity();
        // A Tencent instance is created on every call, although only codes 3 and 7 pass it on.
        Tencent t = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        String imageUrl;

        // An empty or null image URL is replaced by a fixed default image.
        if (TextUtils.isEmpty(imgUrl)) {
            imageUrl = "http://static.shop.example/image/app/app_share_pic_smaller.png";
        } else {
            imageUrl = imgUrl;
        }

        // Each platform code is mapped to a ShareUtils call with its own code; codes not listed do
        // nothing.
        switch (platform) {
            case 3:
                ShareUtils.getShareUtilsInstance(activity).share(1004, title, content,
                        imageUrl, actionUrl, t);
                break;
            case 7:
                ShareUtils.getShareUtilsInstance(activity).share(
                        1006, title, content, imageUrl, actionUrl, t);
                break;
            case 5:
                // When a bitmap is given, that image is shared in place of the link content.
                if (icon != null) {
                    ShareUtils.getShareUtilsInstance(activity).shareWeixinImg(icon, 0);
                } else {
                    ShareUtils.getShareUtilsInstance(activity).share(1003, title, content,
                            imageUrl, actionUrl);
                }
                break;
            case 4:
                if (icon != null) {
                    ShareUtils.getShareUtilsInstance(activity).shareWeixinImg(icon, 1);
                } else {
                    ShareUtils.getShareUtilsInstance(activity).share(1002, title, content,
                            imageUrl, actionUrl);
                }
                break;
            case 9:
                // Copies the title and content, joined by a space, together with actionUrl, and
                // confirms with a toast.
                Utils.copyToClipBoard(activity, title + " " + content, actionUrl);
                Toast.makeText(activity, R.string.success_to_copy, Toast.LENGTH_SHORT).show();
                break;
            case 10:
                // Opens HomeActivity on tab 0 with the slide-up animation in place of sharing.
                Intent i = new Intent(activity, HomeActivity.class);
                i.putExtra("tab", 0);
                startActivity(i);
                activity.overridePendingTransition(R.anim.anim_up_in,
                        R.anim.anim_up_out);
                break;
            case 11:
                ShareUtils.getShareUtilsInstance(activity).share(1007, title, content,
                        imageUrl, actionUrl);
                break;
            case 6:
                ShareUtils.getShareUtilsInstance(activity).share(1001, title, content, imageUrl);
                break;
        }
    }
}
