/*
 * Plain model for one category tab, holding flags, cate_ids and desc strings. mSortIndex is used
 * by CategoryTabFragment to pick an entry from the host activity's cateSorts list.
 */
package com.valsaro.mizhe.module.martshow.filter;

import com.valsaro.mizhe.model.MizheModel;

public class CategoryItem extends MizheModel{
    public String flags;
    public String cate_ids;
    public String desc;
    public int mSortIndex;

    public CategoryItem(){

    }
}
