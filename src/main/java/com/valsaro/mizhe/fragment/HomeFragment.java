/*
 * Builds the home screen's tab strip and its top bar. getTabs merges the category list (or a fixed
 * JSON fallback when mApp.categories is empty) with the tabs from AppConfig. getFragment then maps
 * each tab index to a page fragment, so getTabs must fill tabs before getFragment or
 * onCateSelected index into it. onSimpleTopBarCreate builds the top bar from the first TopBarAds
 * entry, kept in list, using a GIF view, a static ad image or the default logo. onTopBarSelected
 * dispatches clicks by the menu ids assigned there, and an AdsChangedEvent for the top-bar
 * position repeats the whole build.
 */
package com.valsaro.mizhe.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.activity.ShakeActivity;
import com.valsaro.mizhe.event.AdsChangedEvent;
import com.valsaro.mizhe.cache.FileUtils;
import com.valsaro.mizhe.manager.MizheAdsManager;
import com.valsaro.mizhe.manager.AdsPosition;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.model.HomeTab;
import com.valsaro.mizhe.module.martshow.filter.CateListSelectActivity;
import com.valsaro.mizhe.utils.Consts;
import com.valsaro.mizhe.utils.IntentUtils;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.utils.ads.AdsRouter;
import com.valsaro.mizhe.utils.AppConfig;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.mizhe.views.CustomImageView;
import com.valsaro.mizhe.views.SimpleTopBar;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;
import pl.droidsonroids.gif.GifDrawable;

public class HomeFragment extends BaseHomeFragment implements HomeActivity.HomeFragmentDelegate {

    /**
     * Tab list the pager reads through getFragment and onCateSelected; getTabs rebuilds it, and
     * may replace the object itself.
     */
    private List<HomeTab> tabs = new ArrayList<HomeTab>();

    /**
     * First-ad source for the top bar; set on every loadTopbarAds call and read again when the ad
     * view (id 3) is clicked.
     */
    private List<AdsMap> list;

    private GifImageView mMiddleView;
    private GifDrawable gifDrawable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment, so every rebuild of the top bar reuses this same GIF view
        // instead of making a new one.
        mMiddleView = new GifImageView(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Runs the same top-bar setup that a top-bar AdsChangedEvent triggers later.
        onSimpleTopBarCreate(mTopBar);

        return v;
    }

    @Override
    protected List<HomeTab> getTabs() {
        // Cleared first because getTabs can be called again and tabs would otherwise keep the
        // previous entries.
        tabs.clear();
        HomeTab recommend = null;
        List<HomeTab> tab_maoju = AppConfig.getInstance().getHomeTabs();
        if (tab_maoju != null && tab_maoju.size() > 0) {
            // Finds the first config tab whose title equals the fixed string and removes it from
            // the config list so it can be appended last; break stops after that first match.
            for (int i = 0; i < tab_maoju.size(); i++) {
                if (TextUtils.equals("昨日热卖", tab_maoju.get(i).mTitle)) {
                    recommend = tab_maoju.get(i);
                    tab_maoju.remove(i);
                    break;
                }
            }
        }

        if(mApp.categories.size() == 0) {
            String tabsJson = "[{\"desc\": \"全部\",\"cat_id\":\"all\"},\n" +
                    "{\"desc\": \"女装\",\"cat_id\":\"nvzhuang\"},\n" +
                    "{\"desc\": \"鞋包\",\"cat_id\":\"xiebao\"},\n" +
                    "{\"desc\": \"母婴\",\"cat_id\":\"muying\"},\n" +
                    "{\"desc\": \"居家\",\"cat_id\":\"jujia\"},\n" +
                    "{\"desc\": \"配饰\",\"cat_id\":\"peishi\"},\n" +
                    "{\"desc\": \"美妆\",\"cat_id\":\"meizhuang\"}]";

            // Fallback when no categories are known: the seven fixed entries are parsed into a
            // fresh list that replaces tabs.
            tabs = MizheApplication.getGson().fromJson(tabsJson, new TypeToken<List<HomeTab>>() {
            }.getType());
        }else {
            for (int i = 0; i < mApp.categories.size(); i++) {
                HomeTab tab = new HomeTab();
                tab.mTitle = mApp.categories.get(i).catName;
                tab.mCatId = mApp.categories.get(i).catId;
                tabs.add(tab);
            }
        }

        if (tab_maoju != null && tab_maoju.size() > 0) {
            // Config tabs go in at index 1, right after the first category; with categories [all,
            // nvzhuang] and config [X, R] where R matched above, tabs becomes [all, X, nvzhuang,
            // R].
            tabs.addAll(1, tab_maoju);
        }

        if (recommend != null) {
            tabs.add(recommend);
        }
        return tabs;
    }

