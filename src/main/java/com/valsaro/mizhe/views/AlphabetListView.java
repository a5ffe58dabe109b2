package com.valsaro.mizhe.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.LogUtils;
import com.valsaro.mizhe.utils.MizheUtils;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * FrameLayout that stacks a sticky-header list, a right-hand letter sidebar and a centred popup
 * letter. The children are only added in setAdapter.
 */
public class AlphabetListView extends FrameLayout {
    private final String tag = AlphabetListView.class.getSimpleName();
    StickyListHeadersListView listView;
    SectionIndexer indexer;

    private float density;

    /**
     * The context we're running in
     */
    private Context context;
    private int screenWidth;
    /**
     * The popup text view
     */
    TextView popupText;
    /**
     * The letter sidebar
     */
    public LinearLayout sidebar;
    /**
     * Handler to make code simpler
     */
    Handler uiHandler;
    /**
     * Basic animation of fading away
     */
    static Animation fadeAnimation;
    /**
     * A handler that waits until its time to hide
     */
    static Handler hideHandler = new AnimationHandler();
    /**
     * The task to hide the popup text view
     */
    HideRunnable hideTask = new HideRunnable();
    /**
     * Hide delay in ms
     */
    int hideDelay = 1000;
    /**
     * pinned keeps the sidebar up until a forced hide. enabled set to false by disable() makes
     * showSidebar a no-op.
     */
    boolean pinned = false;
    boolean enabled = true;

    /**
     * Schedules hiding the sidebar unless it is pinned; a forced hide also unpins it
     */
    static void scheduleHideSidebar(AlphabetListView view, boolean force) {
        if (force || !view.pinned) {
            LogUtils.debug("ray", "hide");
            // hideHandler is static and shared by every instance, so this also drops a hide queued
            // by another AlphabetListView. Each call restarts the wait.
            hideHandler.removeMessages(1000);
            // The delay here is a fixed 2000 ms, independent of hideDelay. The sidebar travels as
            // the message object.
            hideHandler.sendMessageDelayed(hideHandler.obtainMessage(1000, view.sidebar), 2000L);
            if (force) {
                view.pinned = false;
            }
        }
    }

    /**
     * Shows the sidebar with a fade in, optionally pinning it
     */
    static void showSidebar(AlphabetListView view, boolean pin) {
        if (view.enabled) {
            LogUtils.debug("ray", "show");
            // Cancels any queued hide so it cannot act on the sidebar right after it is shown
            // again.
            hideHandler.removeMessages(1000);
            // fadeAnimation is static, so stopping and clearing it affects whichever view started
            // it.
            if (fadeAnimation != null) {
                fadeAnimation.cancel();
                fadeAnimation = null;
            }
            // The 300 ms fade-in runs only from GONE. Repeated calls while visible do not restart
            // it.
            if (view.sidebar.getVisibility() == View.GONE) {
                view.sidebar.setVisibility(View.VISIBLE);
                Animation animation = new AlphaAnimation(0.0f, 1.0f);
                animation.setInterpolator(new DecelerateInterpolator());
                animation.setDuration(300L);
                view.sidebar.startAnimation(animation);
            }
            if (pin) {
                view.pinned = true;
            }
        }
    }

