/*
 * Static helpers that start or finish activities and pair each transition with a specific enter
 * and exit animation, plus screen-specific openers that build an Intent carrying the extras each
 * destination expects. The openers funnel into startActivityHold, startActivityWithSlide or a
 * for-result variant, so each animation style is set in one place. Every animated helper calls
 * overridePendingTransition right after startActivity or finish, because the override applies only
 * to the transition just requested. openUrl and openMartShowInfo choose between a web view and a
 * native route depending on what the data carries.
 */
package com.valsaro.mizhe.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.CashCouponActivity;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.activity.MiBeiBrandActivity;
import com.valsaro.mizhe.activity.TogetherOrderActivity;
import com.valsaro.mizhe.activity.WebViewActivity;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.model.MartShow;
import com.valsaro.mizhe.model.MartshowInfo;
import com.valsaro.mizhe.model.ProductInfo;
import com.valsaro.mizhe.module.login.activity.LoginActivity;
import com.valsaro.mizhe.module.order.activity.OrderDetailActivity;
import com.valsaro.mizhe.module.pintuan.activity.FightDetailActivity;
import com.valsaro.mizhe.module.product_detail.OverseasProductDetailActivity;
import com.valsaro.mizhe.user.UserSession;
import com.valsaro.mizhe.utils.ads.AdsRouter;

/**
 * 处理activity之间的动画和跳转
 */
public final class ActivityNavigator {
    /**后退sliding动画进入新的activity**/
    public static void startActivityWithSlide(Activity act, Intent intent){
        // Uses push_left_in for the incoming screen and hold for the current one, the same pair as
        // startActivityHold and the for-result helpers.
        act.startActivity(intent);
        act.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
    }
    /***用于SlideUpActivity在Finish的时候做出处理**/
    public static void finishSlideUp(Activity act){
        // Order matters: finish first, then override, so the pair applies to this closing
        // transition; hold keeps the screen underneath still while the closing one plays
        // left_from_top.
        act.finish();
        act.overridePendingTransition(R.anim.hold, R.anim.left_from_top);
    }
    /***以zoominActivity形式进入新的activity**/
    public static void startActivityZoomIn(Activity act, Intent intent){
        act.startActivity(intent);
        act.overridePendingTransition(R.anim.zoom_in, R.anim.hold);
    }
    /***用于zoomActivity在Finish的时候做出处理**/
    public static void finishZoomOut(Activity act){
        act.finish();
        act.overridePendingTransition(R.anim.hold, R.anim.zoom_exit);
    }
    /**
     * Unlike the other finish helpers, both sides animate here: the revealed screen plays
     * push_right_in while this one plays right_out.
     */
    public static void finishSlideRight(Activity act){
        act.finish();
        act.overridePendingTransition(R.anim.push_right_in, R.anim.right_out);
    }
    /**
     * Mirror of finishSlideRight, with push_left_in for the revealed screen and left_out for the
     * closing one.
     */
    public static void finishSlideLeft(Activity act){
        act.finish();
        act.overridePendingTransition(R.anim.push_left_in, R.anim.left_out);
    }
    public static void startActivityHold(Activity act, Intent intent){
        act.startActivity(intent);
        act.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
    }

    /**
     * 渐显渐隐式切换
     */
    public static void startActivityFade(Activity act, Intent intent) {
        act.startActivity(intent);
        act.overridePendingTransition(R.anim.enter_alpha, R.anim.out_alpha);
    }

    public static void startActivityForResultSlide(Activity act, Intent intent, int reqCode){
        act.startActivityForResult(intent, reqCode);
        act.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
    }

