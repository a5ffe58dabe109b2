/*
 * Lets button callbacks close the dialog they came from through one dismiss method.
 */
package com.valsaro.mizhe.module.pintuan.view;

/**
 * Dialog控制器接口，提供对dialog的关闭操作，以及按钮的点击事件监听
 */
public interface DialogController {

    void dismiss();

    interface OnButtonClickListener {
        void onButtonClick(DialogController dialog);
    }
}
