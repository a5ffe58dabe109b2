/*
 * Hosts the login, registration and password-recovery fragments and moves between them. onCreate
 * picks the first fragment from the page_type extra, which handleAdsUriData can set from a uri's
 * target parameter. Later calls from the fragments swap screens through the shared
 * FragmentNavigator, and onPreFinish maps each known current fragment to its back step.
 * bindEmailSuggestions, updateSuggestionPrefix and EmailSuffixWatcher share one list of maps that
 * backs an email dropdown.
 */
package com.valsaro.mizhe.module.login.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.SimpleAdapter;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.FragmentNavigator;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseSwipeBackActivity;
import com.valsaro.mizhe.module.login.fragment.FastLoginFragment;
import com.valsaro.mizhe.module.login.fragment.FastRegisterFragment;
import com.valsaro.mizhe.module.login.fragment.ForgetByPhoneFragment;
import com.valsaro.mizhe.module.login.fragment.ForgetFragment;
import com.valsaro.mizhe.module.login.fragment.LoginFragment;
import com.valsaro.mizhe.module.login.fragment.RegisterForPhoneFragment;
import com.valsaro.mizhe.module.login.fragment.RegisterFragment;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.views.CustomAutoCompleteTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录注册页面(支持手机号、邮箱两种方式)
 */
public class LoginActivity extends BaseSwipeBackActivity {

    /**
     * Assigned in onCreate only after the ads-uri check passes; if that check fails, it stays
     * null.
     */
    public FragmentNavigator fragmentSwitcher;

    /**
     * Backing list for the dropdown adapter. Each entry holds one "txt" key, in the same order as
     * emailSuffixes, and updateSuggestionPrefix relies on that order when it indexes the list.
     */
    private List<Map<String, String>> adapterData = new ArrayList<Map<String, String>>();
    final String[] fromKeys = new String[]{"txt"};
    final int[] toViewIds = new int[]{R.id.tv_text};

    /**
     * Six suffixes; the list built from them is edited in place on later keystrokes rather than
     * rebuilt.
     */
    final String[] emailSuffixes = {"@qq.com", "@163.com", "@126.com", "@sina.com", "@hotmail.com", "@yahoo.com.cn"};

