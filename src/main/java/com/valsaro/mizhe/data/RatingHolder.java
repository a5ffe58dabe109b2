package com.valsaro.mizhe.data;

import com.valsaro.mizhe.model.RatingTag;
import com.valsaro.mizhe.module.product_detail.model.RatingInfo;

import java.util.List;

/**
 * Carries a loaded page of ratings and their tags.
 */
public class RatingHolder {
    public List<RatingInfo> ratingInfos;
    public List<RatingTag> ratingTags;
}