    @Override
    protected Fragment getFragment(int postion) {
        Fragment f;
        // Index 0 always gets DailySalesFragment, whatever tab sits there.
        if (postion == 0) {
            f = new DailySalesFragment();
        }else {
            String type = tabs.get(postion).mType;
            // Both branches pass the HomeTab under the key "tab", which HomeTuanFragment reads
            // back in onCreate; only a tab typed "webview" gets a WebViewFragment.
            if (TextUtils.equals(type, "webview")) {
                f = new WebViewFragment();
                Bundle args = new Bundle();
                args.putParcelable("tab", tabs.get(postion));
                f.setArguments(args);
            }else {
                Bundle args = new Bundle();
                args.putParcelable("tab", tabs.get(postion));
                f = Fragment.instantiate(getActivity(), HomeTuanFragment.class.getName(), args);
            }
        }
        return f;
    }

    @Override
    protected void onCateSelected(int position) {
        super.onCateSelected(position);
        MobclickAgent.onEvent(getActivity(), "kTemaiCatClicks", tabs.get(position).mTitle);
    }

    @Override
    public void notifyAdapterUpdate(Bundle data) {
        super.notifyAdapterUpdate();
        // Only the first page is a DailySalesFragment, so only it is looked up by its pager tag
        // and told to update.
        if (mSelectedPos == 0) {
            Fragment f = getChildFragmentManager().findFragmentByTag(Utils.makeFragmentName(R.id.viewpager, mSelectedPos));
            if (f != null && f instanceof DailySalesFragment) {
                DailySalesFragment fragment = (DailySalesFragment) f;
                fragment.notifyAdapterUpdate();
            }
        }
    }

    @Override
    public void notifyDoubleClickUpdata() {

    }

    private boolean loadTopbarAds() {

        // Kept in the field so a later click on the ad view can route the same first entry.
        list = MizheAdsManager.getInstance().loadAds(AdsPosition.TopBarAds);
        boolean loaded = false;
        if (list == null || list.size() == 0) {
            return false;
        }

        try {
            // The GIF is read from the image cache directory under the file name FileUtils derives
            // from the first ad's img URL.
            File file = new File(Consts.IMAGE_CACHE_DIR, FileUtils.getFileName(list.get(0).get("img")));
            gifDrawable = new GifDrawable(file);
            mMiddleView.setImageDrawable(gifDrawable);
            loaded = true;
        } catch (Exception e) {
            e.printStackTrace();
            // a static image can still be shown when the cached gif is unavailable
            loaded = !list.get(0).get("img").endsWith("gif");
        } catch (OutOfMemoryError ex) {

        }
        // False when there is no ad, or when decoding ran out of memory; after any other exception
        // it is true only for a URL not ending in "gif", which then goes to the static-image
        // branch.
        return loaded;
    }

