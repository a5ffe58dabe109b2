/*
 * Hosts the login, registration and password-recovery screens as fragments that a
 * FragmentNavigator swaps, and picks the first one from the PAGE_TYPE intent extra. Fragments call
 * the switch methods to move forward with left-slide animations, and the exit methods swap the
 * animation pairs so the return slides the other way. handleBackPress maps the current fragment
 * tag to its parent screen or finishes the activity. The activity also builds the email
 * autocomplete list that the login and register fragments share, and passes activity results and
 * an auth broadcast on to the login fragment.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.SimpleAdapter;

import com.valsaro.mizhe.FragmentNavigator;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fragment.FastLoginFragment;
import com.valsaro.mizhe.fragment.FastRegisterFragment;
import com.valsaro.mizhe.fragment.ForgetByPhoneFragment;
import com.valsaro.mizhe.fragment.ForgetFragment;
import com.valsaro.mizhe.fragment.LoginFragment;
import com.valsaro.mizhe.fragment.RegisterForPhoneFragment;
import com.valsaro.mizhe.fragment.RegisterFragment;
import com.valsaro.mizhe.utils.IntentUtils;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.views.CustomAutoCompleteTextView;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拥有多个Fragment的登陆注册页面
 */
@SuppressWarnings("deprecation")
public class LoginActivity extends BaseSwipeBackActivity {
	/**
	 * Intent extra key read by handleIntent; its int value is one of the PAGE_ constants below,
	 * and any other value, or no extra at all, opens the login screen.
	 */
	public static final String PAGE_TYPE = "page_type";
	public static final int PAGE_LOGIN = 0;
	public static final int PAGE_REGISTER = 1;
	public static final int PAGE_FIND_PWD = 2;