    /**
     * The result is delivered to the fragment's onActivityResult, but the animation has to be
     * overridden on the host activity, so the fragment must be attached when this runs or
     * getActivity returns null.
     */
    public static void startFragmentForResultSlide(Fragment frag, Intent intent, int reqCode){
        frag.startActivityForResult(intent, reqCode);
        frag.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.hold);
    }

    public static void openMartShow(Activity act, MartShow martShow) {
        MartshowInfo info = new MartshowInfo();
        // Wraps the bare MartShow because openMartShowInfo reads its routing data from
        // info.martShow.
        info.martShow = martShow;
        openMartShowInfo(act, info);
    }

    public static void openMartShowById(Activity act, int mmid) {
        MartShow martShow = new MartShow();
        // Only the id is filled in, so openMartShowInfo routes by whatever mMainUrl the fresh
        // MartShow carries.
        martShow.mEId = mmid;
        openMartShow(act, martShow);
    }

    public static void openHomeTab(Activity act, Consts.TabIndex tabIndex) {
        // Turns the tab enum into the position HomeActivity receives in the "tab" extra, using the
        // enum's argument string as the key into Consts.tabPositions.
        int tabPosition = Consts.tabPositions.get(tabIndex.toArgs());
        Intent intent = new Intent(act, HomeActivity.class);
        intent.putExtra("tab", tabPosition);
        startActivityHold(act, intent);
    }

    public static void openTogetherOrder(Activity act, int activity_id) {
        Intent intent = new Intent(act, TogetherOrderActivity.class);
        intent.putExtra("activity_id", activity_id);
        startActivityHold(act, intent);
    }

    public static void openUrl(Activity act, String url) {
	    // Only URLs passing the http prefix test are handled, which covers https as well; null,
	    // empty or other schemes return without any effect.
	    if (!TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"))) {
            String jsonInfo = null;
            // An embedded app payload takes priority, mizheapp_info before beibeiapp_info, and a
            // URL carrying either is routed natively instead of being shown in the web view.
            if(!TextUtils.isEmpty(Uri.parse(url).getQueryParameter("mizheapp_info")))
                jsonInfo = Uri.parse(url).getQueryParameter("mizheapp_info");
            else if(!TextUtils.isEmpty(Uri.parse(url).getQueryParameter("beibeiapp_info")))
                jsonInfo = Uri.parse(url).getQueryParameter("beibeiapp_info");
            if(!TextUtils.isEmpty(jsonInfo)){
                // The query value is parsed as JSON into an AdsMap and handed to AdsRouter with a
                // null third argument, so the link is handled like an ad tap.
                AdsMap adsMap = JsonUtils.fromJson3(jsonInfo, AdsMap.class);
                AdsRouter.getInstance().handleAdClick(act, adsMap, null);
            }else {
                // Without a payload the page opens in WebViewActivity; url is the only extra
                // actually set, because title stays empty and the check skips it.
                Intent intent = new Intent(act, WebViewActivity.class);
                String title = "";
                if (!TextUtils.isEmpty(title))
                    intent.putExtra("title", title);
                intent.putExtra("url", url);
                startActivityWithSlide(act, intent);
            }

        }
    }

    public static boolean checkLoginOrRedirect(Context context) {
        // Returns true when the user was not logged in and has been sent to LoginActivity, so
        // callers should abandon the action they were about to take; false means logged in and
        // nothing happened.
        boolean isJump = false;
        if (!UserSession.isLoggedIn()) {
            isJump = true;
            ToastUtils.showToast(R.string.toast_no_login);
            Intent toLogin = new Intent(context, LoginActivity.class);
            // The context is cast to Activity, so callers must pass an Activity or this throws
            // ClassCastException.
            startActivityHold((Activity) context, toLogin);
        }
        return isJump;
    }

    public static void openProductDetailById(Activity act, int iid) {
        ProductInfo info = new ProductInfo();
        // Builds a ProductInfo holding just the item id, which the detail screen receives as the
        // product_info extra.
        info.mIId = iid;
        openProductDetailInfo(act, info);
    }

    public static void openProductDetailWithParams(Activity act, int iid, String params) {
        ProductInfo info = new ProductInfo();
        info.mIId = iid;
        // The extra params travel inside the same ProductInfo in mPinTuanUrlParams, not as a
        // separate extra.
        info.mPinTuanUrlParams = params;
        openProductDetailInfo(act, info);
    }

    public static void openFightDetail(Activity act, String groupCode,
                                       boolean showActivityRule) {
        Intent intent = new Intent(act, FightDetailActivity.class);
        intent.putExtra("group_code", groupCode);
        // The showActivityRule argument is sent under the key first_show_share.
        intent.putExtra("first_show_share", showActivityRule);
        startActivityHold(act, intent);
    }

    public static void openProductDetailInfo(Activity act, ProductInfo info) {
        Intent intent = new Intent(act, OverseasProductDetailActivity.class);
        intent.putExtra("product_info", info);
        startActivityHold(act, intent);
    }

    
    /**
     * 从首页点击商品通过此入口打开商品详情页
     */
    public static void openProductDetailWithJoinNum(Activity act, ProductInfo info, int joinNum) {
        Intent intent = new Intent(act, OverseasProductDetailActivity.class);
        intent.putExtra("product_info", info);
        intent.putExtra("join_num_from_home", joinNum);
       	startActivityHold(act, intent);
    }

    public static void openProductDetailForResult(Activity act, ProductInfo info, boolean fromTuanlist, int soldNum, int progress) {
        Intent intent = new Intent(act, OverseasProductDetailActivity.class);
        intent.putExtra("product_info", info);
        intent.putExtra("from_tuanlist", fromTuanlist);
        intent.putExtra("progress_from_tuanlist", progress);
        intent.putExtra("soldnum_from_tuanlist", soldNum);
        // Fixed request code 1001: the caller's onActivityResult must match on it to pick up the
        // result; the animation pair is the same as startActivityForResultSlide.
        act.startActivityForResult(intent, 1001);
        act.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
    }

    public static void openMartShowInfo(Activity act, MartshowInfo info) {
        // Any exception, including one from a null info, is caught and dropped, so a failed open
        // returns with no screen and no message.
        try {

            // A MartShow with a non-empty mMainUrl opens as a web page titled with mTitle;
            // otherwise, including when martShow is null, the whole MartshowInfo goes to
            // MiBeiBrandActivity under martshow_info.
            if (null != info.martShow && !TextUtils.isEmpty(info.martShow.mMainUrl)) {
                Intent intent = new Intent(act, WebViewActivity.class);

                if (!TextUtils.isEmpty(info.martShow.mMainUrl))
                    intent.putExtra("url", info.martShow.mMainUrl);

                intent.putExtra("title", info.martShow.mTitle);

                startActivityWithSlide(act, intent);
            } else {
                Intent intent = new Intent(act, MiBeiBrandActivity.class);
                intent.putExtra("martshow_info", info);
                startActivityHold(act, intent);
            }

        } catch (Exception e) {

        }
    }

    public static void openOrderDetail(Activity act, String oid) {
        Intent intent = new Intent(act, OrderDetailActivity.class);
        intent.putExtra("oid", oid);
        startActivityHold(act, intent);
    }
    public static void openCashCoupon(Activity act){
        Intent intent = new Intent(act, CashCouponActivity.class);
        startActivityHold(act, intent);
    }

    /**
     * Opens the item tabs of a category (CategoryTabsActivity) with the category's tabs and sort
     * options (the tab picked, cateIds, is not read by that screen).
     */
    public static void openMartShowCategory(Activity act, String cateIds, String name,
            java.util.List<com.valsaro.mizhe.module.martshow.filter.CategoryItem> tabs,
            java.util.List<com.valsaro.mizhe.module.martshow.filter.CateSortItem> sorts) {
        // Tabs and sorts are packed into a ClassifyCategory and sent as a JSON string under
        // category, with the name also sent on its own under category_name.
        com.valsaro.mizhe.module.martshow.filter.ClassifyCategory category = new com.valsaro.mizhe.module.martshow.filter.ClassifyCategory();
        category.category_name = name;
        category.category_tabs = tabs;
        category.cate_sorts = sorts;
        Intent intent = new Intent(act, com.valsaro.mizhe.module.martshow.filter.CategoryTabsActivity.class);
        intent.putExtra("category", category.toJsonString());
        intent.putExtra("category_name", name);
        startActivityHold(act, intent);
    }
}
