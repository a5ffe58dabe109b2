/*
 * Builds a themed Android Dialog from one inflated layout. CustomThemeDialogBuilder gathers
 * content, button texts, listeners and size, and its create() makes a new CustomThemeDialog and
 * calls create(builder), which shows either the default title and message or a custom view, picks
 * one of four button layouts and applies the window size. Each button click goes through
 * ButtonClickListener, which gets this object as the DialogController. The dialog field is set
 * only by create(builder), so dismiss does nothing before that.
 */
package com.valsaro.mizhe.module.pintuan.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;

/**
 * 自定义主题的dialog
 */
public final class CustomThemeDialog implements DialogController {

    private Context context;
    /**
     * Package-visible so ButtonClickListener can dismiss it; replaced by a new Dialog on every
     * create(builder) call.
     */
    Dialog dialog;
    private View contentView;
    private View defaultContent;
    private FrameLayout customContainer;

    private View buttonBar;
    private TextView titleView;
    private TextView messageView;
    private Button positiveButton;
    private Button negativeButton;
    private View buttonDivider;

    public CustomThemeDialog(Context context) {
        this.context = context;
        // The views below are looked up once here and then configured by create(builder); the root
        // is inflated without a parent and attached later by setContentView.
        contentView = LayoutInflater.from(this.context).inflate(R.layout.fight_dialog_custom_theme, null);
        defaultContent = contentView.findViewById(R.id.ll_default);
        customContainer = (FrameLayout) contentView.findViewById(R.id.fl_custom);
        buttonBar = contentView.findViewById(R.id.rl_button);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        messageView = (TextView) contentView.findViewById(R.id.tv_message);
        positiveButton = (Button) contentView.findViewById(R.id.btn_positive);
        negativeButton = (Button) contentView.findViewById(R.id.btn_negative);
        buttonDivider = contentView.findViewById(R.id.v_button_divider);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Dialog create(CustomThemeDialogBuilder builder) {
        dialog = new Dialog(context, R.style.dialog_dim);
        // A custom view replaces the default block, so title and message are ignored in that case;
        // TextUtils.isEmpty treats null and empty text alike.
        if (builder.customView == null) {
            customContainer.setVisibility(View.GONE);
            if (TextUtils.isEmpty(builder.title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(builder.title);
            }
            if (TextUtils.isEmpty(builder.message)) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(builder.message);
            }
        } else {
            defaultContent.setVisibility(View.GONE);
            customContainer.setVisibility(View.VISIBLE);
            // Keeps the view's own layout params, else fills the width and wraps the height.
            ViewGroup.LayoutParams lp = builder.customView.getLayoutParams();
            if (lp == null) {
                lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            }
            // Detaches the view from any earlier parent, since addView throws
            // IllegalStateException for a view that already has one.
            if (builder.customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) builder.customView.getParent()).removeView(builder.customView);
            }
            customContainer.addView(builder.customView, lp);
        }

        // Four cases: no texts hide the button bar; only negative shows that button; only positive
        // shows it with the full-width background; both use the half background and show the
        // divider.
        if (TextUtils.isEmpty(builder.positiveText) || TextUtils.isEmpty(builder.negativeText)) {
            // 没有正按钮和负按钮之一
            if (TextUtils.isEmpty(builder.positiveText)) {
                // 没有正
                if (TextUtils.isEmpty(builder.negativeText)) {
                    // 没有正  也没有负
                    buttonBar.setVisibility(View.GONE);
                } else {
                    // 没有正 有负
                    buttonBar.setVisibility(View.VISIBLE);
                    negativeButton.setVisibility(View.VISIBLE);
                    negativeButton.setText(builder.negativeText);
                    // A null negativeListener, which setNegativeButton always stores, makes this
                    // button dismiss on click.
                    bindButtonListener(negativeButton, builder.negativeListener);
                }
            } else {
                // 有正没有负
                buttonBar.setVisibility(View.VISIBLE);
                positiveButton.setVisibility(View.VISIBLE);
                positiveButton.setText(builder.positiveText);
                positiveButton.setBackgroundResource(R.drawable.fight_dialog_right_btn_all);
                bindButtonListener(positiveButton, builder.positiveListener);
            }
        } else {
            // 有正 有负
            buttonBar.setVisibility(View.VISIBLE);
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(builder.positiveText);
            positiveButton.setBackgroundResource(R.drawable.fight_dialog_right_btn_half);
            bindButtonListener(positiveButton, builder.positiveListener);

            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(builder.negativeText);
            bindButtonListener(negativeButton, builder.negativeListener);

            buttonDivider.setVisibility(View.VISIBLE);
        }

        dialog.setContentView(contentView);
        // Zero keeps the theme's window size; any other value is copied, so -1 (MATCH_PARENT) or
        // -2 (WRAP_CONTENT) also pass, e.g. setWidth(-1) gives a full-width window.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        if (builder.width != 0) {
            params.width = builder.width;
        }
        if (builder.height != 0) {
            params.height = builder.height;
        }
        // The changed width and height only reach the window once written back here.
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    /**
     * Each call makes a new ButtonClickListener holding this controller, so a click reaches this
     * instance's dialog field.
     */
    private void bindButtonListener(Button button, OnButtonClickListener listener) {
        button.setOnClickListener(new ButtonClickListener(this, listener, button));
    }

    @Override
    public void dismiss() {
        // Guard for calls made before create(builder) has built the Dialog.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Collects settings with defaults of 0 for sizes and null for texts, listeners and view; null
     * or empty text hides the matching part.
     */
    public static final class CustomThemeDialogBuilder {
        private int height;
        private int width;
        private Context context;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private OnButtonClickListener positiveListener;

        private OnButtonClickListener negativeListener;
        private String title;
        private String message;
        private View customView;

        public CustomThemeDialogBuilder(Context context) {
            this.context = context;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * 添加自定义的ui
         *
         * @param view 要添加的自定义view
         * @return CustomThemeDialogBuilder
         */
        public CustomThemeDialogBuilder setCustomView(View view) {
            // A non-null view makes create(builder) hide the title and message block.
            customView = view;
            return this;
        }

        /**
         * 设置dialog宽度
         *
         * @param width dialog宽度
         * @return CustomThemeDialogBuilder
         */
        public CustomThemeDialogBuilder setWidth(int width) {
            // Applied to the window only when non-zero.
            this.width = width;
            return this;
        }

        /**
         * 设置右按钮文字及点击监听
         *
         * @param text     dialog按钮文字
         * @param listener dialog按钮点击监听
         * @return CustomThemeDialogBuilder
         */
        public CustomThemeDialogBuilder setPositiveButton(CharSequence text, OnButtonClickListener listener) {
            // Empty or null text hides this button whatever the listener; a null listener makes
            // the click dismiss the dialog.
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        /**
         * 设置左边按钮文字，点击时关闭dialog
         *
         * @param text 按钮文字
         * @return CustomThemeDialogBuilder
         */
        public CustomThemeDialogBuilder setNegativeButton(CharSequence text) {
            negativeText = text;
            negativeListener = null;
            return this;
        }

        /**
         * 创建配置好的dialog
         *
         * @return Dialog
         */
        public Dialog create() {
            // A new CustomThemeDialog per call, so each Dialog gets its own freshly inflated
            // views.
            return new CustomThemeDialog(context).create(this);
        }
    }

}
