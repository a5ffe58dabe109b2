/*
 * Shows a second-level category screen. A JSON "category" extra is parsed into tabs and sort
 * options; each tab becomes a CategoryTabFragment page in a ViewPager under a tab strip, and a
 * drop-down panel lists the sort options. Opening the panel slides the option list down and fades
 * in its backdrop, while picking an option or toggling again runs the reverse. The chosen sort
 * index is kept per tab in CategoryItem.mSortIndex and is highlighted again whenever the panel
 * opens. toggleEnabled blocks toggling while a fade runs, and Back closes an open panel before
 * leaving the screen.
 */
package com.valsaro.mizhe.module.martshow.filter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.BaseFragmentAdapter;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseSwipeBackActivity;
import com.valsaro.mizhe.annotation.FieldAnnotation;
import com.valsaro.mizhe.utils.EmptyViewUtils;
import com.valsaro.mizhe.utils.JsonUtils;
import com.valsaro.mizhe.utils.MizheUtils;

import java.util.List;

@AnalyticsPage(value = "分类二级类目页")
public class CategoryTabsActivity extends BaseSwipeBackActivity {
    /**
     * Set from the parsed extra in onCreate; there is one pager page per entry, and the pager's
     * current item picks the tab whose sort index is read or written.
     */
    public List<CategoryItem> categoryTabs;
    public List<CateSortItem> cateSorts;
    /**
     * Built once in onCreate with 300 ms durations.
     */
    TranslateAnimation slideDownAnim;
    TranslateAnimation slideUpAnim;
    AlphaAnimation fadeInAnim;
    AlphaAnimation fadeOutAnim;
    @FieldAnnotation
    ViewPager viewPager;
    @FieldAnnotation
    private PagerSlidingTabStrip tabStrip;
    private CategoryTabsPagerAdapter pagerAdapter;
    /**
     * Index of the sort row drawn in the main color; selectSortIndex treats it as a child position
     * in topView.
     */
    private int currentSortIndex;
    @FieldAnnotation
    private View sortPanel;
    @FieldAnnotation
    private ImageView sortArrow;
    /**
     * Each sort row's tag is its index in cateSorts. A click selects that index for the current
     * tab, then starts closing the panel.
     */
    View.OnClickListener sortItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int sortIndex = (Integer) v.getTag();
            selectSortIndex(sortIndex);
            hideSortPanel();
        }
    };
    @FieldAnnotation
    LinearLayout topView;
    @FieldAnnotation
    View typeLayout;
    private RotateAnimation arrowUpAnim;
    private RotateAnimation arrowDownAnim;
    /**
     * False while a fade animation runs, as set by the fade listeners, so taps on the panel during
     * the 300 ms transition are ignored.
     */
    boolean toggleEnabled = true;
    @FieldAnnotation
    protected EmptyView emptyView;

    public CategoryTabsActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_tab);
        emptyView = EmptyViewUtils.fitToScreen(findViewById(R.id.ev_empty));
        // The empty view shows a no-items message until setup finishes, so each early return below
        // leaves that message on screen.
        emptyView.showMessage("暂无相关商品", -1, null);

        Intent intent = getIntent();
        String categoryString = intent.getStringExtra("category");
        ClassifyCategory category = JsonUtils.fromJson3(categoryString, ClassifyCategory.class);
        if (mActionBar != null) {
            mActionBar.setTitle(intent.getStringExtra("category_name"));
            mActionBar.setDisplayShowHomeEnabled(false);
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The category extra may be missing or unparsable
        if (category == null) {
            return;
        }
        categoryTabs = category.category_tabs;
        cateSorts = category.cate_sorts;
        // With a missing or empty tab list no pager is built.
        if (category == null || categoryTabs == null || categoryTabs.size() <= 0) {
            return;
        }

        viewPager = (ViewPager) findViewById(R.id.vp_category);
        // The adapter's getCount reads categoryTabs, so it is attached only after the list is
        // known to be non-empty.
        pagerAdapter = new CategoryTabsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_tabs);
        tabStrip.setTabTextColorSelected(MizheApplication.getApp().getResources().getColor(R.color.mizhe_main_color));
        tabStrip.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.text_main_33));
        tabStrip.setViewPager(viewPager);

        sortPanel = findViewById(R.id.ll_sort_panel);
        sortArrow = (ImageView) findViewById(R.id.iv_sort_arrow);
        typeLayout = findViewById(R.id.type_layout);
        topView = (LinearLayout) findViewById(R.id.top_view);
        // Both the panel and the type layout toggle on tap, so a tap on the backdrop also closes
        // an open panel.
        sortPanel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleSortPanel();
            }
        });

        typeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleSortPanel();
            }
        });

        // With no sort options the panel gets no rows.
        if (cateSorts != null) {
            for (int i = 0; i < cateSorts.size(); i++) {
                View view = getLayoutInflater().inflate(R.layout.item_category_menu_sort, null);
                TextView tvItem = (TextView) view.findViewById(R.id.tv_item);
                tvItem.setText(cateSorts.get(i).desc);
                // selectSortIndex reads this same index back as the row's child position in
                // topView.
                view.setTag(i);
                view.setOnClickListener(sortItemClickListener);
                // The first option starts highlighted and selected; with an empty list
                // currentSortIndex keeps its default of 0.
                if (i == 0) {
                    currentSortIndex = 0;
                    tvItem.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.mizhe_main_color));
                }
                topView.addView(view);
            }
        }

        // When opening, the arrow turns from 0 to -180 degrees about its centre, and when closing
        // it turns back. fillAfter keeps the pose after the 300 ms run.
        arrowUpAnim = new RotateAnimation(0, -180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        arrowDownAnim = new RotateAnimation(-180f, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        arrowUpAnim.setDuration(300);
        arrowUpAnim.setFillAfter(true);
        arrowDownAnim.setDuration(300);
        arrowDownAnim.setFillAfter(true);

        // The slides move topView by one full screen height, so it enters from above the screen
        // and leaves the same way.
        slideDownAnim = new TranslateAnimation(0, 0, -MizheUtils.getScreenHeight(), 0);
        slideDownAnim.setDuration(300);
        fadeInAnim = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnim.setDuration(300);

        slideUpAnim = new TranslateAnimation(0, 0, 0, -MizheUtils.getScreenHeight());
        slideUpAnim.setDuration(300);
        fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnim.setDuration(300);

        // Only the fades lock toggling. They last the same 300 ms as the slides, so the lock
        // covers the whole transition.
        fadeInAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                toggleEnabled = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                toggleEnabled = true;
            }
        });
        fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                toggleEnabled = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The views are hidden only when the fade-out ends, so the exit animation stays
                // visible. Until then typeLayout still reads as visible.
                typeLayout.setVisibility(View.GONE);
                topView.setVisibility(View.GONE);
                toggleEnabled = true;
            }
        });
        // Reached only after a full setup, so the empty message is removed only when tabs exist.
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Moves the highlight from the current row to row sortIndex and stores sortIndex on the
     * visible tab's CategoryItem. If sortIndex is already highlighted, nothing changes. Example:
     * with the highlight on 0, a call with 2 turns row 0 back to text_main_33, turns row 2 to the
     * main color and sets the tab's mSortIndex to 2.
     */
    final void selectSortIndex(int sortIndex) {
        if (sortIndex != currentSortIndex) {
            View child = topView.getChildAt(currentSortIndex);
            TextView tvItem = (TextView) child.findViewById(R.id.tv_item);
            tvItem.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.text_main_33));
            currentSortIndex = sortIndex;
            CategoryItem categoryItem = categoryTabs.get(viewPager.getCurrentItem());
            categoryItem.mSortIndex = sortIndex;
            View child2 = topView.getChildAt(currentSortIndex);
            TextView tvItem2 = (TextView) child2.findViewById(R.id.tv_item);
            tvItem2.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.mizhe_main_color));
        }
    }

    /**
     * Opens the panel when typeLayout is not visible and closes it otherwise. Before opening, the
     * highlight is synced to the visible tab's stored mSortIndex, so each tab shows its own choice
     * after a tab switch.
     */
    public final void toggleSortPanel() {
        if (toggleEnabled) {
            boolean show = typeLayout.getVisibility() != View.VISIBLE;
            if (show) {
                selectSortIndex(categoryTabs.get(viewPager.getCurrentItem()).mSortIndex);
                typeLayout.setVisibility(View.VISIBLE);
                topView.setVisibility(View.VISIBLE);
                typeLayout.startAnimation(fadeInAnim);
                topView.startAnimation(slideDownAnim);
                sortArrow.startAnimation(arrowUpAnim);
            } else {
                hideSortPanel();
            }
        }
    }

    /**
     * Only starts the exit animations; the fade-out listener sets the views to GONE when it ends.
     */
    final void hideSortPanel() {
        typeLayout.startAnimation(fadeOutAnim);
        topView.startAnimation(slideUpAnim);
        sortArrow.startAnimation(arrowDownAnim);
    }

    /**
     * Builds pages from categoryTabs. getItem reuses the fragment found under the tag MizheUtils
     * builds from the pager id and position, and creates a new CategoryTabFragment only when none
     * is found.
     */
    public class CategoryTabsPagerAdapter extends BaseFragmentAdapter {

        public CategoryTabsPagerAdapter(FragmentManager fm) {
            super(fm);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f = getSupportFragmentManager().findFragmentByTag(MizheUtils.getFragmentTag(R.id.vp_category, position));
            if (f == null) {
                CategoryTabFragment categoryFragment = new CategoryTabFragment();
                Bundle arguments = new Bundle();
                // Each new page gets its tab's cate_ids, flags and position as arguments.
                arguments.putString("cate", categoryTabs.get(position).cate_ids);
                arguments.putString("flags", categoryTabs.get(position).flags);
                arguments.putInt("position", position);
                categoryFragment.setArguments(arguments);
                return categoryFragment;
            }
            return f;
        }

        @Override
        public int getCount() {
            return categoryTabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categoryTabs.get(position).desc;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While topView is visible, Back closes the panel instead of leaving. The null check
        // covers an onCreate that returned before topView was found. During a running fade the key
        // is still consumed, even though toggleSortPanel does nothing.
        boolean sortOpen = keyCode == KeyEvent.KEYCODE_BACK && topView != null && topView.getVisibility() == View.VISIBLE;
        if (sortOpen) {
            toggleSortPanel();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
