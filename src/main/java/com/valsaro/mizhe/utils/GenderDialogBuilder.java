/*
 * AlertDialog builder for choosing one of three gender labels. The title and the single-choice
 * items are set inside show(), so callers supply only the starting index and an optional listener.
 * Each click goes through GenderClickListener, which reports an index into the genders array and
 * then closes the dialog.
 */
package com.valsaro.mizhe.utils;

import android.app.AlertDialog;
import android.content.Context;

import com.valsaro.android.nuwa.Hack;

public final class GenderDialogBuilder extends AlertDialog.Builder {

    private String[] genders = {"女", "男", "辣妈"};
    /**
     * 当前选中的索引值
     */
    private int selectedIndex;
    /**
     * 选择事件监听器
     */
    OnGenderSelectListener listener;

    /**
     * 这是个抽象类，需要实现一个点击事件
     */
    public static abstract class OnGenderSelectListener {

        public OnGenderSelectListener() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public abstract void onSelect(int selectedIndex);
    }

    public GenderDialogBuilder(Context context, int selectedIndex) {
        super(context);
        // The index into genders that starts checked. It is passed unchanged to
        // setSingleChoiceItems.
        this.selectedIndex=selectedIndex;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public GenderDialogBuilder setListener(OnGenderSelectListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public AlertDialog show() {
        this.setTitle("设定性别");
        this.setSingleChoiceItems(this.genders, selectedIndex, new GenderClickListener(this));
        return super.show();
    }
}
