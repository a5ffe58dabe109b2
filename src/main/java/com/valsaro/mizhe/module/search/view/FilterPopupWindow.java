/*
 * Popup for picking category and brand filters, each shown in its own FilterGridView.
 * setFilterData must run first: it stores the item lists and the selected-id lists, which the two
 * inner providers read and change in place as cells are tapped. Done calls submitFilter, which
 * posts a FilterSelection holding those same list objects on EventBus. Reset replaces the lists
 * with new ones holding only 0, the no-filter id.
 */
package com.valsaro.mizhe.module.search.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.FilterBrand;
import com.valsaro.mizhe.model.FilterCate;
import com.valsaro.mizhe.module.search.model.FilterSelection;
import com.valsaro.mizhe.utils.MizheUtils;

import java.util.ArrayList;
import java.util.List;

public final class FilterPopupWindow extends PopupWindow {
	private Activity activity;
	private View contentView;
	private LinearLayout filterContainer;
	private List<FilterBrand> brands;
	private List<FilterCate> cates;
	private Button doneButton;
	private Button resetButton;
	FilterGridView brandView, categoryView;
	private List<Integer> selectedBrandIds, selectedCateIds;

	/**
	 * True after submitFilter unless both lists contain 0.
	 */
	protected boolean filtered;

	public FilterPopupWindow(Context context) {
		this.activity = (Activity) context;

		contentView = LayoutInflater.from(activity).inflate(R.layout.activity_basefilter_layout, null);
		setContentView(contentView);
		filterContainer = (LinearLayout) contentView.findViewById(R.id.ll_filter_view_container);

		doneButton = (Button) contentView.findViewById(R.id.brand_filter_btn_done);
		resetButton = (Button) contentView.findViewById(R.id.brand_filter_btn_reset);
		doneButton.setOnClickListener(new DoneClickListener(this));
		resetButton.setOnClickListener(new ResetClickListener(this));

		// The top edge of the visible display frame is taken as the status bar height.
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;

		setWidth(MizheUtils.getScreenWidth());
		// The height fills the screen below the status bar and a 92dp band, less one pixel. For
		// example, a 1920 px screen, a 72 px status bar and 276 px for 92dp give 1920 - 276 - 72 -
		// 1 = 1571.
		setHeight(MizheUtils.getScreenHeight() - MizheUtils.dpToPx(92.0F) - statusBarHeight - 1);
		update();

		setAnimationStyle(R.style.WindowDiscoverFilterDialogAnimation);
	}

	public final void setFilterData(List<FilterBrand> brands, List<FilterCate> cates, List<Integer> brandIds,
			List<Integer> cateIds) {
		this.brands = brands;
		this.cates = cates;
		// id为0表示不过滤
		if (brandIds == null || brandIds.size() <= 0) {
			// A missing or empty list becomes a fresh [0].
			brandIds = new ArrayList<Integer>();
			brandIds.add(0);
		}
		if (cateIds == null || cateIds.size() <= 0) {
			cateIds = new ArrayList<Integer>();
			cateIds.add(0);
		}
		// Non-empty lists passed in are kept, not copied, so later taps also change the caller's
		// lists.
		this.selectedBrandIds = brandIds;
		this.selectedCateIds = cateIds;
		filterContainer.removeAllViews();

		// Categories are added before brands, and each grid is created only when its list is
		// non-empty.
		if (this.cates != null && this.cates.size() > 0) {
			categoryView = new FilterGridView(activity);
			categoryView.bind("类别", this.cates, new CategoryFilterProvider());
			addFilterView(categoryView);
		}

		if (this.brands != null && this.brands.size() > 0) {
			brandView = new FilterGridView(activity);
			brandView.bind("品牌", this.brands, new BrandFilterProvider());
			addFilterView(brandView);
		}

		// 使ScrollView滚回到顶端
		((ScrollView) contentView.findViewById(R.id.scroll_filter_view)).smoothScrollTo(0, 20);
	}

	private void addFilterView(FilterGridView view) {
		filterContainer.addView(view);
	}

	protected final void submitFilter() {
		// For example, brands [0] with categories [5] gives filtered true, while both [0] gives
		// false.
		if (selectedBrandIds.contains(0) && selectedCateIds.contains(0)) {
			filtered = false;
		} else {
			filtered = true;
		}
		FilterSelection selection = new FilterSelection();
		selection.brandIds = selectedBrandIds;
		selection.cateIds = selectedCateIds;
		selection.filtered = filtered;
		// The posted lists are the live selection lists, so further taps change them as well.
		de.greenrobot.event.EventBus.getDefault().post(selection);
	}

