/*
 * Shows the members of a group-buy as RecyclerView rows. Binding picks one of three looks for each
 * FightUser. The leader gets a blue avatar border, a leader tag and a start-group time. A new
 * member gets a grey border, a new-member tag and the tips line, and any other member gets a grey
 * border and no tag. Every branch sets the tag, tips, border, time text and row background, so
 * recycled rows keep no stale state.
 */
package com.valsaro.mizhe.module.pintuan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.module.pintuan.model.FightUser;
import com.valsaro.mizhe.module.pintuan.utils.FightTextUtils;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.minebex.recyclerview.ExposureAdapter;

import java.util.List;

public final class FightUserAdapter extends ExposureAdapter<FightUser> {
    public FightUserAdapter(Context context, List<FightUser> items) {
        super(context, items);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.pintuan_item_fight_userdetail, parent, false);
        return new FightUserViewHolder(view);
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        FightUserViewHolder fightUserViewHolder = (FightUserViewHolder) holder;
        final FightUser fightUser = getItem(position);
        // The leader check comes first, so a leader who also counts as a new member shows only the
        // leader tag.
        if (fightUser.isLeader) {
            fightUserViewHolder.avatar.setBorder2(this.context.getResources().getColor(R.color.bg_blue), FightTextUtils.dpToPx(1f));
            fightUserViewHolder.leaderTag.setVisibility(View.VISIBLE);
            fightUserViewHolder.leaderTag.setBackgroundResource(R.drawable.fight_bg_tz);
            fightUserViewHolder.leaderTag.setText("团长");
            fightUserViewHolder.tips.setVisibility(View.GONE);
            // Multiplying by 1000L forces long arithmetic, so a seconds value of 1,500,000,000
            // becomes 1,500,000,000,000 milliseconds without int overflow before formatting; the
            // suffix marks this as the time the group was started.
            fightUserViewHolder.joinTime.setText(TimeUtils.formatDateTime(fightUser.mJoinTime * 1000L) + " 开团");
            fightUserViewHolder.itemView.setBackgroundColor(Color.parseColor("#FAFAFA"));
        } else {
            // New members show the tips line and the new-member tag; the tag reuses the leaderTag
            // view with a different background and text.
            if (fightUser.isNewMember()) {
                fightUserViewHolder.tips.setVisibility(View.VISIBLE);
                fightUserViewHolder.leaderTag.setVisibility(View.VISIBLE);
                fightUserViewHolder.leaderTag.setBackgroundResource(R.drawable.fight_bg_xr);
                fightUserViewHolder.leaderTag.setText("新人");
            } else {
                fightUserViewHolder.leaderTag.setVisibility(View.GONE);
                fightUserViewHolder.tips.setVisibility(View.GONE);
            }
            fightUserViewHolder.avatar.setBorder2(this.context.getResources().getColor(R.color.line_item), FightTextUtils.dpToPx(1f));
            // Non-leaders get the same time formatting but with a joined-group suffix.
            fightUserViewHolder.joinTime.setText(TimeUtils.formatDateTime(fightUser.mJoinTime * 1000L) + " 参团");
            fightUserViewHolder.itemView.setBackgroundColor(Color.parseColor("#FAFAFA"));
        }
        // The avatar loads without a fade and with a default placeholder, which shows until the
        // user's image arrives.
        FrescoHelper.newRequestWrapper().load(fightUser.mAvatar).asAvatar().noFade().placeholder(R.mipmap.avatar_default).into(fightUserViewHolder.avatar);
        fightUserViewHolder.nick.setText(fightUser.mNick);

    }

    @Override
    public final int getDataItemViewType(int position) {
        return 0;
    }

    @Override
    public final int getDataItemCount() {
        return this.data.size();
    }

    final class FightUserViewHolder extends RecyclerView.ViewHolder {
        CustomDraweeView avatar;
        TextView leaderTag;
        TextView nick;
        TextView joinTime;
        TextView tips;

        public FightUserViewHolder(View itemView) {
            super(itemView);
            this.avatar = (CustomDraweeView) itemView.findViewById(R.id.img_avater);
            this.leaderTag = (TextView) itemView.findViewById(R.id.ic_tz);
            this.nick = (TextView) itemView.findViewById(R.id.tv_nick);
            this.joinTime = (TextView) itemView.findViewById(R.id.tv_time);
            this.tips = (TextView) itemView.findViewById(R.id.tv_tips);
        }
    }
}
