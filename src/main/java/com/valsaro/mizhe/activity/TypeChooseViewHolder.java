package com.valsaro.mizhe.activity;

import android.widget.RelativeLayout;
import android.widget.TextView;

/** One cell of the brand-tuan category grid. */
final class TypeChooseViewHolder {
    TextView text;
    RelativeLayout container;
}
