package com.valsaro.mizhe.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.mizhe.views.CustomDraweeView;

/**
 * Views of one single-column row. owner is the ComplexRecoAdapter passed in by RecomSingleAdapter.
 */
public class ComplexRecoAdapter$ViewHolder {
        final ComplexRecoAdapter owner;

        RelativeLayout container;
        CustomDraweeView image;
        TextView title;
        TextView recommendWord;
        TextView price;

        public ComplexRecoAdapter$ViewHolder(ComplexRecoAdapter complexRecoAdapter) {
            owner = complexRecoAdapter;
        }
    }
