/*
 * Shows a tab's product list as a header row followed by rows of two items. Position 0 is the
 * header, and every later position p draws the inherited double row for p-1. The header is either
 * an empty zero-height view or a tips layout filled from the inherited pageKey and subTitle,
 * depending on isNextTab. Items grow through appendItems. reportListShow logs "list_show" with the
 * iids of Tuan items using the page and tab set in setPageAndTab, and product taps are logged
 * against the fragment.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.minebex.analyse.AnalyseTracker;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.Tuan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TuanListAdapter extends BaseHomeTuanAdapter<Object> {

    private String page;
    private String tab;

    public TuanListAdapter(Activity activity, Fragment fragment) {
        super(activity, new ArrayList<>(), fragment);
        // This is done once at construction, before any rows are drawn.
        disableTopPadding();
    }

    //page参数,用于上报list_show
    public final void setPageAndTab(String page, String tab){
        this.page = page;
        this.tab = tab;
    }

    @Override
    public final View getView(int position, View convertView,
                              ViewGroup parent) {
        View v;
        int viewType = getItemViewType(position);
        // The header is built fresh on each call and ignores convertView, since it is a different
        // view type from the item rows.
        if(viewType==-1) {
            if (isNextTab()) {
                v = new View(activity);
                // The height is zero, so the header takes up no space while the position layout
                // stays the same.
                v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
            } else {
                v = LayoutInflater.from(activity).inflate(R.layout.item_home_tab_header_tips, null);
                TextView tvTitle = (TextView) v.findViewById(R.id.tv_header_title);
                TextView tvSubTitle = (TextView) v.findViewById(R.id.tv_header_subTitle);
                if (!TextUtils.isEmpty(pageKey))
                    tvTitle.setText(pageKey);
                if (!TextUtils.isEmpty(subTitle))
                    tvSubTitle.setText(subTitle);
            }
        } else {
            // The header takes position 0, so rows are shifted down by one before being handed to
            // the double-row builder.
            v = getDoubleRowView(position-1, convertView);
        }
        return v;
    }

    @Override
    public final int getItemViewType(int position) {
        getItem(position);
        if (position == 0) {
            return -1;
        } else {
            return 0;
        }
    }



    @Override
    public final int getCount() {
        // With no items even the header is hidden. Otherwise the rows are rounded up and one is
        // added for the header, so 5 items give 3 + 1 = 4.
        if(items.isEmpty()){
            return 0;
        }else{

            if(items.size()%2!=0){
                return items.size()/2+1+1;
            }else{
                return items.size()/2+1;
            }
        }
    }

    /**
     * No null check and no change notification are done here; a null list throws, and the caller
     * must refresh the view.
     */
    public final void appendItems(List<Object> objs) {
        items.addAll(objs);
    }

    @Override
    public final void clear() {
       super.clear();
    }

    //上报item的iid,tab,page,name,实现list_show
    public final void reportListShow(int i){
        try{
            StringBuilder sb = new StringBuilder();
            int size =getCount();
            // Reporting happens only when i is at or past the current count. The loop then scans
            // items from index 0 to (i - size) * 2 + 1, bounded by the list length. For example, 4
            // items give a count of 3, and i = 3 scans indices 0 and 1.
            if(size<=i){
                for(int j=0,k=(i-size)*2+1;j<=k && j<items.size();j++){
                    Object obj = items.get(j);
                    if(obj instanceof Tuan)
                        sb.append(((Tuan)obj).iid+",");
                }
            }else {
                return;
            }
            // This drops the trailing comma. When no Tuan was found the builder is empty,
            // substring throws, and the catch below ends the call without logging.
            String iids = sb.substring(0,sb.length()-1);
            if(!TextUtils.isEmpty(iids)){
                Map<String,Object> params = new HashMap<String,Object>();
                params.put("tab", tab);
                params.put("ids", iids);
                params.put("page", page);
                params.put("name", "product_home_item");
                AnalyticsManager.peekInstance().trackEvent("list_show", params);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    @Override
    public final void onItemClicked(int tuanId, int position) {
        // Unlike HomeCommonItemAdapter, the event is logged against the fragment and carries no
        // tab value.
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("item_id", tuanId);
        params.put("position", position);
        AnalyseTracker.getInstance().trackEvent(fragment, "首页_分类tab_商品点击", params);
    }

}