	protected final void resetFilter() {
		// Each list is reset only when its grid exists. The grid is then redrawn, so getView
		// re-runs updateSelection against the new [0] list.
		if (brandView != null) {
			selectedBrandIds = new ArrayList<Integer>();
			selectedBrandIds.add(0);
			brandView.notifyDataChanged();
		}
		if (categoryView != null) {
			selectedCateIds = new ArrayList<Integer>();
			selectedCateIds.add(0);
			categoryView.notifyDataChanged();
		}
	}

	private final class BrandFilterProvider implements FilterGridView.FilterItemProvider {
		@Override
		public final String getLabel(int location) {
			// The check location + 1 <= size bounds the index: with 3 brands, location 2 returns a
			// name and location 3 returns an empty string.
			return (brands != null && brands.size() >= location + 1) ? brands.get(location).mName : "";
		}

		@Override
		public final int getId(int location) {
			// Positions out of range get id 0, the no-filter id.
			return (brands != null && brands.size() >= location + 1) ? brands.get(location).mBid : 0;
		}

		@Override
		public final void updateSelection(List<FilterGridView.FilterItemHolder> holders) {
			// When 0 is selected the first cell is marked first; the loop below then sets each
			// holder by whether its id is in the list.
			if (selectedBrandIds.contains(0)) {
				holders.get(0).textView.setSelected(true);
			}
			for (FilterGridView.FilterItemHolder holder : holders) {
				int id = holder.id;
				if (selectedBrandIds.contains(id)) {
					holder.textView.setSelected(true);
				} else {
					holder.textView.setSelected(false);
				}
			}
		}

		@Override
		public final void onItemSelected(int location) {
			// Tapping the id-0 cell clears every other choice, while tapping another id toggles
			// it, and removing the last one falls back to [0]. For example, from [0] a tap on 7
			// gives [7]; a second tap on 7 gives [] and then [0].
			int id = brands.get(location).mBid;
			if (id == 0) {
				selectedBrandIds.clear();
				selectedBrandIds.add(id);
			} else {
				if (selectedBrandIds.contains(0)) {
					// remove(0) is the int overload, so it drops the element at index 0; the calls
					// below pass an Integer and remove by value.
					selectedBrandIds.remove(0);
				}
				if (selectedBrandIds.contains(new Integer(id))) {
					selectedBrandIds.remove(new Integer(id));
					if (selectedBrandIds.size() == 0) {
						selectedBrandIds.add(0);
					}
				} else {
					selectedBrandIds.add(new Integer(id));
				}
			}
		}
	}

	public final class CategoryFilterProvider implements FilterGridView.FilterItemProvider {

		@Override
		public final String getLabel(int location) {
			// Same bounds check as BrandFilterProvider, over the categories and their mCid.
			return (cates != null && cates.size() >= location + 1) ? cates.get(location).mName : "";
		}

		@Override
		public final int getId(int location) {
			return (cates != null && cates.size() >= location + 1) ? cates.get(location).mCid : 0;
		}

		@Override
		public final void updateSelection(List<FilterGridView.FilterItemHolder> holders) {
			// Marks cells as selected from selectedCateIds, in the same way as the brand provider.
			if (selectedCateIds.contains(0)) {
				holders.get(0).textView.setSelected(true);
			}
			for (FilterGridView.FilterItemHolder holder : holders) {
				int id = holder.id;
				if (selectedCateIds.contains(id)) {
					holder.textView.setSelected(true);
				} else {
					holder.textView.setSelected(false);
				}
			}
		}

		@Override
		public final void onItemSelected(int location) {
			// Same toggle rules as the brand provider, applied to selectedCateIds.
			int id = cates.get(location).mCid;
			if (id == 0) {
				selectedCateIds.clear();
				selectedCateIds.add(id);
			} else {
				if (selectedCateIds.contains(0)) {
					selectedCateIds.remove(0);
				}
				if (selectedCateIds.contains(new Integer(id))) {
					selectedCateIds.remove(new Integer(id));
					if (selectedCateIds.size() == 0) {
						selectedCateIds.add(0);
					}
				} else {
					selectedCateIds.add(new Integer(id));
				}
			}
		}

	}
}