    public AlphabetListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list must exist before init(), which registers the scroll listener on it. Passing
        // attrs lets it take the layout XML attributes.
        listView = new StickyListHeadersListView(context, attrs);
        init(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AlphabetListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        listView = new StickyListHeadersListView(context, attrs, defStyle);
        init(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AlphabetListView(Context context) {
        super(context);
        listView = new StickyListHeadersListView(context);
        init(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The initialization for everything
     *
     * @param context the context we're running in, allows access to resources
     */
    private void init(Context context) {
        // Set the context related to various operations
        this.context = context;

        // Get the resources for density to do scaling based on pixels
        density = context.getResources().getDisplayMetrics().density;
        screenWidth = MizheUtils.getScreenHeight();

        LogUtils.debug(tag, "" + screenWidth);

        // Instantiate the handler
        uiHandler = new Handler();

        // Create the side bar
        buildLetterBar(this.context);

        // Create the text view that floats over the list
        popupText = new TextView(this.context);
        popupText.setTextSize(TypedValue.COMPLEX_UNIT_PX, toPixels(50));
        popupText.setTextColor(Color.parseColor("#000000"));
        int margin = toPixels(10);
        popupText.setPadding(margin, margin, margin, margin);
        popupText.setGravity(Gravity.CENTER);
        popupText.setVisibility(View.INVISIBLE);

        // FrameLayout params centre the popup over the list.
        LayoutParams llp = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        llp.setMargins(0, toPixels(5), 0, toPixels(5));
        llp.gravity = Gravity.CENTER;
        popupText.setLayoutParams(llp);



        // Add a scroll listener to the list
        this.listView.setOnScrollListener(new AlphabetScrollListener(this));
    }

    /**
     * To be called once the adapter for the sections has been created
     */
    public final void setAdapter(StickyListHeadersAdapter adapter, SectionIndexer indexer) {
        // Children are added in this order so the popup draws over the sidebar and the sidebar
        // over the list. A second call re-adds views that already have a parent, which Android
        // rejects with IllegalStateException.
        listView.setAdapter(adapter);
        this.indexer = indexer;
        addView(listView);
        addView(sidebar);
        addView(popupText);
    }

    public final StickyListHeadersListView getListView() {
        return listView;
    }

    public final void disable() {
        enabled = false;
    }

    /**
     * Sections are based on 1st letter. This paints the letters to the side
     * @param context the context we're running in.
     */
    private void buildLetterBar(Context context) {
        // Create a layout to show the sections in
        sidebar = new LinearLayout(context);
        sidebar.setOrientation(LinearLayout.VERTICAL);
        LayoutParams plp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        plp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        plp.topMargin = toPixels(21);
        plp.bottomMargin = toPixels(21);
        sidebar.setLayoutParams(plp);
        sidebar.setPadding(MizheUtils.dpToPx(9), 0, MizheUtils.dpToPx(9), 0);


        // 28 entries: a star, A to Z, then '#'. The loop bound of 28 must stay equal to this
        // length.
        String[] alpha = {"\u2605", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 in a FILL_PARENT-high column spreads the 28 letters evenly over the sidebar
        // height.
        llp.weight = 1;
        llp.gravity = Gravity.CENTER_HORIZONTAL;

        // Fill in the text for each section
        for (int i = 0; i < 28; i++) {
            TextView letter = new TextView(context);
            letter.setTextColor(Color.parseColor("#333333"));
            letter.setText(alpha[i]);
            letter.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            letter.setGravity(Gravity.CENTER);
            letter.setLayoutParams(llp);
            // Tags are 1-based: the star is 1, "A" is 2, "#" is 28.
            letter.setTag(Integer.valueOf(i + 1));
            sidebar.addView(letter);
        }

        // Starts hidden; showSidebar makes it visible with a fade.
        sidebar.setVisibility(View.GONE);
        sidebar.setClickable(true);

        sidebar.setOnTouchListener(new AlphabetTouchListener(this, alpha));
    }

    /**
     * Hides the popup text view
     */
    final class HideRunnable implements Runnable {
        HideRunnable() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public final void run() {
            // Prevent it from getting in the way
            popupText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Convert dps to pixels based on density scale
     *
     * @param dps number
     * @return pixels
     */
    private int toPixels(float dps) {
        // Rounds half away from zero. 10 dp at density 1.5 gives 15.5, truncated to 15. At density
        // 2.75 it gives 28. -10 dp at 1.5 gives -15.
        return (int) (dps * density + 0.5f * (dps >= 0 ? 1 : -1));
    }

    /**
     * Handles all the math
     */
    public interface SectionIndexer {

        /**
         * Specify the position of the first letter
         *
         * @param s The string representation of the section (only 1 character in length)
         * @return the int representation position
         */
        public int positionOf(String s);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The static handler outlives this view. Clearing it on detach drops queued messages
        // holding this view's sidebar, and those of every other instance too.
        if (hideHandler != null) {
            hideHandler.removeCallbacksAndMessages(null);
        }
        super.onDetachedFromWindow();
    }
}
