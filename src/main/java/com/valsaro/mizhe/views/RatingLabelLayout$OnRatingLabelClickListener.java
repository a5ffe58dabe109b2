package com.valsaro.mizhe.views;

/**
 * Receives a label position. Implementations are stored by RatingLabelLayout.setListener.
 */
public interface RatingLabelLayout$OnRatingLabelClickListener {
        void onRatingLaeblClick(int index);
    }
