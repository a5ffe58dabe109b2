/*
 * Bundles one two-column cell's image, text views and two layouts with the owning adapter, the
 * only field set at construction.
 */
package com.valsaro.mizhe.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.mizhe.views.CustomDraweeView;

/**
 * The views of one cell of ComplexRecoAdapter's two-column section.
 */
final class RecomItemViewHolder {
    final ComplexRecoAdapter owner;
    CustomDraweeView image;
    TextView title;
    TextView price;
    TextView sold;
    /**
     * It is left null here, like the other view fields.
     */
    RelativeLayout imageContainer;
    RelativeLayout contentLayout;

    RecomItemViewHolder(ComplexRecoAdapter owner) {
        this.owner = owner;
    }
}
