/*
 * Shows up to three group-buy member avatars, with a badge on the group leader. The constructor
 * pads the list with blank users so that at least itemMinCount slots are shown.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.module.tuanbuy.model.TuanBuyUserInfo;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.ArrayList;
import java.util.List;

public final class TuanBuyAvatarAdapter extends InflaterAdapter<TuanBuyUserInfo> {

    /**
     * 用空用户补足至 itemMinCount 个
     * @param activity
     * @param lists
     * @param itemMinCount
     */
    public TuanBuyAvatarAdapter(Activity activity, List<TuanBuyUserInfo> lists, int itemMinCount) {
        super(activity, lists);
        // A null list is replaced so the padding below has somewhere to add the blank users.
        if(lists == null)
            items = new ArrayList<TuanBuyUserInfo>();
        int currentCount = items.size();
        // For example, 1 user with itemMinCount 3 gets 2 blank TuanBuyUserInfo entries appended,
        // giving 3 slots.
        if(currentCount < itemMinCount){
            for(int i=0; i<itemMinCount-currentCount; i++)
                items.add(new TuanBuyUserInfo());
        }
    }



    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AvatarViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.layout_tuanbuy_useritem, parent, false);
            holder = new AvatarViewHolder();
            holder.avatar = (CustomDraweeView) convertView.findViewById(R.id.img_avater);
            holder.leaderBadge = (TextView) convertView.findViewById(R.id.ic_tz);
            convertView.setTag(holder);
        }else{
            holder = (AvatarViewHolder) convertView.getTag();
        }
        TuanBuyUserInfo user = getItem(position);
        // The badge is set both ways on every bind because recycled slots may still show it from
        // an earlier user.
        if(user.is_leader){
            holder.leaderBadge.setVisibility(View.VISIBLE);
        }else{
            holder.leaderBadge.setVisibility(View.GONE);
        }
        // A fixed size suffix is appended to the avatar value, including for blank padding users.
        FrescoHelper.loadSmallImage(user.avatar + "!100x100.jpg",holder.avatar);
        return convertView;
    }

    @Override
    public final int getCount() {
        // The count is capped at three no matter how many users or padding entries exist; 5 users
        // show 3.
        return items.size()<=3?items.size():3;
    }

    private static final class AvatarViewHolder {
        CustomDraweeView avatar;
        TextView leaderBadge;

    }
}
