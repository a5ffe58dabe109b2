package com.valsaro.mizhe.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.mizhe.R;

/**
 * Shows a bar item's title beside its icon (the support action bar drops the title of an item
 * with an icon on a phone-wide screen, even with SHOW_AS_ACTION_WITH_TEXT); a tap selects the
 * item as the bar would.
 */
final class ActionItemWord implements View.OnClickListener {

    private final Activity activity;
    private final MenuItem item;

    private ActionItemWord(Activity activity, MenuItem item) {
        this.activity = activity;
        this.item = item;
    }

    static void show(Activity activity, MenuItem item) {
        View view = LayoutInflater.from(activity).inflate(R.layout.action_item_word, null);
        ((ImageView) view.findViewById(R.id.iv_action_icon)).setImageDrawable(item.getIcon());
        ((TextView) view.findViewById(R.id.tv_action_word)).setText(item.getTitle());
        view.setOnClickListener(new ActionItemWord(activity, item));
        item.setActionView(view);
    }

    @Override
    public void onClick(View v) {
        activity.onOptionsItemSelected(item);
    }
}