    @Override
    public void onSimpleTopBarCreate(SimpleTopBar bar) {
        mTopBar = bar;
        mTopBar.setTopBarLitener(this);

        // Cleared first because this runs again on each top-bar ad change and would otherwise
        // stack duplicate views and menus.
        mTopBar.clear();
        mTopBar.setBackgroundResource(R.color.stark_red);
        mTopBar.setTitleColorResource(R.color.white);
        mTopBar.setMiddleTuanLayoutVisible(true);
        mTopBar.setMiddleTextViewVisible(true);

        // With a usable ad, the middle text is hidden and the ad view takes its place; otherwise
        // the logo is shown.
        if (loadTopbarAds()) {
            mTopBar.setMiddleTextViewVisible(false);
            if (list.get(0).get("img").endsWith("gif")) {
                // The GIF gets half the screen width, e.g. 540 px on a 1080 px screen, at full bar
                // height.
                mMiddleView.setLayoutParams(new LinearLayout.LayoutParams(Utils.getWidth(getActivity()) / 2, LinearLayout.LayoutParams.MATCH_PARENT));
                mMiddleView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Id 3 is what routes a click on the ad to case 3 of onTopBarSelected; the
                // static-image view below uses the same id.
                mMiddleView.setId(3);
                mTopBar.setMiddleCustomView(mMiddleView);
            }else {
                CustomDraweeView view = new CustomDraweeView(getActivity());
                view.setId(3);
                com.valsaro.mizhe.fresco.FrescoHelper.loadSmallImage(list.get(0).get("img"), view);
                mTopBar.setMiddleCustomView(view);
            }

        }else {
            // Fallback logo view; it is given no id, so clicks on it match none of the cases in
            // onTopBarSelected.
            CustomImageView logo = new CustomImageView(getActivity());
            logo.setImageDrawable(MizheApplication.getApp().getResources().getDrawable(R.mipmap.topbar_mizhe));
            mTopBar.setMiddleCustomView(logo);
        }

        // Menu ids 1 (category picker) and 2 (shake) are the cases onTopBarSelected switches on.
        mTopBar.addRightMenu(1, R.mipmap.top_bar_tuan_cat, 0, R.drawable.top_bar_menu_bg);
        mTopBar.addLeftMenu(2, R.mipmap.top_bar_shake, 0, R.drawable.top_bar_menu_bg);
    }

    @Override
    public void onTopBarSelected(View v) {

        switch (v.getId()) {
            case 1:
                MobclickAgent.onEvent(getActivity(), "kHomeNavBarChooseClicks");
                Intent intent = new Intent(getActivity(), CateListSelectActivity.class);
                IntentUtils.startActivityAnimFromLeft(getActivity(), intent);
                break;
            case 2:
                shakeClick();
                break;
            case -1:

                // Finds the visible page by the pager tag "android:switcher:<pager id>:<index>"
                // and scrolls it back to top if it is one of the two list fragments.
                Fragment f = getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + mViewPage.getCurrentItem());
                if (f == null) {
                    break;
                }
                if (f instanceof DailySalesFragment) {
                    DailySalesFragment fragment = (DailySalesFragment) f;
                    fragment.backToTop();
                }else if (f instanceof HomeTuanFragment) {
                    HomeTuanFragment fragment = (HomeTuanFragment) f;
                    fragment.backToTop();
                }
                break;
            case 3:
                // Reads list from the last loadTopbarAds call; this case is only reachable when
                // that call succeeded, since only then is a view with id 3 added.
                MobclickAgent.onEvent(getActivity(), "kTopbarAds", list.get(0).get("desc"));
                AdsRouter.getInstance().handleAdClick(getActivity(), list.get(0), null);
                break;
        }
    }

    private void shakeClick() {
        MobclickAgent.onEvent(getActivity(), "kHomeNavBarShakeClicks");
        Intent intent = new Intent(getActivity(), ShakeActivity.class);
        IntentUtils.startActivityAnimFromLeft(getActivity(), intent);
    }

    /**
     * Rebuilds the whole top bar only when the top-bar ad position actually changed.
     */
    public void onEventMainThread(AdsChangedEvent event) {
        if (event.position == AdsPosition.TopBarAds && event.updated) {
            onSimpleTopBarCreate(mTopBar);
        }
    }
}
