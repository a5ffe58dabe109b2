package com.valsaro.minebex.recyclerview.listener;

import android.view.View;

/** Told when a row of a RecyclerView is tapped. */
public interface OnItemClickListener {
    void onItemClick(View itemView);
}
