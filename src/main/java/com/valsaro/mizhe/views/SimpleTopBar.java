package com.valsaro.mizhe.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.mizhe.R;

/**
 * The bar at the top of the tab screens: a back button and menu items on the left, a title (or a
 * custom view, the screen's own header, between the sides) in the middle, menu items on the right
 * and a line below. Every item carries the id it was added with; a tap on it (or on the title,
 * id -1) goes to the {@link TopBarCallback}.
 * The screens use several names for the same operations; they all lead to the few below.
 */
public class SimpleTopBar extends RelativeLayout {

    /** Ids of the fixed items on the right: message icon, settings, progress. */
    static final int ID_MESSAGE = 1;
    static final int ID_SETTING = 2;
    static final int ID_PROGRESS = 3;

    public interface TopBarCallback {
        default void onTopBarClick(View view) {
        }

        default void onTopBarItemClick(View view) {
        }
    }

    private final LinearLayout leftLayout;
    private final LinearLayout rightLayout;
    private final FrameLayout middleLayout;
    private final TextView titleView;
    private final ImageView backView;
    private final ImageView logoView;
    private final View underLine;
    private View customView;
    private boolean customEnabled;
    /** The back as the screen last set it; null leaves it to the mode (see applyCustomMode). */
    private Boolean backWanted;
    private Drawable barBackground;
    private TopBarCallback callback;

