/*
 * Lists messages with their relative time, showing an unread dot and dark text for unread ones. It
 * also supports a multi-select mode whose selected positions live in selectedMap. The click and
 * long-click listeners are created on every bind and read and write the adapter's package-private
 * fields directly, so selection and read state are shared among the three classes. The owner
 * passes messages in with setMessages, switches modes with setMultiSelect, and reads or clears the
 * selection through the map accessors.
 */
package com.valsaro.mizhe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.Message;
import com.valsaro.mizhe.utils.TimeUtils;

import java.util.HashMap;
import java.util.List;

public final class MessageAdapter extends BaseAdapter {

    /**
     * The list is stored as given, so the adapter and the caller share it; setMessages does not
     * refresh the view.
     */
    List<Message> messages;

	boolean multiSelect;

	/**
	 * Keyed by list position rather than message id. A key holding false counts as unselected, the
	 * same as a missing key.
	 */
	HashMap<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();

    private LayoutInflater inflater;

	Context context;

	public MessageAdapter(Context ctx){
		this.context = ctx;
		this.inflater = LayoutInflater.from(context);
	}

    public final void setMessages(List<Message> messages){
        this.messages = messages;
    }

	public final void setMultiSelect(boolean isMultiSelect){
		this.multiSelect = isMultiSelect;
	}

	/**
	 * Returns the live map, not a copy, so changes made by the caller affect what the rows show.
	 */
	public final HashMap<Integer, Boolean> getSelectedMap(){
		return selectedMap;
	}

	public final void clearSelection(){
		selectedMap.clear();
	}

    @Override
    public final int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public final Object getItem(int pos) {
        return messages.get(pos);
    }

    @Override
    public final long getItemId(int pos) {
        return pos;
    }

	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent) {
		final MessageViewHolder holder;
		if (convertView == null){
            holder = new MessageViewHolder();
			convertView = inflater.inflate(R.layout.message_item, parent, false);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_times_ago);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_msg_content);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_message_item);
			holder.unreadDot = convertView.findViewById(R.id.v_circle_tip);
			convertView.setTag(holder);
		}else{
			holder = (MessageViewHolder) convertView.getTag();
		}

		// Every branch sets a background, because a recycled row may still carry the highlight
		// from another position.
		if(multiSelect) {
			if (selectedMap.containsKey(position) && selectedMap.get(position)) {
				holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.action_mode_press));
			} else {
                holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
		}else{
            holder.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

		holder.itemLayout.setOnLongClickListener(new MessageLongClickListener(this, holder, position));
		holder.itemLayout.setOnClickListener(new MessageClickListener(this, position, holder));

		holder.contentView.setText(messages.get(position).content);
		// gmtCreate is in seconds and is scaled to milliseconds, so 60 becomes 60000.
		holder.timeView.setText(TimeUtils.formatRelativeTime(messages.get(position).gmtCreate*1000L));
		// Status 0 marks an unread message. INVISIBLE hides the dot but keeps its space, so the
		// text does not shift when a message is read.
		if(messages.get(position).status == 0){
			holder.contentView.setTextColor(context.getResources().getColor(R.color.text_main_33));
			holder.unreadDot.setVisibility(View.VISIBLE);
		}else{
			holder.contentView.setTextColor(context.getResources().getColor(R.color.text_main_99));
			holder.unreadDot.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	static final class MessageViewHolder {
		TextView contentView;
		TextView timeView;
		LinearLayout itemLayout;
		View unreadDot;

	}
}
