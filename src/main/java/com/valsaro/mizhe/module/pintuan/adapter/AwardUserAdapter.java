/*
 * Lists award winners in a RecyclerView, where each row shows a FightUser's avatar, nickname and
 * award time. Every row is built from one layout and one view holder type. Each bound row gets an
 * AwardUserClickListener that captures the user and its position, so a tap opens that user's group
 * detail and reports the click back through this adapter.
 */
package com.valsaro.mizhe.module.pintuan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.module.pintuan.model.FightUser;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.minebex.recyclerview.ExposureAdapter;

import java.util.List;

public final class AwardUserAdapter extends ExposureAdapter<FightUser> {
    public AwardUserAdapter(Context context, List<FightUser> items) {
        super(context, items);

    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.fight_item_fight_userdetail, parent, false);
        return new AwardUserViewHolder(view);
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AwardUserViewHolder fightUserViewHolder = (AwardUserViewHolder) holder;
        FightUser fightUser = getItem(position);
            // Both labels are hidden on every bind, so a recycled row never shows them.
            fightUserViewHolder.leaderTag.setVisibility(View.GONE);
            fightUserViewHolder.tips.setVisibility(View.GONE);
            fightUserViewHolder.awardTime.setText(fightUser.mAwardTime);
        FrescoHelper.newRequestWrapper().load(fightUser.mAvatar).asAvatar().into(fightUserViewHolder.avatar);
        fightUserViewHolder.nick.setText(fightUser.mNick);
        // A new listener is made on each bind so it holds the row's current user and position
        // rather than those of an earlier item.
        fightUserViewHolder.itemView.setOnClickListener(new AwardUserClickListener(this,fightUser,position));

    }

    @Override
    public final int getDataItemViewType(int position) {
        return 0;
    }

    @Override
    public final int getDataItemCount() {
        // Null data counts as zero rows instead of failing.
        return this.data == null ? 0 : this.data.size();
    }

    /**
     * Looks up the row's child views once so that binding only sets their content.
     */
    final class AwardUserViewHolder extends RecyclerView.ViewHolder {
        CustomDraweeView avatar;
        TextView leaderTag;
        TextView nick;
        TextView awardTime;
        TextView tips;

        public AwardUserViewHolder(View itemView) {
            super(itemView);
            this.avatar = (CustomDraweeView) itemView.findViewById(R.id.img_avater);
            this.leaderTag = (TextView) itemView.findViewById(R.id.ic_tz);
            this.nick = (TextView) itemView.findViewById(R.id.tv_nick);
            this.awardTime = (TextView) itemView.findViewById(R.id.tv_time);
            this.tips = (TextView) itemView.findViewById(R.id.tv_tips);
        }
    }
}