	/**
	 * Backing rows for the email autocomplete adapter: saved emails first (login only), then one
	 * row per suffix. refreshAdapterByHead rewrites the suffix rows in place, so their order and
	 * count must match emailSuffixes.
	 */
	private List<Map<String, String>> adapterData = new ArrayList<Map<String, String>>();
	/**
	 * Matched to toViewIds by position: "icon" fills het_req_icon and "txt" fills het_req_txt.
	 */
	final String[] mapKeys = new String[] { "icon", "txt" };
	final int[] toViewIds = new int[] { R.id.het_req_icon, R.id.het_req_txt };
	final String[] emailSuffixes = new String[] { "@qq.com", "@163.com",
			"@126.com", "@sina.com", "@hotmail.com", "@yahoo.com.cn" };
	/**
	 * Saved emails loaded from preferences on the last login-mode rebuild; used to offset the
	 * suffix rows and to skip suggestions that are already saved.
	 */
	private String[] emails;
	/**
	 * Public so fragments can drive navigation directly; created in onCreate before handleIntent,
	 * which shows the first fragment through it.
	 */
	public FragmentNavigator fragmentHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mz_activity_login);
		// The progress-bar call is guarded against a NullPointerException, which is only logged so
		// setup continues.
		try {
			setSupportProgressBarIndeterminateVisibility(false);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		// Fetches the support action bar if none is set yet; otherwise hides its home icon.
		if (actionBar == null) {
			actionBar = getSupportActionBar();
		} else {
			actionBar.setDisplayShowHomeEnabled(false);
		}

		fragmentHelper = new FragmentNavigator(LoginActivity.this);

		this.handleIntent(getIntent());
		enableReceiver();
	}

	public void initRegisterEmail(CustomAutoCompleteTextView autoView) {
		updateEmailAdapter(false, autoView);
	}

	public void initLoginEmail(CustomAutoCompleteTextView autoView) {
		updateEmailAdapter(true, autoView);
	}

	/**
	 * Rebuilds adapterData from scratch and attaches a new SimpleAdapter to autoView. With
	 * saveEmail true, saved emails come first: two saved emails give rows 0-1 saved and rows 2-7
	 * for the six suffixes. Threshold 1 shows suggestions after one typed character, and
	 * EmailTextChangeListener receives the same adapter so it can refresh it as the text changes.
	 */
	private void updateEmailAdapter(boolean saveEmail,
			CustomAutoCompleteTextView autoView) {
		Map<String, String> map;
		adapterData.clear();
		if (saveEmail) {// 登录fragment需要保存邮箱号码功能
			emails = PreferenceUtils.getEmails(this);
			if (emails != null) {
				for (String email : emails) {
					map = new HashMap<String, String>();
					map.put("icon", "0");
					map.put("txt", email);
					adapterData.add(map);
				}
			}
		}

		// Suffix rows start as bare suffixes; refreshAdapterByHead later prefixes them with what
		// the user typed.
		Map<String, String> emptyMap;
		for (String suffix : emailSuffixes) {
			emptyMap = new HashMap<String, String>();
			emptyMap.put("icon", "0");
			emptyMap.put("txt", suffix);
			adapterData.add(emptyMap);
		}

		SimpleAdapter adapter = new SimpleAdapter(LoginActivity.this,
				adapterData, R.layout.het_list_req_item, mapKeys, toViewIds);
		autoView.setAdapter(adapter);
		autoView.setThreshold(1);
		autoView.setTextChangeListener(new EmailTextChangeListener(this, saveEmail, adapter));// 输入框邮箱变化监听

	}

	public void refreshAdapterByHead(boolean saveEmail, CharSequence head) {
		int startIndex = saveEmail ? (emails == null ? 0 : emails.length) : 0;
		for (String suffix : emailSuffixes) {
			adapterData.get(startIndex).put("txt",
					isSavedEmail(head + suffix) ? "" : head + suffix);
			startIndex++;
		}
	}

	/**
	 * Linear exact-match search of the saved emails; false when none are loaded.
	 */
	private boolean isSavedEmail(String email) {
		boolean isSaved = false;
		if (emails != null) {
			for (String em : emails) {
				if (em.equals(email)) {
					return true;
				}
			}
		}
		return isSaved;
	}

	/**
	 * PAGE_REGISTER opens phone registration, PAGE_FIND_PWD the forget-password screen, and
	 * anything else the login screen.
	 */
	public void handleIntent(Intent intent) {
		// 判断打开登陆还是注册
		switch (intent.getIntExtra(PAGE_TYPE, PAGE_LOGIN)) {
		case PAGE_REGISTER:
			fragmentHelper.showFragment(false, RegisterForPhoneFragment.class.getName(), null,
					R.anim.mz_slide_left_entry, R.anim.mz_slide_left_exit,
					R.anim.mz_slide_right_entry, R.anim.mz_slide_right_exit);
			break;
		case PAGE_FIND_PWD:
			fragmentHelper.showFragment(false, ForgetFragment.class.getName(), null,
					R.anim.mz_slide_left_entry, R.anim.mz_slide_left_exit,
					R.anim.mz_slide_right_entry, R.anim.mz_slide_right_exit);
			break;
		default:
			fragmentHelper.showFragment(false, LoginFragment.class.getName(), null,
					R.anim.mz_slide_left_entry, R.anim.mz_slide_left_exit,
					R.anim.mz_slide_right_entry, R.anim.mz_slide_right_exit);
			break;
		}
	}

	/**
	 * Each switch method below enters with the left-slide pair and uses the right-slide pair as
	 * its second animation pair.
	 */
	public void switchLoginFragment() {
		fragmentHelper.switchFragment(LoginFragment.class.getName(),
				null, R.anim.mz_slide_left_entry, R.anim.mz_slide_left_exit,
				R.anim.mz_slide_right_entry, R.anim.mz_slide_right_exit);
	}

	public void switchRegisterFragment() {
		fragmentHelper.switchFragment(RegisterFragment.class.getName(),
				null, R.anim.mz_slide_left_entry,R.anim.mz_slide_left_exit,
				R.anim.mz_slide_right_entry, R.anim.mz_slide_right_exit);
	}

	public void switchRegisterForPhoneFragment() {
		fragmentHelper.switchFragment(RegisterForPhoneFragment.class.getName(), null, R.anim.mz_slide_left_entry, R.anim.mz_slide_left_exit, R.anim.mz_slide_right_entry, R.anim.mz_slide_right_exit);
	}

	public void switchFastLoginFragment() {
		fragmentHelper.switchFragment(FastLoginFragment.class.getName(),
				null, R.anim.mz_slide_left_entry, R.anim.mz_slide_left_exit,
				R.anim.mz_slide_right_entry, R.anim.mz_slide_right_exit);
	}

	/**
	 * args is passed on to the fast-register fragment as given.
	 */
	public void switchFastRegisterFragment(Bundle args) {
		fragmentHelper.switchFragment(FastRegisterFragment.class.getName(),
				args, R.anim.mz_slide_left_entry, R.anim.mz_slide_left_exit,
				R.anim.mz_slide_right_entry, R.anim.mz_slide_right_exit);
	}

	public void switchForgetFragment() {
		fragmentHelper.switchFragment(ForgetFragment.class.getName(),
				null, R.anim.mz_slide_left_entry, R.anim.mz_slide_left_exit,
				R.anim.mz_slide_right_entry, R.anim.mz_slide_right_exit);
	}

	public void switchForgetByPhoneFragment(String phoneNum) {
		// The phone number reaches ForgetByPhoneFragment under the key "phone".
		Bundle args = new Bundle();
		args.putString("phone", phoneNum);
		fragmentHelper.switchFragment(ForgetByPhoneFragment.class.getName(),
				args,R.anim.mz_slide_left_entry, R.anim.mz_slide_left_exit,
				R.anim.mz_slide_right_entry, R.anim.mz_slide_right_exit);
	}

	/**
	 * Leaving email registration returns to phone registration, not to login; the animation pairs
	 * are reversed compared with the switch methods.
	 */
	public void exitRegisterEmailFragment() {
		fragmentHelper.switchFragment(RegisterForPhoneFragment.class.getName(), null,
				R.anim.mz_slide_right_entry, R.anim.mz_slide_right_exit,
				R.anim.mz_slide_left_entry, R.anim.mz_slide_left_exit);
	}

	public void exitForgetFragment() {
		fragmentHelper.switchFragment(LoginFragment.class.getName(), null,
				R.anim.mz_slide_right_entry, R.anim.mz_slide_right_exit,
				R.anim.mz_slide_left_entry, R.anim.mz_slide_left_exit);
	}

	/**
	 * Both fast login and fast register return to the login screen.
	 */
	public void exitFastFragment() {
		fragmentHelper.switchFragment(LoginFragment.class.getName(), null,
				R.anim.mz_slide_right_entry, R.anim.mz_slide_right_exit,
				R.anim.mz_slide_left_entry, R.anim.mz_slide_left_exit);
	}
	/**
	 * Phone-based recovery steps back to the general forget-password screen.
	 */
	public void exitForgetByPhoneFragmeng() {
		fragmentHelper.switchFragment(ForgetFragment.class.getName(), null,
				R.anim.mz_slide_right_entry, R.anim.mz_slide_right_exit,
				R.anim.mz_slide_left_entry, R.anim.mz_slide_left_exit);
	}

	/**
	 * Child screens return to their parent, while the phone-register and login screens finish the
	 * activity with a rightward animation. Returns true when a tag matched and false for any other
	 * or empty tag.
	 */
	@Override
	protected final boolean handleBackPress() {
		if (TextUtils.equals(fragmentHelper.getCurrentTag(),
				RegisterFragment.class.getName())) {
			exitRegisterEmailFragment();
			return true;
		} else if (TextUtils.equals(fragmentHelper.getCurrentTag(),
				ForgetFragment.class.getName())) {
			exitForgetFragment();
			return true;
		} else if (TextUtils.equals(fragmentHelper.getCurrentTag(),
				RegisterForPhoneFragment.class.getName())) {
			IntentUtils.finishActivityAnimToRight(this);
			return true;
		} else if (TextUtils.equals(fragmentHelper.getCurrentTag(),
				LoginFragment.class.getName())) {
			IntentUtils.finishActivityAnimToRight(this);
			return true;
		} else if (TextUtils.equals(fragmentHelper.getCurrentTag(),
				FastLoginFragment.class.getName())) {
			exitFastFragment();
			return true;
		} else if (TextUtils.equals(fragmentHelper.getCurrentTag(),
				FastRegisterFragment.class.getName())) {
			exitFastFragment();
			return true;
		} else if (TextUtils.equals(fragmentHelper.getCurrentTag(),
				ForgetByPhoneFragment.class.getName())) {
			exitForgetByPhoneFragmeng();
			return true;
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded only while the login fragment is current; the fragment is found by
		// its tag, which these checks compare to the class name.
		if (!TextUtils.isEmpty(fragmentHelper.getCurrentTag()) && TextUtils.equals(fragmentHelper.getCurrentTag(), LoginFragment.class.getName())) {
			((LoginFragment) fragmentHelper.findFragment(fragmentHelper.getCurrentTag())).onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void doReceive(Intent intent) {
		// The response is rebuilt from the intent's "bundle" extra. errCode 0 passes the auth code
		// to the login fragment, the codes -5 and -2 each show their own toast, and other codes
		// are ignored.
		if(TextUtils.equals(intent.getAction(), "com.valsaro.mizhe.open.auth")){
			SendAuth.Resp resp = new SendAuth.Resp(intent.getBundleExtra("bundle"));
	        if(resp.errCode == 0){
	        	// If the login screen is no longer showing, the code is dropped.
	        	if (fragmentHelper.getCurrentFragment() instanceof LoginFragment) {
					LoginFragment fragment = (LoginFragment) fragmentHelper.getCurrentFragment();
					fragment.sendWeixinAuthCode(resp.code);
				}
	        }else if(resp.errCode == -5){
	            Utils.showToast(2131231129);
	        }else if(resp.errCode == -2){
	        	Utils.showToast(2131230871);
	        }
		}
	}
}
