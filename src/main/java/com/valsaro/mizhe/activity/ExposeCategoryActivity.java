/*
 * Hosts ExposeCategoryFragment for one expose tab, chosen by the 1-based "pos" extra into the tab
 * list from ConfigManager, and titles the action bar with that tab's desc. An action-bar item
 * opens a chooser grid: typeLayout fades in, and topView slides down from above the screen.
 * Tapping the backdrop, the item again or a grid cell slides topView back up through hideChooser,
 * passing the chosen grid position, or -1, to ExposeCategoryHideAnimListener. selectedIndex marks
 * the highlighted cell, and pos tracks the tab whose title is shown.
 */
package com.valsaro.mizhe.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.mizhe.FragmentNavigator;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.fragment.ExposeCategoryFragment;
import com.valsaro.mizhe.model.MartShowTab;
import com.valsaro.mizhe.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ExposeCategoryActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    public FragmentNavigator fragmentSwitcher;
    View typeLayout;
    View topView;
    TranslateAnimation showAnim;
    TranslateAnimation hideAnim;
    AlphaAnimation showFadeAnim;
    AlphaAnimation hideFadeAnim;
    /**
     * Grid position of the highlighted cell. Cell 0 is the "全部" entry, so tab positions line up
     * with the 1-based pos.
     */
    int selectedIndex;
    boolean chooseEnabled = true;
    private int pos;
    private MartShowTab[] tabs = {};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportProgressBarIndeterminateVisibility(false);
        setContentView(R.layout.activity_expose_category);

        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(false);

        // toArray with an empty array returns a new array sized to the list.
        tabs = ConfigManager.getSharedInstance().getExposeTabs().toArray(tabs);
        pos = getIntent().getIntExtra("pos", 0);
        selectedIndex = pos;
        // pos is 1-based, so tabs[pos - 1] needs 1 ≤ pos ≤ tabs.length.
        mActionBar.setTitle(tabs[pos - 1].desc);

        fragmentSwitcher = new FragmentNavigator(this);
        topView = findViewById(R.id.top_view);
        typeLayout = findViewById(R.id.type_layout);
        topView.setVisibility(View.GONE);
        typeLayout.setVisibility(View.GONE);
        typeLayout.setOnClickListener(this);

        Bundle bundle = new Bundle();
        bundle.putInt("pos", pos);
        fragmentSwitcher.replaceFragment(ExposeCategoryFragment.class.getName(), bundle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.type_layout:
                // -1 tells the hide listener that no grid cell was picked.
                if (chooseEnabled && topView.getVisibility() == View.VISIBLE) {
                    hideChooser(-1);
                }
                break;
        }
    }

    final void hideChooser(int position) {
        // Slides topView up by a full screen height over 300 ms, which is enough to carry it fully
        // out of view.
        hideAnim = new TranslateAnimation(0, 0, 0, -DensityUtil.getScreenHeight());
        hideAnim.setDuration(300);

        hideFadeAnim = new AlphaAnimation(1.0f, 0.0f);
        hideFadeAnim.setDuration(300);

        hideAnim.setAnimationListener(new ExposeCategoryHideAnimListener(this, position));
        topView.startAnimation(hideAnim);
    }

    /** The fragment has loaded the category of the 1-based position: it becomes the one shown. */
    public final void onCategoryLoaded(int position) {
        selectedIndex = position;
        selectTab(position);
    }

    public final void selectTab(int position) {
        // The same 1-based rule as in onCreate applies: position 1 shows tabs[0].
        mActionBar.setTitle(tabs[(position - 1)].desc);
        pos = position;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        // Item id 1 is the value matched in onOptionsItemSelected.
        menu.add(0, 1, 0, "筛选").setIcon(R.mipmap.ic_actbar_category).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                if (chooseEnabled) {
                    if (topView.getVisibility() == View.VISIBLE) {
                        hideChooser(-1);
                    } else {
                        // typeLayout is shown first and starts fading in; the fade's start
                        // callback then reveals topView and starts the slide-down, so both
                        // animations begin together.
                        typeLayout.setVisibility(View.VISIBLE);
                        showAnim = new TranslateAnimation(0, 0, -DensityUtil.getScreenHeight(), 0);
                        showAnim.setDuration(300);

                        showFadeAnim = new AlphaAnimation(0.0f, 1.0f);
                        showFadeAnim.setDuration(300);
                        showFadeAnim.setAnimationListener(new AnimationListener() {
                            public void onAnimationStart(Animation paramAnimation) {
                                topView.setVisibility(View.VISIBLE);
                                topView.startAnimation(showAnim);
                            }

                            public void onAnimationEnd(Animation paramAnimation) {
                            }

                            public void onAnimationRepeat(Animation paramAnimation) {
                            }
                        });

                        showAnim.setAnimationListener(new AnimationListener() {
                            public void onAnimationStart(Animation paramAnimation) {
                            }

                            public void onAnimationEnd(Animation paramAnimation) {
                                TranslateAnimation layoutSetAnimation = new TranslateAnimation(0, 0, 0, 0);
                                topView.startAnimation(layoutSetAnimation);
                                chooseEnabled = true;
                            }

                            public void onAnimationRepeat(Animation paramAnimation) {
                            }
                        });

                        // A new adapter each time the chooser opens rebuilds the cells from the
                        // current tabs and selectedIndex.
                        GridView gridView = (GridView) topView.findViewById(R.id.choose_gridview);
                        gridView.setAdapter(new TypeTabAdapter(this));
                        typeLayout.startAnimation(showFadeAnim);
                    }
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public final class TypeTabAdapter extends BaseAdapter {
        private Context context;
        /** The activity the chooser belongs to (its tab listener's way back). */
        final ExposeCategoryActivity activity = ExposeCategoryActivity.this;
        List<String> items = new ArrayList<String>();

        ViewHolder holder;

        private final class ViewHolder {
            TextView title;
            RelativeLayout layout;
            View indicator;
            ColorStateList defaultTitleColors;
            int defaultIndicatorVisibility;
        }

        TypeTabAdapter(Context context) {
            this.context = context;
            this.items.clear();
            items.add("全部");
            // "全部" takes position 0 and tab i takes position i + 1, matching the 1-based pos used
            // for tabs.
            for (int index = 0; index < tabs.length; index++) {
                items.add(tabs[index].desc);
            }
            // pad the grid to full rows of three
            if (items.size() % 3 == 1) {
                this.items.add("");
                // Inserting at items.size() appends, the same as the add on the line above.
                this.items.add(items.size(), "");
            } else if (items.size() % 3 == 2) {
                items.add(items.size(), "");
            }
        }

        @Override
        public final int getCount() {
            return items != null && items.size() > 0 ? items.size() : 0;
        }

        @Override
        public final Object getItem(int position) {
            // The grid never asks for items; getView reads its text straight from items.
            return null;
        }

        @Override
        public final long getItemId(int position) {
            return 0;
        }

        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their ViewHolder in the tag. The holder field is only a scratch
            // slot that is reassigned on every call.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_type, null);
                holder.title = ((TextView) convertView.findViewById(R.id.tv_type));
                holder.layout = ((RelativeLayout) convertView.findViewById(R.id.choose_layout));
                holder.indicator = convertView.findViewById(R.id.v_bottom_indicater);
                // The inflated text colors and indicator visibility are saved once, so a recycled
                // cell can be returned to its unselected look.
                holder.defaultTitleColors = holder.title.getTextColors();
                holder.defaultIndicatorVisibility = holder.indicator.getVisibility();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Both branches set the color and indicator, so a recycled cell never keeps the
            // highlight from its previous position.
            if (selectedIndex == position) {
                holder.title.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.bg_red));
                holder.indicator.setVisibility(View.VISIBLE);
            } else {
                holder.title.setTextColor(holder.defaultTitleColors);
                holder.indicator.setVisibility(holder.defaultIndicatorVisibility);
            }
            holder.title.setText(items.get(position));
            // The listener is set on every bind because recycling changes which position a cell
            // stands for.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (chooseEnabled) {
                        hideChooser(position);
                    }
                }
            });
            return convertView;
        }
    }
}
