/*
 * Handles a long press on a message row. Outside multi-select mode it asks the MessageActivity to
 * enter edit mode and marks the pressed row as selected and highlighted.
 */
package com.valsaro.mizhe.adapter;

import android.view.View;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.MessageActivity;

final class MessageLongClickListener implements View.OnLongClickListener {
	final MessageAdapter owner;
	final MessageAdapter.MessageViewHolder holder;
	final int position;

	MessageLongClickListener(MessageAdapter messageAdapter, MessageAdapter.MessageViewHolder vh, int pos) {
		owner = messageAdapter;
		holder = vh;
		position = pos;
	}

	@Override
	public final boolean onLongClick(View v) {
		if(owner.multiSelect){
			// Already in multi-select mode, so the press is left unconsumed and not handled here.
			return false;
		}else{
			((MessageActivity)owner.context).enterEditMode();
			holder.itemLayout.setBackgroundColor(owner.context.getResources().getColor(R.color.action_mode_press));
			owner.selectedMap.put(position, true);
			return true;
		}
	}
}
