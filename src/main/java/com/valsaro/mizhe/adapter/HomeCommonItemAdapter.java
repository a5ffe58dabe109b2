/*
 * Lays out a flat list of HomeCommonItem objects as rows of two, leaving the drawing of each row
 * to the inherited getDoubleRowView. Items are added with appendItems, and a product tap is
 * reported to AnalyseTracker with the item id, position and a fixed tab label.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.analyse.AnalyseTracker;
import com.valsaro.mizhe.model.HomeCommonItem;
import com.valsaro.mizhe.utils.ObjectUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class HomeCommonItemAdapter extends BaseHomeTuanAdapter {

    public HomeCommonItemAdapter(Activity activity, Fragment fragment ) {
        super(activity, new LinkedList<HomeCommonItem>(),fragment );
    }

    @Override
    public final int getCount() {
        // Each row holds two items, so the count is rounded up: 5 items give 5/2+1 = 3 rows, and 4
        // items give 2.
        if(items.size() % 2 != 0){
            return items.size()/2+1;
        }else{
            return items.size() / 2;
        }
    }

    @Override
    public final Object getItem(int pos) {
        return getItemAt(pos);
    }

    @Override
    public final long getItemId(int pos) {
        return pos;
    }

    @Override
    public final View getView(int pos, View convertView, ViewGroup parent) {
        return getDoubleRowView(pos, convertView);
    }

	@Override
	public final void onItemClicked(int tuanId, int position) {

        Map<String,Object> params = new HashMap<String,Object>();
        params.put("item_id", tuanId);
        params.put("position", position);
        params.put("tab", "昨日特卖");
        AnalyseTracker.getInstance().trackEvent(null, "首页_分类tab_商品点击", params);
	}

    private HomeCommonItem getItemAt(int pos) {
        HomeCommonItem tuan = null;
        try {
            // Any failure here, such as an index past the end of the list, is printed and yields
            // null instead of a thrown error.
            tuan = (HomeCommonItem) items.get(pos);
        } catch (Exception e) {
            e.printStackTrace();;
        }
        return tuan;
    }

    /**
     * The items are added only when ObjectUtils.isEmpty2 rejects the list. No change notification
     * is sent, so the caller must refresh the list view itself.
     */
    public final void appendItems(List<HomeCommonItem> lists){
        if(!ObjectUtils.isEmpty2(lists)){
            items.addAll(lists);
        }
    }

}
