/*
 * Lets the user look up items by keyword before searching for rebates. As text is typed,
 * SuggestionFetchTask fetches suggestions in the background, parses at most ten into the shared
 * suggestions list and updates SuggestionAdapter; when the list is empty, the tips layout shows
 * instead. A search goes through searchInput: input that is only a link is refused with a dialog,
 * a link inside other text is removed and may need confirmation, and openTaobaoSearch then builds
 * the search URL. That URL carries the pid and union id and opens in WebViewActivity, directly
 * when logged in or through the login dialog otherwise.
 */
package com.valsaro.mizhe.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.WebViewActivity;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.model.TaobaoSuggestion;
import com.valsaro.mizhe.model.net.request.TaobaoSuggestionsRequest;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.user.UserSession;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryRebateFragment extends BaseFragment{
	InputMethodManager inputMethodManager;
	EditText searchInput;
	String keyword;
	/**
	 * Shared between the fetch task, which refills it, and the adapter, which shows it.
	 */
	List<TaobaoSuggestion> suggestions = new ArrayList<TaobaoSuggestion>(10);
	SuggestionAdapter suggestionAdapter ;
	ImageView clearButton;
	private ListView resultList;
	private TextView tipsText;// 提示、教程
	private ImageView tipsImage;// 图片
	private RelativeLayout tipsLayout;// 提示栏
	private TextView searchButton;// 查询返利
	/**
	 * Stays "1" until a logged-in search replaces it with the user's uid, and it keeps that value
	 * afterwards.
	 */
	private String unionId = "1"; // 渠道号
	private String pid = "";
	private Intent webIntent = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		pid = ConfigManager.getInstance().getS8Pid();
		// One intent is made and reused for every search; each search overwrites its "title" and
		// "url" extras.
		webIntent = new Intent(getActivity(), WebViewActivity.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		mFragmentView = inflater.inflate(R.layout.activity_query_rebate, null);
		suggestionAdapter = new SuggestionAdapter(getActivity());
		searchInput = (EditText) findViewById(R.id.et_search);
		searchButton = (TextView) findViewById(R.id.tv_search_rebate);
		clearButton = (ImageView) findViewById(R.id.iv_clear);
		resultList = (ListView) findViewById(R.id.lv_search_result);
		
		tipsText = (TextView) findViewById(R.id.tv_tips);
		tipsImage = (ImageView) findViewById(R.id.img_tips_two);
		tipsLayout = (RelativeLayout) findViewById(R.id.tips_linear);
		
		// While the adapter is empty the tips and tutorial layout shows in place of the list.
		resultList.setEmptyView(tipsLayout);
		resultList.setAdapter(suggestionAdapter);

		clearButton.setOnClickListener(new QueryRebateClearClickListener(this));
		searchButton.setOnClickListener(new QueryRebateSearchClickListener(this));
		searchInput.addTextChangedListener(new QueryRebateSearchTextWatcher(this));
		searchInput.setOnKeyListener(new QueryRebateSearchKeyListener(this));
		resultList.setOnItemClickListener(new QueryRebateSuggestionClickListener(this));
		resultList.setOnTouchListener(new QueryRebateTouchListener(this));
		tipsText.setOnClickListener(new QueryRebateTutorialClickListener(this));
		return mFragmentView;
	}

	final class SuggestionFetchTask extends AsyncTask<Object, Object, Object> {
		private String query;
		
		SuggestionFetchTask(String query) {
			this.query = query;
		}
		
		/**
		 * Returns null when the request throws. onPostExecute then fails to parse and ends in its
		 * catch branch with an empty list.
		 */
		private final String fetchSuggestions() {
			String result = null;
			try {
				 result = new TaobaoSuggestionsRequest(query).execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
		@Override
		protected final Object doInBackground(Object... params) {
			return fetchSuggestions();
		}

		@Override
        protected final void onPostExecute(Object result) {
            List<TaobaoSuggestion> list = suggestions;
            String json = (String) result;
            super.onPostExecute(json);
            try {
                // The list is cleared before parsing. If parsing fails, the adapter is still
                // notified in the catch block.
                list.clear();
                // Expects {"result": [[name, count], ...]}. A missing "result" array or a short
                // entry throws and leaves the list cleared.
                JSONObject rootJson = new JSONObject(json);
                JSONArray resultJson = rootJson.optJSONArray("result");
                int length = resultJson.length();
                // Example: 15 entries in "result" give 10 suggestions, and 4 entries give 4.
                if (length > 10) {
                    length = 10;
                }
                for (int i = 0; i < length; i++) {
                    JSONArray suggestJson = resultJson.optJSONArray(i);
                    TaobaoSuggestion suggestion = new TaobaoSuggestion();
                    suggestion.name = suggestJson.getString(0);
                    suggestion.count = suggestJson.getString(1);
                    suggestions.add(suggestion);
                }
                suggestionAdapter.items = suggestions;
                suggestionAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
                suggestionAdapter.notifyDataSetChanged();
            }
        }
	}
	
	/**
	 * The argument is URL-encoded into the query, but the page title comes from the keyword field,
	 * which searchInput sets. Logged-in users go straight to the web page; others get the login
	 * dialog with the intent attached.
	 */
	final void openTaobaoSearch(String keywrod) {
		if (UserSession.isLoggedIn()) {
			unionId = String.valueOf(UserInfoManager.getInstance().getUserInfo().uid);
		}
		String url = String.format(
				"http://ai.m.taobao.com/search.html?q=%s&pid=%s&unid=%s",
				Uri.encode(keywrod), pid, unionId);
		webIntent.putExtra("title", keyword);
		webIntent.putExtra("url", url);

		if (UserSession.isLoggedIn()) {
			ActivityNavigator.startActivityHold(getActivity(), webIntent);
		} else {
			MizheUtils.showLoginDialog(getActivity(), webIntent);
		}
	}	

	/**
	 * Example: "shoes" with no link is searched as is. A text that is only a link shows the
	 * warning and stops. A link plus words removes the link, then either asks for confirmation or,
	 * if the ignore preference is set, searches the remaining words.
	 */
	static void searchInput(QueryRebateFragment fragment, String input) {
		String text = input.trim();
		fragment.keyword = text;
		String url = MizheUtils.findUrl(text);
		if (!TextUtils.isEmpty(url)) {
			// the input holds only a link
			if (TextUtils.equals(url, text)) {
				new AlertDialog.Builder(fragment.getActivity()).setTitle("提醒")
						.setMessage(fragment.getString(R.string.dialog_taobao_style))
						.setPositiveButton(R.string.confirm, null).show();
				return;
			}
			// keyword still holds the full text with the link until the search goes ahead without
			// a dialog.
			text = text.replace(url, "").trim();
			if (!PreferenceUtils.getBoolean(fragment.getActivity(), "ignore_query_with_url", false)) {
				// Example: 40 characters of remaining text show as the first 29 plus "...", while
				// 30 or fewer are shown whole.
				String shortText = text.length() > 30 ? text.substring(0, 29).concat("...") : text;
				View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.dialog_query_with_url, null);
				((TextView) view.findViewById(R.id.tv_message))
						.setText(fragment.getString(R.string.dialog_taobao_style_with_key_word, shortText));
				CheckBox ignoreBox = (CheckBox) view.findViewById(R.id.cb_ignore);
				new AlertDialog.Builder(fragment.getActivity()).setTitle("提醒").setView(view)
						.setNegativeButton(R.string.cancel, null)
						.setPositiveButton(R.string.confirm, new QueryRebateIgnoreDialogListener(fragment, ignoreBox, text)).show();
				return;
			}
			fragment.keyword = text;
		}
		fragment.openTaobaoSearch(text);
	}

	final class SuggestionAdapter extends BaseAdapter {
		private Context context;
		List<TaobaoSuggestion> items;

		SuggestionAdapter(Context context) {
			this.context = context;
		}

		@Override
		public final int getCount() {
			// A null list counts as empty, which also lets the tips layout show.
			return (items == null) ? 0 : items.size();
		}

		@Override
		public final Object getItem(int position) {
			return (items == null) ? null : items.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}
		
		private final class SuggestionViewHolder {
			TextView nameText;
			TextView countText;
		}
		
		private SuggestionViewHolder holder;

		/**
		 * A recycled row keeps its holder in the view tag, so the text views are looked up only
		 * when the row is first inflated.
		 */
		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater li = LayoutInflater.from(context);
				convertView = li.inflate(R.layout.item_change_result, null);
				holder = new SuggestionViewHolder();
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_result_name);
				holder.countText = (TextView) convertView.findViewById(R.id.tv_counts);
				convertView.setTag(holder);
			} else {
				holder = (SuggestionViewHolder) convertView.getTag();
			}
			holder.nameText.setText(items.get(position).name);
			// The count string goes into the template unchanged, since the JSON stores it as text.
			holder.countText.setText(String.format("约%s个宝贝", items.get(position).count));
			return convertView;
		}
	}	
}
