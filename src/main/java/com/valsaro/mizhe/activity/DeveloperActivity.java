/*
 * Developer settings screen. onCreate reads stored flags from preferences and shows them in
 * checkboxes, then attaches one change listener class per box. Clicking a row toggles its
 * checkbox, so the box's listener handles the change. Other rows open tools: a beta header number
 * dialog, a demo order screen, a test web page whose URL is set by long-pressing the row, copying
 * the push client id, a padding test, analytics overlay windows, and ads preview settings.
 * switchHttpsGate reaches HttpsGate's switch method through reflection.
 */
package com.valsaro.mizhe.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.net.https.HttpsGate;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.ParamsRunnable;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.ToastUtils;

import java.lang.reflect.Method;

public class DeveloperActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Clickable rows; the four checkbox rows toggle their box rather than changing state
	 * themselves.
	 */
	private View hxBetaRow, hxBetaNotRow, hxBetaNumRow, toastExRow;

	private View demoRow, testWebRow, timeUncheckRow, getuiCidRow, testPaddingRow, testHttpDnsRow, testAnalyseRow;

	private View httpsEnableRow;

	private View adsPreviewRow;

	private CheckBox hxBetaBox, hxBetaNotBox, toastExBox, timeUncheckBox, testHttpDnsBox, httpsEnableBox;

	TextView testUrlText, hxBetaNumText;

	/**
	 * Flag values read once in onCreate, used only to set the boxes' starting states.
	 */
	private boolean hxBeta, hxBetaProxy, extToast, timeUncheck, httpDns, httpsGate;

	/**
	 * Package-visible so showTestUrlDialog, which is static and takes the activity, can prefill
	 * its input; hxBetaNum starts as "1" when nothing is stored.
	 */
	String testUrl, hxBetaNum = "1";

	private View.OnLongClickListener longClickListener = new DeveloperLongClickListener(this);

	/**
	 * Builds the dialog prefilled with the current test URL; the positive listener gets the
	 * EditText so it can read the edited value.
	 */
	static void showTestUrlDialog(DeveloperActivity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("请输入你的测试网址");

		EditText editText = new EditText(activity);
		editText.setText(activity.testUrl);
		builder.setView(editText);
		builder.setPositiveButton("确定", new DeveloperUrlDialogListener(activity, editText)).setNegativeButton("取消",
				new DeveloperCloseDialogListener(activity)).create().show();
	}

	// HttpsGate 的开关方法不公开，通过反射调用
	static void switchHttpsGate(boolean enable) {
		try {
			// Looks up the declared method "goodgame"(Context, boolean) and invokes it statically,
			// with a null receiver and the application context; any failure, including a missing
			// method, is printed and ignored.
			Method method = HttpsGate.class.getDeclaredMethod("goodgame", Context.class, boolean.class);
			method.setAccessible(true);
			method.invoke(null, MizheApplication.getApp(), enable);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_developer);

		// Guards against a missing action bar so the rest of onCreate still runs.
		try {
			mActionBar.setDisplayHomeAsUpEnabled(true);
			mActionBar.setDisplayShowHomeEnabled(false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		hxBeta = PreferenceUtils.getBoolean2(this, "dev_hxbeta", false);
		hxBetaProxy = PreferenceUtils.getBoolean2(this, "dev_hxbeta_proxy", false);
		extToast = PreferenceUtils.getBoolean2(this, "dev_extoast", false);

		String tmpUrl = PreferenceUtils.getString2(MizheApplication.getApp(), "dev_test_url", "");
		// An empty or missing stored URL falls back to the default test address; otherwise the
		// stored value is read a second time.
		testUrl = TextUtils.isEmpty(tmpUrl) ? "http://www.shop.example" : PreferenceUtils.getString2(MizheApplication.getApp(),
				"dev_test_url", "");

		hxBetaNum = PreferenceUtils.getString2(this, "dev_hx_beta_num", "1");
		timeUncheck = PreferenceUtils.getBoolean2(this, "dev_time_uncheck", false);
		httpDns = PreferenceUtils.getBoolean2(this, "dev_http_dns", false);
		
		// With no stored value, the default is HttpsGate's current state, so the box starts by
		// matching the real setting.
		httpsGate = PreferenceUtils.getBoolean2(this, "https_gate", HttpsGate.getState());

		hxBetaRow = findViewById(R.id.rl_dev_hxbeta);
		hxBetaNotRow = findViewById(R.id.rl_dev_hxbeta_not);
		hxBetaNumRow = findViewById(R.id.rl_dev_hxbeta_num);
		getuiCidRow = findViewById(R.id.rl_dev_getui_cid);
		testHttpDnsRow = findViewById(R.id.rl_test_http_dns);
		testAnalyseRow = findViewById(R.id.rl_dev_test_analyse);
		hxBetaBox = (CheckBox) findViewById(R.id.cb_dev_hxbeta);
		hxBetaNotBox = (CheckBox) findViewById(R.id.cb_dev_hxbeta_not);
		testHttpDnsBox = (CheckBox) findViewById(R.id.cb_test_http_dns);
		toastExRow = findViewById(R.id.rl_dev_toast_ex);
		toastExBox = (CheckBox) findViewById(R.id.cb_dev_toast_ex);
		timeUncheckBox = (CheckBox) findViewById(R.id.cb_time_uncheck);
		demoRow = findViewById(R.id.rl_dev_demo);
		testWebRow = findViewById(R.id.rl_dev_test_web);
		timeUncheckRow = findViewById(R.id.rl_time_uncheck);
		testUrlText = (TextView) findViewById(R.id.tv_test_url);
		hxBetaNumText = (TextView) findViewById(R.id.tv_dev_hxbeta_num);

		// Two stored flags map onto two exclusive boxes: hxBeta with proxy checks the first,
		// hxBeta without proxy checks the second, and hxBeta false checks neither. For example,
		// hxBeta=true and proxy=false gives first unchecked and second checked.
		hxBetaBox.setChecked(hxBeta && hxBetaProxy);
		hxBetaNotBox.setChecked(hxBeta && !hxBetaProxy);
		toastExBox.setChecked(extToast);
		timeUncheckBox.setChecked(timeUncheck);
		testHttpDnsBox.setChecked(httpDns);
		
		httpsEnableRow = findViewById(R.id.rl_https_enable);
		httpsEnableBox = (CheckBox) findViewById(R.id.cb_https_enable);
		httpsEnableBox.setChecked(httpsGate);
		adsPreviewRow = (RelativeLayout) findViewById(R.id.rl_ads_preview);

		// Listeners are attached after setChecked, so setting the starting states does not fire
		// them.
		httpsEnableBox.setOnCheckedChangeListener(new DeveloperHttpsCheckListener(this));
		testHttpDnsBox.setOnCheckedChangeListener(new DeveloperDnsCheckListener(this));
		timeUncheckBox.setOnCheckedChangeListener(new DeveloperTimeCheckListener(this));
		hxBetaBox.setOnCheckedChangeListener(new DeveloperHxBetaCheckListener(this));
		hxBetaNotBox.setOnCheckedChangeListener(new DeveloperHxBetaProxyCheckListener(this));
		toastExBox.setOnCheckedChangeListener(new DeveloperExToastCheckListener(this));

		// The label shows the URL that the test-page row will open.
		testUrlText.setText("测试页面 (" + testUrl + ")");
		hxBetaNumText.setText("预发布头: " + hxBetaNum + "  (点击可配置)");

		hxBetaRow.setOnClickListener(this);
		hxBetaNotRow.setOnClickListener(this);
		toastExRow.setOnClickListener(this);
		demoRow.setOnClickListener(this);
		testWebRow.setOnClickListener(this);
		hxBetaNumRow.setOnClickListener(this);
		getuiCidRow.setOnClickListener(this);
		testAnalyseRow.setOnClickListener(this);
		adsPreviewRow.setOnClickListener(this);

		// Only the test-page row gets a long-click action.
		testWebRow.setOnLongClickListener(longClickListener);

		testPaddingRow = findViewById(R.id.rl_dev_test_padding);
		testPaddingRow.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_dev_hxbeta: {
			hxBetaBox.toggle();
		}
			break;

		case R.id.rl_dev_hxbeta_not: {
			hxBetaNotBox.toggle();
		}
			break;

		case R.id.rl_dev_hxbeta_num: {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("请输入你需要的预发布号");

			EditText editText = new EditText(this);
			editText.setText(hxBetaNum);
			builder.setView(editText);
			// The dialog is prefilled with the current beta number; the positive listener receives
			// the EditText to read the new value.
			builder.setPositiveButton("确定", new DeveloperBetaNumDialogListener(this, editText)).setNegativeButton("取消",
					new DeveloperDismissListener(this));
			AlertDialog dialog = builder.create();
			dialog.show();
		}
			break;

		case R.id.rl_dev_toast_ex: {
			toastExBox.toggle();
		}
			break;

		case R.id.rl_dev_demo: {
			Intent intent = new Intent(this, TogetherOrderActivity.class);
			intent.putExtra("activity_id", 65);
			ActivityNavigator.startActivityForResultSlide(this, intent, 1001);
		}
			break;
		case R.id.rl_dev_test_web: {
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("url", testUrl);
			intent.putExtra("title", "测试页面");
			ActivityNavigator.startActivityHold(this, intent);
			break;
		}
			
		case R.id.rl_dev_getui_cid: {
			String clientId = PreferenceUtils.getString2(MizheApplication.getApp(), "getui_cid", "");
			// With no stored push client id, a toast suggests restarting and nothing is copied.
			if(TextUtils.isEmpty(clientId)) {
				ToastUtils.showToast("未获取到个推 client_id，建议重启应用后再尝试", Toast.LENGTH_SHORT);
				break;
			}
			
			ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData cData = ClipData.newPlainText(null, clientId);
			// Copies the id to the clipboard as plain text with no label, then shows it in a
			// toast.
			cmb.setPrimaryClip(cData);
			
			ToastUtils.showToast("client_id：" + clientId + "\n已复制到剪切板", Toast.LENGTH_SHORT);
			break;
		}
			
		case R.id.rl_dev_test_padding:
			ActivityNavigator.startActivityHold(this, new Intent(this, TvPaddingTestActivity.class));
			break;
			
		case R.id.rl_dev_test_analyse: {
			// The overlay tasks are created on the first click and reused afterwards; each click
			// runs the first task and installs a report listener on the analytics manager.
			if(analyseTasks == null)
				analyseTasks = MizheUtils.createFloatWindows(MizheApplication.getApp());
			
			
			analyseTasks[0].run();
			((AnalyticsManager) AnalyticsManager.peekInstance()).setConfig(new DeveloperEventReportListener(this));
			
			Toast.makeText(MizheApplication.getApp(), "已开启，如未展示弹窗，请查看悬浮窗权限是否开启！！", Toast.LENGTH_LONG).show();
			break;
		}
			
		case R.id.rl_ads_preview: {
			ActivityNavigator.startActivityHold(this, new Intent(this, AdsPreviewSettingActivity.class));
			break;
		}
		}
	}

	/**
	 * Filled lazily by the analytics row and then reused for the life of the activity.
	 */
	ParamsRunnable[] analyseTasks = null;
}
