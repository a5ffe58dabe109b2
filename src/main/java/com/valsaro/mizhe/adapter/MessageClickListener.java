/*
 * Handles a tap on a message row. In multi-select mode it toggles the row's entry in the shared
 * selection map and recolors the row directly. Otherwise it marks the message read, refreshes the
 * list so the dot disappears, and opens the detail screen with the message's "mid".
 */
package com.valsaro.mizhe.adapter;

import android.content.Intent;
import android.view.View;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.MessageActivity;
import com.valsaro.mizhe.activity.MessageDetailActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class MessageClickListener implements View.OnClickListener {
	final MessageAdapter owner;
	final int position;
	final MessageAdapter.MessageViewHolder holder;


	MessageClickListener(MessageAdapter messageAdapter, int pos, MessageAdapter.MessageViewHolder mvh) {
		owner = messageAdapter;
		position = pos;
		holder = mvh;
	}

	@Override
	public final void onClick(View v) {
		if(owner.multiSelect){
			// A missing key is treated as unselected, so the first tap selects.
			if(owner.selectedMap.containsKey(position) && owner.selectedMap.get(position)){
				holder.itemLayout.setBackgroundColor(owner.context.getResources().getColor(R.color.white));
				owner.selectedMap.put(position, false);
			}else{
				holder.itemLayout.setBackgroundColor(owner.context.getResources().getColor(R.color.action_mode_press));
				owner.selectedMap.put(position, true);
			}
		}else{
			owner.messages.get(position).status = 1;
			owner.notifyDataSetChanged();

			Intent intent = new Intent(owner.context, MessageDetailActivity.class);
			intent.putExtra("mid", owner.messages.get(position).mid);
			// This cast needs the adapter to have been built with a MessageActivity as its
			// context; any other context throws ClassCastException.
			ActivityNavigator.startActivityHold(((MessageActivity)owner.context), intent);
		}
	}
}
