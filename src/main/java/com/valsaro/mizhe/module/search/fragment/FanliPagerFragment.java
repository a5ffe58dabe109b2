/*
 * Rebate search screen: the user types a keyword, possibly pasted together with a link, and a
 * mobile Taobao search page opens in WebViewActivity with the configured pid and a user id.
 * onCreateView wires the back arrow, the tutorial link and the search button to onClick, and reads
 * pid from ConfigManager. A query made only of a link is refused with a dialog. A query that mixes
 * text and a link has the link stripped and, unless the user opted out, is confirmed through a
 * dialog whose QueryWithUrlConfirmListener then calls openSearchPage.
 */
package com.valsaro.mizhe.module.search.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.WebViewActivity;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.fragment.BaseFragment;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.user.UserSession;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.ToastUtils;

/**
 * 返利页面
 * 
 * 
 */
public class FanliPagerFragment extends BaseFragment implements View.OnClickListener {

	private ImageView backArrow;
	private TextView gotoDetailView;
	private EditText keyEdit;
	private TextView searchView;
	private String channel = "all";
	/**
	 * "1" is the unid sent when nobody is logged in; after a logged-in search it keeps that user's
	 * uid for later searches from this fragment.
	 */
	private String unionId = "1";
	private String pid = "";

	/**
	 * Used as the web page title by openSearchPage; set here before searching and by
	 * QueryWithUrlConfirmListener.
	 */
	String keyWord;

	public FanliPagerFragment() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mFragmentView = inflater.inflate(R.layout.fragment_fanli_pager,
				container, false);

		backArrow = (ImageView) findViewById(R.id.iv_back_arrow);
		gotoDetailView = (TextView) findViewById(R.id.goto_detail);
		keyEdit = (EditText) findViewById(R.id.et_search_key);
		searchView = (TextView) findViewById(R.id.tv_search);

		gotoDetailView.setOnClickListener(this);
		searchView.setOnClickListener(this);
		backArrow.setOnClickListener(this);
		// pid is read once per view creation, so a config change reaches it only when the view is
		// created again.
		pid = ConfigManager.getInstance().getS8Pid();

		return mFragmentView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_arrow:
			getActivity().onBackPressed();
			break;
		case R.id.goto_detail:
			Intent it = new Intent(getActivity(), WebViewActivity.class);
			it.putExtra("url", "http://h5.shop.example/help/course.html");
			it.putExtra("title", "详细教程");
			ActivityNavigator.startActivityWithSlide(getActivity(), it);
			break;
		case R.id.tv_search:
			String key = keyEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(key)) {
				// 关键字中可能包含URL
				String keyword = key.trim();
				this.keyWord = keyword;
				String url;
				if (!TextUtils.isEmpty(url = MizheUtils.extractUrl(keyword))) {
					// The input is nothing but the link, so no text would remain to search; only
					// an informational dialog is shown and no search starts.
					if (TextUtils.equals(url, keyword)) {
						new AlertDialog.Builder(getActivity())
							.setTitle("提醒")
							.setMessage(getString(R.string.dialog_taobao_style))
							.setPositiveButton(R.string.confirm, null)
							.show();
						break;
					}
					keyword = keyword.replace(url, "").trim();

					// The dialog keeps appearing until the user confirms it with the ignore box
					// ticked; after that the stripped keyword is searched directly.
					if (!PreferenceUtils.getBoolean2(getActivity(), "ignore_query_with_url", false)) {
						// Keywords longer than 30 characters keep their first 29 plus "..."; a
						// 40-character keyword is shown as 32 characters.
						String name = keyword.length() > 30 ? keyword.substring(0, 29).concat("...") : keyword;
						LayoutInflater inflater = getActivity().getLayoutInflater();
						View promptView = inflater.inflate(R.layout.dialog_query_with_url, null);
						TextView messageView = (TextView) promptView.findViewById(R.id.tv_message);
						CheckBox ignoreCheck = (CheckBox) promptView.findViewById(R.id.cb_ignore);
						messageView.setText(getString(R.string.dialog_taobao_style_with_key_word, name));
						new AlertDialog.Builder(getActivity())
								.setTitle("提醒")
								.setView(promptView)
								.setNegativeButton(R.string.cancel, null)
								.setPositiveButton(R.string.confirm, new QueryWithUrlConfirmListener(this, ignoreCheck, keyword))
								.show();
						// Leaves onClick without searching; the search starts only if the user
						// confirms, through QueryWithUrlConfirmListener.
						break;
					} else {
						this.keyWord = keyword;
						// User does not want to receive reminder
					}
				}
				openSearchPage(keyword);
			} else {
				// Empty input shakes the field and shows a toast instead of searching.
				Animation animation = AnimationUtils.loadAnimation(mApp,
						R.anim.shake);
				keyEdit.startAnimation(animation);
				ToastUtils.showToast("请输入关键字", Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * The keyword is percent-encoded with Uri.encode before it goes into the query string, but the
	 * page title comes from the keyWord field, so callers must set that field first.
	 */
	final void openSearchPage(String keyWord) {
		Intent it = new Intent(getActivity(), WebViewActivity.class);
		if (UserSession.isLoggedIn()) {
			unionId = String.valueOf(UserInfoManager.getInstance().getUserInfo().uid);
		}
		
		String url = String.format("http://ai.m.taobao.com/search.html?q=%s&pid=%s&unid=%s", Uri.encode(keyWord), pid, unionId);
		it.putExtra("title", this.keyWord);
		it.putExtra("url", url);
		// A logged-out user gets the login dialog, which is given the prepared intent.
		if (UserSession.isLoggedIn()) {
			ActivityNavigator.startActivityHold(getActivity(), it);
		} else {
			MizheUtils.showLoginDialog(getActivity(), it);
		}
	}
}
