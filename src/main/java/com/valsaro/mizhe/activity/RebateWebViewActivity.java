/*
 * Decides whether a page URL should first be turned into a rebate link through the TBK
 * "taobao.tbk.item.convert" call, or simply loaded. Only URLs that are neither promo nor
 * configured URLs are converted, and only when an item id is known. That id comes from the
 * "num_iid" extra first, or else from the URL, which must give an id of at least 5 characters. The
 * request carries an outer code, set to the user's uid when that config flag is on and the user is
 * logged in, and type "tu" when the item matches tuanId. Its reply goes to convertHandler; every
 * other case falls back to the parent's openUrl.
 */
package com.valsaro.mizhe.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.user.UserSession;
import com.valsaro.mizhe.tbk.TbkApi;
import com.valsaro.mizhe.tbk.TbkApiFactory;
import com.valsaro.mizhe.utils.MizheUtils;

import java.util.HashMap;

/**
 * 带返利的WebView页面
 */
public class RebateWebViewActivity extends WebViewActivity {

    /**
     * The item id from the "num_iid" extra, which takes priority over any id found in the URL.
     */
    private String numIid2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to the support action bar when the parent left mActionBar null.
        if (mActionBar == null) {
            mActionBar = getSupportActionBar();
        }
        numIid2 = getIntent().getStringExtra("num_iid");
    }

    @Override
    protected final void openUrl() {
        String newUrl = this.url;

        boolean doItemConvert = false;

        // Promo and configured URLs never reach the convert call.
        if (MizheUtils.isNotPromoUrl(newUrl, "")
                && !MizheUtils.isConfiguredUrl(newUrl)) {
            doItemConvert = true;
            // 第一优先级、根据num_iid2
            if (!TextUtils.isEmpty(numIid2)) {

            } else {
                // 第二优先级、根据url解析出来的num_iid
                String extractIid = MizheUtils.extractItemId(newUrl);
                // Rejects an empty id, one shorter than 5 characters (for example "1234"), or
                // exactly "400000".
                if (TextUtils.isEmpty(extractIid) || extractIid.length() < 5
                        || extractIid.equals("400000"))
                    doItemConvert = false; // 如果从url中，也没有解析出num_iid、则为“无效”请求
            }
        }

        if (doItemConvert) {
            String numIid;
            if (!TextUtils.isEmpty(numIid2)) {
                numIid = numIid2;
            } else {
                // Same value as newUrl, so the id matches the one checked above.
                numIid = MizheUtils.extractItemId(url);
            }

            // Defaults to "1"; it becomes the user's uid only when both the config flag and a
            // login are present.
            String outerCode = "1";
            if (ConfigManager.getInstance().isTeMaiRebate()
                    && UserSession.isLoggedIn()) {
                UserInfoManager um = UserInfoManager.getInstance();
                outerCode = String.valueOf(um.getUserInfo().uid);
            }

            String type = "";
            // Marks the request as "tu" only when the item id equals tuanId.
            if (tuanId != null && numIid != null && numIid.equals(tuanId)) {
                type = "tu";
            }

            // Which API implementation is used depends on the configured Taobao call method.
            TbkApi api = TbkApiFactory
                    .createApi(ConfigManager.getInstance().getCallTaobaoMethod());

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("num_iids", numIid);
            params.put("type", type);
            params.put("platform", "2");
            params.put("outer_code", outerCode);
            params.put("adzone_id", ConfigManager.getSharedInstance().getTbkAdzoneId());
            // Asks only for click_url. In this branch the page is not opened here; the reply is
            // handled by convertHandler.
            api.request("taobao.tbk.item.convert", new String[] {"click_url"}, params, convertHandler, this);

            // Turns on the progress spinner; a NullPointerException here is printed and otherwise
            // ignored.
            try {
                setSupportProgressBarIndeterminateVisibility(true);
            } catch (NullPointerException ignore) {
                ignore.printStackTrace();
            }
        } else {
            super.openUrl();
        }

    }

    private final String logTag = "RebateWebviewActivity";

    /**
     * Created when the field is initialised and holds this activity.
     */
    private Handler convertHandler = new RebateWebViewHandler(this);
}