    private final OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (callback != null) {
                callback.onTopBarClick(v);
                callback.onTopBarItemClick(v);
            }
        }
    };

    public SimpleTopBar(Context context) {
        this(context, null);
    }

    public SimpleTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftLayout = new LinearLayout(context);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        addView(leftLayout, lp);

        backView = new ImageView(context);
        backView.setScaleType(ImageView.ScaleType.CENTER);
        backView.setImageResource(R.drawable.ic_actbar_back);
        backView.setContentDescription("返回");
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // the phone's back key: down then up, through the screen's own key handling
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    ((Activity) getContext()).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
            }
        });
        leftLayout.addView(backView, new LinearLayout.LayoutParams(dp(44), ViewGroup.LayoutParams.MATCH_PARENT));

        rightLayout = new LinearLayout(context);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(rightLayout, lp);

        middleLayout = new FrameLayout(context);
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(middleLayout, lp);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setOnClickListener(itemClickListener);
        middleLayout.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        logoView = new ImageView(context);
        logoView.setImageResource(R.drawable.ic_launcher);
        logoView.setVisibility(GONE);
        middleLayout.addView(logoView, new FrameLayout.LayoutParams(dp(32), dp(32), Gravity.CENTER));

        underLine = new View(context);
        TypedArray divider = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        underLine.setBackground(divider.getDrawable(0));
        divider.recycle();
        underLine.setVisibility(GONE);
        lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(underLine, lp);

        if (getBackground() == null) {
            applyStyle();
        } else {
            barBackground = getBackground();
            titleView.setTextColor(getResources().getColor(R.color.text_main_33));
        }
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    // ---- listeners -------------------------------------------------------------------------

    public final void setTopBarCallback(TopBarCallback callback) {
        this.callback = callback;
    }

    public final void setTopBarLitener(TopBarCallback callback) {
        setTopBarCallback(callback);
    }

    public final void setOnTopBarClickListener(TopBarCallback callback) {
        setTopBarCallback(callback);
    }

    public final void setOnItemClickListener(TopBarCallback callback) {
        setTopBarCallback(callback);
    }

    public final void setSearchCallback(TopBarCallback callback) {
        setTopBarCallback(callback);
    }

    // ---- reset -----------------------------------------------------------------------------

    /** Removes the menu items of both sides; the back button stays. */
    public final void clearItems() {
        while (leftLayout.getChildCount() > 1) {
            leftLayout.removeViewAt(1);
        }
        rightLayout.removeAllViews();
    }

    public final void clearMenus() {
        clearItems();
    }

    /**
     * Back to a plain bar: no menu items, no custom view, the title showing, both sides visible;
     * the back shows again only where the screen asks for it (setBackVisible).
     */
    public final void reset() {
        clearItems();
        if (customView != null) {
            middleLayout.removeView(customView);
            customView = null;
        }
        customEnabled = false;
        backWanted = false;
        logoView.setVisibility(GONE);
        titleView.setText(null);
        titleView.setVisibility(VISIBLE);
        backView.setVisibility(GONE);
        leftLayout.setVisibility(VISIBLE);
        rightLayout.setVisibility(VISIBLE);
        middleLayout.setVisibility(VISIBLE);
    }

    public final void resetBar() {
        reset();
    }

    public final void clear() {
        reset();
    }

    public final void clearViews() {
        reset();
    }

    /** Hides the back button and the title, leaving room for custom views. */
    public final void setDefaultViewsEnabled(boolean enabled) {
        backWanted = enabled;
        backView.setVisibility(enabled ? VISIBLE : GONE);
        titleView.setVisibility(enabled ? VISIBLE : GONE);
    }

    public final void removeDefaultViews() {
        setDefaultViewsEnabled(false);
    }

    // ---- style -----------------------------------------------------------------------------

    /** White bar, dark title, no line. */
    public final void applyStyle() {
        setBackgroundColorRes(R.color.white);
        titleView.setTextColor(getResources().getColor(R.color.text_main_33));
        underLine.setVisibility(GONE);
    }

    public final void applyPlainStyle() {
        applyStyle();
    }

    public final void resetStyle() {
        applyStyle();
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        barBackground = getBackground();
    }

    @Override
    public void setBackgroundColor(int color) {
        setBackground(new ColorDrawable(color));
        if (Color.alpha(color) != 0) {
            barBackground = getBackground();
        }
    }

    public final void setBarBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public final void setBarBackgroundColor(String color) {
        setBackgroundColor(Color.parseColor(color));
    }

    public final void setBarColor(String color) {
        setBarBackgroundColor(color);
    }

    public final void setBgColor(String color) {
        setBarBackgroundColor(color);
    }

    public final void setBackgroundColorRes(int colorRes) {
        setBackgroundColor(getResources().getColor(colorRes));
    }

    /**
     * Fades the bar's own colour in (the last one set that can be seen, a see-through one only
     * starts the bar clear): 0 is see-through, 255 is opaque.
     */
    public final void updateAlpha(int alpha) {
        if (barBackground != null) {
            barBackground.mutate().setAlpha(Math.max(0, Math.min(255, alpha)));
            setBackground(barBackground);
            invalidate();
        }
    }

    public final void showUnderLine() {
        underLine.setVisibility(VISIBLE);
    }

    public final void setUnderLineColor(String color) {
        underLine.setBackgroundColor(Color.parseColor(color));
        underLine.setVisibility(VISIBLE);
    }

    // ---- title and middle ------------------------------------------------------------------

    public final void setTitle(String title) {
        titleView.setText(title);
    }

    public final TextView getTitleView() {
        return titleView;
    }

    /** @param colorRes a colour resource */
    public final void setTitleColor(int colorRes) {
        titleView.setTextColor(getResources().getColor(colorRes));
    }

    public final void setTitleColorResource(int colorRes) {
        setTitleColor(colorRes);
    }

    public final void setTitleVisible(boolean visible) {
        titleView.setVisibility(visible ? VISIBLE : GONE);
    }

    public final void showTitle() {
        setTitleVisible(true);
    }

    public final void setShowTitle(boolean visible) {
        setTitleVisible(visible);
    }

    public final void setMiddleTextViewVisible(boolean visible) {
        setTitleVisible(visible);
    }

    public final void setLogoVisible(boolean visible) {
        logoView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Puts a view in the middle in place of the title; it shows once custom mode is on. It keeps
     * its own layout params (none: it fills the middle) and takes the bar's width between the sides.
     */
    public final void setCustomView(View view) {
        if (customView != null) {
            middleLayout.removeView(customView);
        }
        customView = view;
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            ViewGroup.LayoutParams own = view.getLayoutParams();
            FrameLayout.LayoutParams lp = own == null
                    ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    : own instanceof FrameLayout.LayoutParams ? new FrameLayout.LayoutParams((FrameLayout.LayoutParams) own)
                    : own instanceof MarginLayoutParams ? new FrameLayout.LayoutParams((MarginLayoutParams) own)
                    : new FrameLayout.LayoutParams(own);
            if (lp.gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
                lp.gravity = Gravity.CENTER;
            }
            middleLayout.addView(view, lp);
            // A centre view with an id of its own (the home tab's top-bar ad, id 3) reports its taps
            // like the items do.
            if (view.getId() != View.NO_ID && !view.hasOnClickListeners()) {
                view.setOnClickListener(itemClickListener);
            }
        }
        applyCustomMode();
    }

    public final void addCustomView(View view) {
        setCustomView(view);
        setCustomViewEnabled(true);
    }

    public final void setCustomTitleView(View view) {
        addCustomView(view);
    }

    public final void setMiddleCustomView(View view) {
        addCustomView(view);
    }

    public final void setCenterView(View view) {
        addCustomView(view);
    }

    /** Custom mode shows the custom view and hides the title. */
    public final void setCustomViewEnabled(boolean enabled) {
        customEnabled = enabled;
        applyCustomMode();
    }

    /**
     * A custom view is the screen's own header, with its own back where the screen wants one: the
     * bar's back shows beside it only where the screen asked for it (setBackVisible).
     */
    private void applyCustomMode() {
        if (customView != null) {
            customView.setVisibility(customEnabled ? VISIBLE : GONE);
        }
        titleView.setVisibility(customEnabled ? GONE : VISIBLE);
        backView.setVisibility((backWanted != null ? backWanted : !customEnabled) ? VISIBLE : GONE);
    }

    /**
     * The title is centred in the whole bar; a custom view spans the room between the sides. A bar
     * laid out with wrap_content height is 48dp high (its sides and middle fill its height).
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST
                    ? Math.min(dp(48), MeasureSpec.getSize(heightMeasureSpec)) : dp(48);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        LayoutParams lp = (LayoutParams) middleLayout.getLayoutParams();
        boolean custom = customEnabled && customView != null;
        lp.width = custom ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        lp.leftMargin = custom ? sideWidth(leftLayout, widthMeasureSpec, heightMeasureSpec) : 0;
        lp.rightMargin = custom ? sideWidth(rightLayout, widthMeasureSpec, heightMeasureSpec) : 0;
        lp.addRule(custom ? ALIGN_PARENT_LEFT : CENTER_IN_PARENT);
        lp.removeRule(custom ? CENTER_IN_PARENT : ALIGN_PARENT_LEFT);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int sideWidth(View side, int widthMeasureSpec, int heightMeasureSpec) {
        if (side.getVisibility() == GONE) {
            return 0;
        }
        measureChild(side, widthMeasureSpec, heightMeasureSpec);
        return side.getMeasuredWidth();
    }

    public final void setShowCustomView(boolean enabled) {
        setCustomViewEnabled(enabled);
    }

    public final void setCustomMode(boolean enabled) {
        setCustomViewEnabled(enabled);
    }

    public final void setCustomEnabled(boolean enabled) {
        setCustomViewEnabled(enabled);
    }

    public final void setCustomViewVisible(boolean visible) {
        setCustomViewEnabled(visible);
    }

    public final void showCustomTitle(boolean show) {
        setCustomViewEnabled(show);
    }

    public final void setMiddleTuanLayoutVisible(boolean visible) {
        middleLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    // ---- sides -----------------------------------------------------------------------------

    public final void setBackVisible(boolean visible) {
        backWanted = visible;
        backView.setVisibility(visible ? VISIBLE : GONE);
    }

    public final void setLeftVisible(boolean visible) {
        leftLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public final void setRightVisible(boolean visible) {
        rightLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public final void setButtonsVisible(boolean visible) {
        setLeftVisible(visible);
        setRightVisible(visible);
    }

    /**
     * A menu item: an icon and/or a word on a background; 0 leaves a part out.
     */
    private View createItem(int id, int iconRes, int textRes, int bgRes) {
        View item;
        if (textRes != 0) {
            TextView text = new TextView(getContext());
            text.setText(textRes);
            text.setGravity(Gravity.CENTER);
            text.setTextColor(titleView.getCurrentTextColor());
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            if (iconRes != 0) {
                text.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
            }
            text.setPadding(dp(10), 0, dp(10), 0);
            item = text;
        } else {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER);
            if (iconRes != 0) {
                image.setImageResource(iconRes);
            }
            item = image;
        }
        return wrapItem(id, item, bgRes);
    }

    private View wrapItem(int id, View item, int bgRes) {
        item.setId(id);
        if (bgRes != 0) {
            item.setBackgroundResource(bgRes);
        }
        item.setOnClickListener(itemClickListener);
        if (item.getLayoutParams() == null || item instanceof ImageView) {
            item.setMinimumWidth(dp(44));
            item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return item;
    }

    private void addRight(View item) {
        View old = rightLayout.findViewById(item.getId());
        if (old != null && old.getParent() == rightLayout) {
            rightLayout.removeView(old);
        }
        rightLayout.addView(item);
    }

    public final void addLeftMenu(int id, int iconRes, int textRes, int bgRes) {
        leftLayout.addView(createItem(id, iconRes, textRes, bgRes));
    }

    public final void addMenuItem(int id, int iconRes, int bgRes) {
        addLeftMenu(id, iconRes, 0, bgRes);
    }

    public final void addButton(int id, int iconRes, int bgRes) {
        addLeftMenu(id, iconRes, 0, bgRes);
    }

    public final void addRightMenu(int id, int iconRes, int textRes, int bgRes) {
        addRight(createItem(id, iconRes, textRes, bgRes));
    }

    public final void addMenu(int id, int iconRes, int textRes, int bgRes) {
        addRightMenu(id, iconRes, textRes, bgRes);
    }

    public final void addRightButton(int id, int iconRes, int textRes, int bgRes) {
        addRightMenu(id, iconRes, textRes, bgRes);
    }

    public final void addRightButton(int id, int iconRes, int bgRes) {
        addRightMenu(id, iconRes, 0, bgRes);
    }

    public final void addItemIcon(int id, int iconRes, int bgRes) {
        addRightMenu(id, iconRes, 0, bgRes);
    }

    public final void addRightButton(int id, View view, int bgRes) {
        addRight(wrapItem(id, view, bgRes));
    }

    public final void addItemView(int id, View view, int bgRes) {
        addRightButton(id, view, bgRes);
    }

    public final void setRightIcon(int iconRes) {
        addItemIcon(ID_MESSAGE, iconRes, 0);
    }

    public final void setMessageIcon(int iconRes) {
        addItemIcon(ID_MESSAGE, iconRes, 0);
    }

    public final void setSettingView(View view) {
        addItemView(ID_SETTING, view, 0);
    }

    public final void setProgressView(ProgressBar progressBar) {
        addItemView(ID_PROGRESS, progressBar, 0);
    }
}
