/*
 * On a brand row click, passes the clicked position, the activity's brand selection and the brand
 * adapter to FightClassifyActivity's static toggleSelection helper.
 */
package com.valsaro.mizhe.module.pintuan.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 选择商品类型列表项点击监听
 * <p/>
 */
final class ClassifyItemClickListener implements AdapterView.OnItemClickListener {
    private final FightClassifyActivity activity;

    ClassifyItemClickListener(FightClassifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FightClassifyActivity.toggleSelection(position, activity.brandSelection, activity.brandAdapter);
    }
}
