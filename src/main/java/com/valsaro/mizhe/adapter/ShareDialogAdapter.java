/*
 * Supplies the rows of a share dialog, pairing the text resource id and icon resource id at the
 * same index into one share target. A click on a row goes through ShareItemClickListener with that
 * row's position. The listener is the parent fragment when one is given, otherwise the context, in
 * either case only if it implements OnShareDialogListener.
 */
package com.valsaro.mizhe.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.mizhe.R;

public class ShareDialogAdapter extends BaseAdapter {

    /**
     *分享弹出框事件监听
     */
    public interface OnShareDialogListener {

        /**
         * Receives the index into textIds and iconIds of the target that was clicked.
         */
        public void onShareDialogClick(int position);
    }

    private Context context;
    /**
     * The length of textIds alone sets the row count; iconIds must be at least as long, since
     * getView reads both at the same position.
     */
    Integer textIds[];
    private Integer iconIds[];
    private ShareDialogViewHolder holder;
    OnShareDialogListener listener;
    private LayoutInflater inflater;

    public ShareDialogAdapter(Context context, Integer textIds[], Integer iconIds[], Fragment parent) {
        this.context = context;
        this.textIds = textIds;
        this.iconIds = iconIds;
        inflater = LayoutInflater.from(context);

        // 因为做个监听的父类不确定，所以这里做个判断
        if (parent != null) {
            // With a fragment given, the context is not checked even when the fragment lacks the
            // interface, so listener can stay null.
            if (parent instanceof OnShareDialogListener) {
                listener = (OnShareDialogListener) parent;
            }
        } else {
            if (context instanceof OnShareDialogListener) {
                listener = (OnShareDialogListener) context;
            }
        }

    }

    @Override
    public int getCount() {
        return textIds == null ? 0 : textIds.length;
    }

    @Override
    public Object getItem(int position) {
        // No item object or id is exposed; rows are known only by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        if (v == null) {
            holder = new ShareDialogViewHolder(this);
            v = inflater.inflate(R.layout.share_dialog_item, null);
            holder.icon = (ImageView) v.findViewById(R.id.activity_share_icon);
            holder.label = (TextView) v.findViewById(R.id.activity_share_text);
            holder.itemView = v;
            v.setTag(holder);
        } else {
            holder = (ShareDialogViewHolder) v.getTag();
        }
        holder.label.setText(textIds[position].intValue());
        holder.icon.setImageResource(iconIds[position]);
        // A new listener is attached on each bind, so a recycled row reports its current position,
        // not the one it was inflated for.
        holder.itemView.setOnClickListener(new ShareItemClickListener(this, position));
        return v;
    }
}
