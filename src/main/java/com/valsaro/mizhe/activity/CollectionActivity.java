/*
 * Hosts CollectionProductFragment through a FragmentNavigator and drives its edit mode from the
 * action bar. It also stores "collection_used" as true each time it is created. The menu is
 * rebuilt from the fragment's selection state. With nothing selected there are no items. When
 * everything is selected, a visible delete item is shown with "取消". Otherwise the delete item is
 * hidden and the label reads "编辑".
 */
package com.valsaro.mizhe.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.valsaro.mizhe.FragmentNavigator;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fragment.CollectionProductFragment;
import com.valsaro.mizhe.utils.PreferenceUtils;

/**
 * 收藏活动（商品）
 * 
 */
public class CollectionActivity extends BaseSwipeBackActivity {

	private FragmentNavigator fragmentHelper;

	/**
	 * Menu item ids that onOptionsItemSelected switches on.
	 */
	private final static int COLLECTION_EDIT = 1;
	private final static int COLLECTION_DELETE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_attach);

		PreferenceUtils.putBoolean(this, "collection_used", true);

		if (mActionBar != null) {
			mActionBar.setTitle("开抢提醒");
			mActionBar.setDisplayShowHomeEnabled(false);

			mActionBar.setDisplayHomeAsUpEnabled(true);
		}

		fragmentHelper = new FragmentNavigator(this);
		fragmentHelper.replaceFragment(CollectionProductFragment.class.getName(), null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.clear();

		// The current tag always refers to the one fragment placed in onCreate, so the cast holds;
		// the menu reads its state each time it is rebuilt.
		final CollectionProductFragment productFragment = (CollectionProductFragment) fragmentHelper.findFragment(fragmentHelper.getCurrentTag());
		// Returning true with a cleared menu shows the menu with no action items.
		if (productFragment.getSelectedCount() == 0) {
			return true;
		}

		if (productFragment.isAllSelected()) {
			menu.add(0, COLLECTION_DELETE, 0, "删除").setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			menu.add(0, COLLECTION_EDIT, 0, "取消").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		} else {
			menu.add(0, COLLECTION_DELETE, 0, "删除").setVisible(false).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			menu.add(0, COLLECTION_EDIT, 0, "编辑").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		CollectionProductFragment productFragment = (CollectionProductFragment) fragmentHelper.findFragment(fragmentHelper.getCurrentTag());
		switch (item.getItemId()) {
		case COLLECTION_EDIT:
			// Uses the same isAllSelected test that picked the label, so the button toggles;
			// invalidateOptionsMenu then rebuilds the items to match the new state.
			if (productFragment.isAllSelected()) {
				productFragment.exitEditMode();
			} else {
				productFragment.enterEditMode();
			}
			invalidateOptionsMenu();
			break;
		case COLLECTION_DELETE:
			// Deletion does not invalidate the menu here.
			productFragment.deleteSelected();
			break;
		}

		return super.onOptionsItemSelected(item);
	}

}
