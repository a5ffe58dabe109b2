package com.valsaro.mizhe.adapter;

import android.widget.RelativeLayout;

/**
 * The two cells of a two-column row of ComplexRecoAdapter.
 */
final class DoubleViewHolder {
    RelativeLayout leftContainer;
    RelativeLayout rightContainer;
}