    public LoginActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the uri handling reports false, the activity stops here with no layout and no
        // navigator.
        if (!initParamsFromAdsUri()) {
            return;
        }
        setContentView(R.layout.activity_fragment_attach);
        fragmentSwitcher = new FragmentNavigator(this);
        // Zero or any unknown value falls through to the login screen; handleAdsUriData maps
        // target=register to 1 and target=login to 0.
        int type = getIntent().getIntExtra("page_type", 0);
        Bundle params = new Bundle();
        switch (type) {
            case 1:
                params.putString("analyse_target", "login");
                // All three cases use the same enter and exit animations; only the fragment class
                // and the analyse_target value differ.
                fragmentSwitcher.replaceFragmentWithBackStack(false, RegisterForPhoneFragment.class.getName(), params, R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out);
                break;
            case 2:
                params.putString("analyse_target", "forgetPwd");
                fragmentSwitcher.replaceFragmentWithBackStack(false, ForgetFragment.class.getName(), params, R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out);
                break;
            default:
                params.putString("analyse_target", "login");
                fragmentSwitcher.replaceFragmentWithBackStack(false, LoginFragment.class.getName(), params, R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out);
                break;
        }
    }

    @Override
    protected boolean handleAdsUriData(Uri uri) {
        // Any other target, or none, leaves page_type as the launching intent had it.
        String target = uri.getQueryParameter("target");
        if (TextUtils.equals("register", target)) {
            getIntent().putExtra("page_type", 1);
        } else if (TextUtils.equals("login", target)) {
            getIntent().putExtra("page_type", 0);
        }
        // Returns true in every case, including when target matches neither value.
        return true;
    }

    /**
     * 绑定邮箱自动提示
     */
    public final void bindEmailSuggestions(CustomAutoCompleteTextView inputView) {
        // Clearing first keeps repeated calls from stacking duplicate suffix rows.
        adapterData.clear();
        for (String emailSuffix : emailSuffixes) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("txt", emailSuffix);
            adapterData.add(map);
        }
        SimpleAdapter adapter = new SimpleAdapter(this, adapterData, R.layout.dropdown_item, fromKeys, toViewIds);
        inputView.setAdapter(adapter);
        // A threshold of 1 lets the dropdown appear after a single typed character.
        inputView.setThreshold(1);

        // The watcher gets the same adapter so it can notify it after updateSuggestionPrefix edits
        // adapterData.
        inputView.setTextChangeListener(new EmailSuffixWatcher(this, adapter));
    }

    /**
     * 修改autocomplete前缀
     */
    public final void updateSuggestionPrefix(CharSequence prefix) {
        // Writes into the existing maps by index, so bindEmailSuggestions must have filled
        // adapterData first; an empty list makes get(0) throw IndexOutOfBoundsException. This
        // method does not notify the adapter; its caller does.
        int itemIndex = 0;
        for (String emailSuffix : emailSuffixes) {
            adapterData.get(itemIndex).put("txt", prefix + emailSuffix);
            itemIndex++;
        }
    }

    /**
     * 显示登陆fragment
     */
    public final void showLoginFragment() {
        Bundle params = new Bundle();
        params.putString("analyse_target", "login");
        // Forward step: the login screen slides in from the right.
        fragmentSwitcher.replaceFragmentWithAnimation(LoginFragment.class.getName(), params, R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out);
    }

    /**
     * 返回登陆fragment（倒序）
     */
    public final void showLoginFragmentBack() {
        // Same target with the animation pairs swapped, so the move reads as going back; no
        // arguments are passed.
        fragmentSwitcher.replaceFragmentWithAnimation(LoginFragment.class.getName(), null, R.anim.left_in, R.anim.right_out, R.anim.right_in, R.anim.left_out);
    }

    @Override
    public boolean onPreFinish() {
        boolean result = false;
        // Compares the current tag with each known fragment in turn. A match performs that
        // screen's back step and returns true; an unknown or null tag returns false.
        if (TextUtils.equals(fragmentSwitcher.getCurrentTag(), RegisterFragment.class.getName())) {//设置回退逻辑
            // Email registration steps back to phone registration.
            fragmentSwitcher.replaceFragmentWithAnimation(RegisterForPhoneFragment.class.getName(), null, R.anim.left_in, R.anim.right_out, R.anim.right_in, R.anim.left_out);
            result = true;
        } else if (TextUtils.equals(fragmentSwitcher.getCurrentTag(), ForgetFragment.class.getName())) {
            fragmentSwitcher.replaceFragmentWithAnimation(LoginFragment.class.getName(), null, R.anim.left_in, R.anim.right_out, R.anim.right_in, R.anim.left_out);
            result = true;
        } else if (TextUtils.equals(fragmentSwitcher.getCurrentTag(), RegisterForPhoneFragment.class.getName())) {//管理回退逻辑
            // Phone registration and login are the entry screens, so back closes the activity with
            // a right slide.
            ActivityNavigator.finishSlideRight(this);
            result = true;
        } else if (TextUtils.equals(fragmentSwitcher.getCurrentTag(), LoginFragment.class.getName())) {
            ActivityNavigator.finishSlideRight(this);
            result = true;
        } else if (TextUtils.equals(fragmentSwitcher.getCurrentTag(), FastLoginFragment.class.getName())) {//手机快捷注册登陆逻辑
            // Quick login and quick register both return to the login screen with the reverse
            // animation.
            showLoginFragmentBack();
            result = true;
        } else if (TextUtils.equals(fragmentSwitcher.getCurrentTag(), FastRegisterFragment.class.getName())) {
            showLoginFragmentBack();
            result = true;
        } else if (TextUtils.equals(fragmentSwitcher.getCurrentTag(), ForgetByPhoneFragment.class.getName())) {
            // Phone-based recovery steps back to the general recovery screen.
            fragmentSwitcher.replaceFragmentWithAnimation(ForgetFragment.class.getName(), null, R.anim.left_in, R.anim.right_out, R.anim.right_in, R.anim.left_out);
            result = true;
        }
        return result;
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
        // Results are forwarded only while the login fragment is current; other fragments get
        // nothing here.
        if (!TextUtils.isEmpty(fragmentSwitcher.getCurrentTag()) && TextUtils.equals(fragmentSwitcher.getCurrentTag(), LoginFragment.class.getName())) {
            LoginFragment fragment = (LoginFragment) fragmentSwitcher.findFragment(fragmentSwitcher.getCurrentTag());
            // The fragment is looked up by the same tag, so the cast matches the class the tag
            // names.
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
