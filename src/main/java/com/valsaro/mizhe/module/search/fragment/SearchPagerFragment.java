/*
 * Search entry screen with a keyword box with suggestions, hot labels loaded from the server and a
 * recent-search list kept through SearchHistoryStore. onCreateView wires the listeners, queues the
 * hot-label request and fills in the history. The search key, the search button and label taps
 * lead to performSearch or searchLabel, and suggestions are fetched through requestSuggest. Both
 * search paths move the keyword to the front of history, cap it at 10 entries, save it and open
 * DiscoverSearchActivity with the keyword as both search term and title.
 */
package com.valsaro.mizhe.module.search.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.SearchSuggestAdapter;
import com.valsaro.mizhe.fragment.BaseFragment;
import com.valsaro.mizhe.model.SearchSuggestItem;
import com.valsaro.mizhe.model.SearchSuggestResult;
import com.valsaro.mizhe.model.net.request.SearchSuggestRequest;
import com.valsaro.mizhe.module.search.DiscoverSearchActivity;
import com.valsaro.mizhe.module.search.SearchPagerActivity;
import com.valsaro.mizhe.module.search.model.SearchHotLableList;
import com.valsaro.mizhe.module.search.model.SearchItem;
import com.valsaro.mizhe.module.search.request.GetHotLableRequest;
import com.valsaro.mizhe.module.search.view.SearchLableLayout;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.ParamsBuilder;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.SearchHistoryStore;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.mizhe.views.CustomAutoCompleteTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SearchPagerFragment extends BaseFragment implements View.OnClickListener {

	CustomAutoCompleteTextView keyInput;
	LinearLayout labelContainer;
	TextView hotTipView;
	private ImageView backButton;
	private ImageView clearHistoryButton;
	private TextView emptyHistoryView;
	/**
	 * If the input is empty and this is set, performSearch searches the hint instead of refusing.
	 */
	String hint;
	private TextView searchButton;
	SearchLableLayout hotLabelLayout;
	private SearchLableLayout recentLabelLayout;

	/**
	 * Sent as the channel type with both the hot-label and the suggestion requests.
	 */
	String channelType = "all";
	ListView listView;
	SearchSuggestAdapter suggestAdapter;
	/**
	 * Most recent first; null when storage holds no history.
	 */
	List<String> history;

	private GetHotLableRequest hotLabelRequest;
	SearchSuggestRequest suggestRequest;

	public SearchPagerFragment() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	// 点击标签：记录搜索历史并打开搜索结果页
	static void searchLabel(SearchPagerFragment fragment, Object label) {
		// Hot labels arrive as SearchItem and recent labels as String; any other type leaves key
		// null.
		String key = null;
		if (label instanceof SearchItem) {
			key = ((SearchItem) label).title;
		} else if (label instanceof String) {
			key = label.toString();
		}
		if (fragment.history != null) {
			// A repeated keyword is moved to the front instead of being added twice, so the size
			// stays the same and needs no trimming.
			if (fragment.history.contains(key)) {
				fragment.history.remove(key);
				fragment.history.add(0, key);
			} else {
				fragment.history.add(0, key);
				// Adding an 11th entry trims the list to its first 10, dropping the oldest. For
				// example, 10 stored plus "new" gives 11, and subList(0, 10) drops the old last
				// entry.
				if (fragment.history.size() > 10) {
					fragment.history = fragment.history.subList(0, 10);
				}
			}
		} else {
			fragment.history = new ArrayList<String>();
			fragment.history.add(key);
		}
		SearchHistoryStore.saveSearchHistory(fragment.getActivity(), fragment.history);
		Intent it = new Intent(fragment.getActivity(), DiscoverSearchActivity.class);
		it.putExtra("key_word", key);
		it.putExtra("title", key);
		it.putExtra("showSort", true);
		ActivityNavigator.startActivityHold(fragment.getActivity(), it);
	}

	// 取消未完成的联想请求，并发起新的请求
	static void requestSuggest(SearchPagerFragment fragment, String keyWord) {
		// A request that is still running is finished and dropped before the new one is queued, so
		// only the request for the latest text stays active.
		if (fragment.suggestRequest != null && !fragment.suggestRequest.isFinished) {
			fragment.suggestRequest.finish();
			fragment.suggestRequest = null;
		}
		fragment.suggestRequest = new SearchSuggestRequest();
		fragment.suggestRequest.setRequestListener(fragment.suggestCallback);
		fragment.suggestRequest.setKeyWord(keyWord);
		fragment.suggestRequest.setChannelType(fragment.channelType);
		fragment.addRequestToQueue(fragment.suggestRequest);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mFragmentView = inflater.inflate(R.layout.fragment_search_pager,
				container, false);

		backButton = (ImageView) findViewById(R.id.iv_back_arrow);
		hotTipView = (TextView) findViewById(R.id.tv_hot_tip);
		emptyHistoryView = (TextView) findViewById(R.id.tv_has_no_his);
		clearHistoryButton = (ImageView) findViewById(R.id.iv_clear_history);
		keyInput = (CustomAutoCompleteTextView) findViewById(R.id.et_search_key);
		labelContainer = (LinearLayout) findViewById(R.id.ll_label_container);
		hotLabelLayout = (SearchLableLayout) findViewById(R.id.hot_lable_container);
		recentLabelLayout = (SearchLableLayout) findViewById(R.id.recent_search_lable_container);
		hotLabelLayout.setActivity(getActivity());
		recentLabelLayout.setActivity(getActivity());

		searchButton = (TextView) findViewById(R.id.tv_search);
		searchButton.setOnClickListener(this);
		clearHistoryButton.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.lv_search);
		// The suggestion list starts empty; requests report to suggestCallback.
		List<SearchSuggestItem> suggests = new ArrayList<SearchSuggestItem>();
		suggestAdapter = new SearchSuggestAdapter(mActivity, suggests);
		listView.setAdapter(suggestAdapter);

		keyInput.setOnEditorActionListener(new SearchEditorActionListener(this));
		
		keyInput.setOnClickListener(new SearchLabelClickListener(this));
		
		backButton.setOnClickListener(new BackClickListener(this));
		
		keyInput.setTextChangeListener(new SearchTextWatcher(this));

		hotLabelLayout.setLabelClickListener(new SearchItemClickListener(this));

		recentLabelLayout.setLabelClickListener(new SearchKeywordClickListener(this));

		// Hot labels are requested once per view creation, filtered by channelType.
		hotLabelRequest = new GetHotLableRequest();
		hotLabelRequest.mRequestParams.put("channel_type", channelType);
		hotLabelRequest.setRequestListener(hotLabelCallback);
		addRequestToQueue(hotLabelRequest);

		// Fills in the recent labels now; onFragmentDisappear reloads them again.
		refreshHistory();
		return mFragmentView;
	}

	@Override
	public void onFragmentDisappear() {
		super.onFragmentDisappear();
		// Replaces the in-memory history with what storage currently holds and redraws the recent
		// labels.
		refreshHistory();
	}

	private void refreshHistory() {
		history = SearchHistoryStore.getSearchHistory(getActivity());
		// The empty-history text and the clear button always switch together, opposite to the
		// label list.
		if (history != null && history.size() > 0) {
			recentLabelLayout.removeAllViews();
			recentLabelLayout.setItems(history);
			recentLabelLayout.layoutItems();
			recentLabelLayout.setVisibility(View.VISIBLE);
			emptyHistoryView.setVisibility(View.GONE);
			clearHistoryButton.setVisibility(View.VISIBLE);
		} else {
			recentLabelLayout.setVisibility(View.GONE);
			emptyHistoryView.setVisibility(View.VISIBLE);
			clearHistoryButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_clear_history: {
			ParamsBuilder payload = new ParamsBuilder()
				.put("page", SearchPagerActivity.class.getSimpleName());
			AnalyticsManager.peekInstance().trackEventInstant("history_clear", payload.getParams());
			// Removes the "mizhe_pref_his_keys" preference; refreshHistory then reloads from
			// SearchHistoryStore and shows whatever remains.
			PreferenceUtils.remove2(getActivity(), "mizhe_pref_his_keys");
			refreshHistory();
		}
			break;
		case R.id.tv_search:
			MobclickAgent.onEvent(getActivity(), "kSearchClicks");
			// There is no break here, so control falls into default, which only breaks.
			performSearch();

		default:
			break;
		}
	}

	/**
	 * Also called by SearchEditorActionListener when the keyboard search key is pressed. Empty
	 * trimmed input falls back to the hint. With no hint, the field shakes, a toast is shown and
	 * the method returns without touching history.
	 */
	final void performSearch() {
		String key = keyInput.getText().toString().trim();
		if (TextUtils.isEmpty(key)) {
			if (!TextUtils.isEmpty(hint)) {
				key = hint;
			} else {
				Animation animation = AnimationUtils.loadAnimation(mApp,
						R.anim.shake);
				keyInput.startAnimation(animation);
				ToastUtils.showToast("请输入关键字", Toast.LENGTH_SHORT);
				return;
			}
		}

		// Same move-to-front rule and 10-entry cap as searchLabel.
		if (history != null) {
			if (history.contains(key)) {
				history.remove(key);
				history.add(0, key);
			} else {
				history.add(0, key);
				if (history.size() > 10) {
					history = history.subList(0, 10);
				}
			}
		} else {
			history = new ArrayList<String>();
			history.add(key);
		}
		SearchHistoryStore.saveSearchHistory(getActivity(), history);
		ParamsBuilder payload = new ParamsBuilder()
			  .put("page", SearchPagerActivity.class.getSimpleName())
			  .put("key_word", key);
		// Only this path logs the keyword; searchLabel sends no analytics event.
		AnalyticsManager.peekInstance().trackEventInstant("search_key_word", payload.getParams());
		
		Intent it = new Intent(getActivity(), DiscoverSearchActivity.class);
		it.putExtra("key_word", key);
		it.putExtra("title", key);
		it.putExtra("showSort", true);
		ActivityNavigator.startActivityHold(getActivity(), it);
	}

	/**
	 * Field initializers run before the constructor body, so both callbacks exist before
	 * onCreateView and requestSuggest hand them to requests.
	 */
	private RequestListener<SearchHotLableList> hotLabelCallback = new HotLabelCallback(this);

	RequestListener<SearchSuggestResult> suggestCallback = new SuggestCallback(this);
}
