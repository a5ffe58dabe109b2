/*
 * Keeps the products the user has viewed as one comma-separated string in preferences. It pushes
 * that string to the server after login, or asks the server to clear its copy. One lazily built
 * instance is shared, and its two request listeners report back through the public addCallback and
 * clearCallback fields.
 */
package com.valsaro.mizhe.user;

import android.content.Context;
import android.text.TextUtils;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.net.request.AddBrowsedRecordsRequest;
import com.valsaro.mizhe.model.net.request.ClearBrowsedRecordsRequest;
import com.valsaro.mizhe.net.ApiRequestDispatcher;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.TimeUtils;

/**
 * 维护我的浏览产品相关类
 */
public final class BrowsedRecords {

    /**
     * The listeners use this context to clear the stored list after an upload reply.
     */
    Context appContext = MizheApplication.getApp();
    public ClearCallback clearCallback;
    public AddCallback addCallback;

    /**
     * Built once with the instance, so every request reuses the same listener objects.
     */
    RequestListener<CommonData> addRequestListener = new AddBrowsedCallback(this);
    RequestListener<CommonData> clearRequestListener = new ClearBrowsedCallback(this);

    private BrowsedRecords() {
        // never executed; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static BrowsedRecords getInstance() {
        BrowsedRecords instance = InstanceHolder.INSTANCE;
        // Every getInstance call drops any callbacks set earlier, so set them right after this
        // call. Another caller fetching the instance while a request is in flight silently removes
        // the first caller's callback.
        instance.addCallback = null;
        instance.clearCallback = null;
        return instance;
    }

    private static final class InstanceHolder {
        private static final BrowsedRecords INSTANCE = new BrowsedRecords();
    }

    public interface AddCallback {
        public void onSuccess();

        public void onFailure();
    }

    public interface ClearCallback {
        public void onSuccess();

        public void onFailure();
    }

    /**
     * 添加浏览产品
     */
    public void addBrowsedProduct(int iid) {
        // Server time in seconds, so each entry reads id:seconds.
        long time = TimeUtils.serverTimeMillis() / 1000;// 获取秒数

        StringBuilder sb = new StringBuilder();

        String browsedProducts = PreferenceUtils.getString2(appContext,
                "pref_key_my_browsed_product", "");

        // Example: an empty store and iid 42 at 5000 give "42:5000"; then iid 7 at 5010 gives
        // "42:5000,7:5010". Repeats aren't merged and nothing caps the length.
        if (TextUtils.isEmpty(browsedProducts) == true) {
            sb.append(iid + ":" + time);
        } else {
            sb.append(browsedProducts + "," + iid + ":" + time);
        }

        String newBrowsedProducts = new String(sb);
        PreferenceUtils.putString(appContext, "pref_key_my_browsed_product",
                newBrowsedProducts);
    }

    /**
     * 登录后，同步浏览产品到服务器端
     */
    public BrowsedRecords syncBrowsedProducts() {
        if (UserSession.isLoggedIn() == false) {
            return InstanceHolder.INSTANCE;
        }

        String localBrowsedIids = PreferenceUtils.getString2(appContext,
                "pref_key_my_browsed_product", "");

        // The whole stored string is sent unchanged; the split only checks that there are entries.
        if (TextUtils.isEmpty(localBrowsedIids) == false) {
            String[] iids = localBrowsedIids.split(",");
            if (iids.length > 0) {
                AddBrowsedRecordsRequest request = new AddBrowsedRecordsRequest(localBrowsedIids);
                request.setRequestListener(addRequestListener);
                ApiRequestDispatcher.dispatch(request);
            }
        }
        return InstanceHolder.INSTANCE;
    }

    /**
     * 清空服务端浏览产品
     */
    public BrowsedRecords clearBrowsedProducts() {
        // Unlike sync, this doesn't check login and leaves the locally stored list alone.
        ClearBrowsedRecordsRequest request = new ClearBrowsedRecordsRequest();
        request.setRequestListener(clearRequestListener);
        ApiRequestDispatcher.dispatch(request);
        return InstanceHolder.INSTANCE;
    }

}
