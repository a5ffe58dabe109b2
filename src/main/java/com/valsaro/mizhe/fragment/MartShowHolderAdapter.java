/*
 * Feeds the holder's ViewPager one fragment per entry of the owner's mTabs array. It reads that
 * array directly on every call, so the owner must replace the array before calling
 * notifyDataSetChanged. Tab 0 always gets the home fragment. Other tabs are chosen by type:
 * "martshow" and "webview" get their own fragments, and any other type gets an empty Fragment.
 * After a refresh, getItemPosition marks every page for rebuilding.
 */
package com.valsaro.mizhe.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.MartShowTab;
import com.valsaro.mizhe.utils.Utils;

class MartShowHolderAdapter extends FragmentPagerAdapter {
    final MartShowHolderFragment owner;
    /**
     * Number of getItemPosition calls still to be answered with POSITION_NONE after a refresh.
     */
    private int mUpdateFlags = 0;
    public MartShowHolderAdapter(MartShowHolderFragment f, FragmentManager fm) {
        super(fm);
        this.owner = f;
    }

    @Override
    public int getCount() {
        return owner.mTabs.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return owner.mTabs[position].desc;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager drop and rebuild that page. With 5 tabs, the next 5
        // calls do so, and after that the default answer applies again.
        if (mUpdateFlags > 0) {
            mUpdateFlags--;
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        mUpdateFlags = getCount();
        super.notifyDataSetChanged();
        // The tab strip keeps its own titles, so it has to be refreshed together with the pager.
        owner.mIndicator.notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Reuses a fragment already held by the child manager under the pager's tag for this
        // position. A new one is built only when none is found.
        Fragment fragment = owner.getChildFragmentManager().findFragmentByTag(Utils.makeFragmentName(R.id.common_holder_viewpager, position));
        return (fragment == null ? generateFragment(position) : fragment);
    }

    private Fragment generateFragment(int position) {
        Fragment fragment = null;
        MartShowTab item = owner.mTabs[position];
        // The first tab ignores the type field and always gets the home fragment.
        if (position == 0) {
            Bundle args = new Bundle();
            args.putString("api_url", item.api_url);
            args.putString("cat", item.cat);
            args.putString("title", item.desc);
            fragment = Fragment.instantiate(owner.getActivity(), MartShowHomeFragment.class.getName(), args);
        } else if (TextUtils.equals(item.type, "martshow")) {
            Bundle args = new Bundle();
            args.putString("api_url", item.api_url);
            args.putString("cat", item.cat);
            args.putString("title", item.desc);
            fragment = Fragment.instantiate(owner.getActivity(), MartShowDisplayFragment.class.getName(), args);
        } else if (TextUtils.equals(item.type, "webview")) {
            // A webview tab is given the URL and title but no category.
            Bundle args = new Bundle();
            args.putString("api_url", item.api_url);
            args.putString("title", item.desc);
            fragment = Fragment.instantiate(owner.getActivity(), WebViewFragment.class.getName(), args);
        } else {
            fragment = new Fragment();
        }
        return fragment;
    }
}
