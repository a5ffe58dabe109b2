/*
 * Builds the settings screen from a preference XML resource and gives each preference a click
 * action: opening web pages, the feedback and tutorial screens, the store listing, an update
 * check, image-cache clearing and an image-loading mode chooser. While gestureEnabled is set,
 * dispatchTouchEvent passes every touch through a gesture detector first, so a right swipe closes
 * the screen; the back key and the home item close it through finishWithTransition. A click
 * listener on the action bar container counts debounced taps to turn a static debug flag on or off
 * and save it in a preferences file named after the package. ClearCacheTask shows and dismisses
 * the activity's loadingDialog around its background step, and shares that field with the
 * activity.
 */
package com.valsaro.mizhe.activity;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.net.MizheApi;
import com.valsaro.mizhe.service.UpdateService;
import com.valsaro.mizhe.utils.Consts;
import com.valsaro.mizhe.utils.MizheGestureListener;
import com.valsaro.mizhe.utils.StringFormatUtils;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.views.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

public class SettingActivity extends SherlockPreferenceActivity {

	/**
	 * Checked by dispatchTouchEvent; onCreate sets it only after gestureDetector exists, so the
	 * detector is never used while it is still null.
	 */
	protected boolean gestureEnabled;
	private GestureDetector gestureDetector;

	protected MizheApplication app;
	protected MizheApi api;
	private Preference feedbackPref;
	private Preference updatePref;
	private Preference lawPref;
	private Preference ratePref;
	private Preference loadImgPref;
	private Preference helpPref;
	CheckBoxPreference xingePref;
	private Preference clearCachePref;

	/**
	 * Shared with ClearCacheTask, which creates it on first use and reuses it after that.
	 */
	LoadingDialog loadingDialog;

	/**
	 * Finds the platform "up" view by name, goes up two parents and takes child 1 of that
	 * container. It then reads View's private mListenerInfo field by reflection and, if it is
	 * null, makes that child non-clickable. An id of 0 means the name was not found, and nothing
	 * happens.
	 */
	public void enableTitleHome() {
		int titleId = StringFormatUtils.getResourceId("up", "id", "android");
		if (titleId != 0) {
			View title = findViewById(titleId);
			if (title != null) {
				try {
					// the home click area is disabled when no listener has been attached to it
					View parent = (View) title.getParent();
					ViewGroup parent2 = (ViewGroup) parent.getParent();
					View view = parent2.getChildAt(1);
					if (view != null && view.isClickable()) {
						// getDeclaredField throws if this private field does not exist on the
						// running platform. The catch below prints that error, as it does for a
						// layout of a different shape (a ClassCastException on the casts).
						Field f = Class.forName("android.view.View").getDeclaredField("mListenerInfo");
						f.setAccessible(true);
						Object li = f.get(view);
						if (li == null) {
							view.setClickable(false);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Tap-counting state for the action bar listener. It lives only as long as this activity
	 * instance; the debug flag itself is static in Consts and saved to preferences.
	 */
	long lastClickTime;
	int clickCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gestureDetector = new GestureDetector(this, new MizheGestureListener(this, new MizheGestureListener.Listener() {

			@Override
			public void onSlideLeft() {

			}

			// A right swipe closes the screen with the left-to-right animation pair.
			// finishWithTransition uses the right-to-left pair. A left swipe does nothing.
			@Override
			public void onSlideRight() {
				finish();
				overridePendingTransition(R.anim.activity_in_left2right, R.anim.activity_out_left2right);
			}
		}));
		gestureEnabled = true;

		app = MizheApplication.getApp();
		api = app.getMizheApi();
		// Every findPreference call below looks up a key in this resource. A missing key returns
		// null, and the setOnPreferenceClickListener call that follows would then throw.
		addPreferencesFromResource(R.xml.setting_pref);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setTitle(R.string.setting);
		enableTitleHome();

		helpPref = findPreference("help_center");
		helpPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				MobclickAgent.onEvent(SettingActivity.this, "kNativeMeSettingFAQclick");
				Intent helpIntent = new Intent(SettingActivity.this, WebViewActivity.class);
				helpIntent.putExtra("url", Consts.ADDRESS_H5_HELPCENTER);
				helpIntent.putExtra("title", getString(R.string.faq));
				helpIntent.putExtra("from", WebViewActivity.FROM_HELP);
				startActivity(helpIntent);
				overridePendingTransition(R.anim.activity_in_right2left,
						R.anim.activity_out_right2left);
				return true;
			}
		});

		feedbackPref = findPreference("setting_feedback");
		feedbackPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				MobclickAgent.onEvent(SettingActivity.this, "kFeedbackEvent");
				Intent intent = new Intent(SettingActivity.this, FeedbackActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_in_right2left,
						R.anim.activity_out_right2left);
				return true;
			}
		});

		clearCachePref = findPreference("setting_clear_cache");
		clearCachePref.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Clears both Fresco caches on the UI thread. The confirmation dialog is shown
				// afterwards in every case, because neither call reports a result here.
				ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
				ImagePipelineFactory.getInstance().getImagePipeline().clearDiskCaches();

				MobclickAgent.onEvent(SettingActivity.this, "kNativeMeSDClear");

				Builder bui = new Builder(SettingActivity.this);
				bui.setTitle("提示").setMessage("清除缓存成功！")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();

				return true;
			}
		});

		lawPref = findPreference("setting_law");
		lawPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				Intent aboutIntent = new Intent(SettingActivity.this, WebViewActivity.class);
				aboutIntent.putExtra("url", Consts.ADDRESS_H5_LAW);
				aboutIntent.putExtra("title", "服务条款");
				startActivity(aboutIntent);
				overridePendingTransition(R.anim.activity_in_right2left,
						R.anim.activity_out_right2left);
				return true;
			}
		});

		// Opens the tutorial with from_setting set to true. That extra tells TutorialActivity it
		// was opened from this screen.
		lawPref = findPreference("setting_tutorial");
		lawPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				Intent aboutIntent = new Intent(SettingActivity.this, TutorialActivity.class);
				aboutIntent.putExtra("from_setting", true);
				startActivity(aboutIntent);
				overridePendingTransition(R.anim.activity_in_right2left,
						R.anim.activity_out_right2left);
				return true;
			}
		});

		updatePref = findPreference("setting_update");
		String versionName = Utils.getVersionName(this);
		String version = getIntent().getStringExtra("lastest_version");
		// Picks the summary. If the version name is known and the intent carries
		// "lastest_version", the summary is the update text formatted with that extra. If only the
		// version name is known, it is the version label followed by versionName. If the name is
		// "unknown" in any letter case, the summary from the XML stays.
		if (!versionName.equalsIgnoreCase("unknown") && version != null) {
			updatePref.setSummary(getString(R.string.setting_update_summary, version));
		} else if (!versionName.equalsIgnoreCase("unknown")) {
			updatePref.setSummary(getString(R.string.pref_version) + versionName);
		}
		updatePref.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				// The check happens in UpdateService. The showUpdateDialog extra asks the service
				// to show its dialog, because the user started this check from here.
				Intent updateService = new Intent(SettingActivity.this, UpdateService.class);
				updateService.putExtra("showUpdateDialog", true);
				startService(updateService);
				return true;
			}
		});

		ratePref = findPreference("setting_rate_for_mizhe");
		ratePref.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Opens the app-store page for this package. If no app handles market URIs, the
				// ActivityNotFoundException is only printed and the user sees nothing.
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				Intent anMarketIntent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(anMarketIntent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				return true;
			}
		});

		loadImgPref = findPreference("setting_load_img");
		loadImgPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				// The chooser is offered only on Wi-Fi. On any other connection a toast is shown
				// and the stored mode stays as it is.
				if (Utils.isWifiNet(SettingActivity.this)) {
					String[] loadImgs = {"总是载入", "永不载入", "仅WIFI载入"};
					AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
					builder.setTitle("图片下载设置");
					// The option index is the stored mode, so Consts.LOAD_IMAGE_STATE must be in
					// 0..2 to mark one of the three labels. For example, mode 2 checks the third
					// label.
					builder.setSingleChoiceItems(loadImgs, Consts.LOAD_IMAGE_STATE,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The chosen index updates the in-memory static and is also
									// written to the default shared preferences. commit() writes
									// synchronously before the dialog closes.
									Consts.LOAD_IMAGE_STATE = which;
									SharedPreferences sharedPreferences = PreferenceManager
											.getDefaultSharedPreferences(SettingActivity.this);
									Editor editor = sharedPreferences.edit();
									editor.putInt(Consts.EXTRA_MIZHE_LOAD_IMAGE_STATE, which);
									editor.commit();
									dialog.dismiss();
								}
							});
					builder.show();
				} else {
					Toast.makeText(SettingActivity.this, "当前网络不支持此项功能", Toast.LENGTH_SHORT).show();
				}
				return true;
			}
		});

		// 点击返回箭头
		try {
			// Getting the container or attaching the listener can throw. The catch below only
			// prints the error, and the screen then works without the debug toggle.
			Utils.getActionbarContainer(this).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View paramView) {
					long clickTime = System.currentTimeMillis();
					long dx = (clickTime - lastClickTime);
					//0.5s消抖
					if (dx <= 500) {
						return;
					}
					lastClickTime = clickTime;

					// 开启调试
					// 点击5次
					if (clickCount == 5) {
						if (Consts.DEBUG) {
							Toast.makeText(SettingActivity.this, "您已经开启调试模式，请勿重复点击！", Toast.LENGTH_SHORT)
									.show();
							// If debug mode is already on, the count is moved past 5 here so this
							// branch does not run again for the same count.
							clickCount++;
							return;
						}
						// 距离上次点击1s内
						if (dx <= 1000) {
							Consts.DEBUG = true;
							Toast.makeText(SettingActivity.this, "您已经开启调试模式，点击左上角关闭按钮，输出调试信息！",
									Toast.LENGTH_SHORT).show();
							SharedPreferences sharedPreferences = getSharedPreferences(
									SettingActivity.this.getPackageName(),
									Context.MODE_PRIVATE);
							Editor editor = sharedPreferences.edit();
							editor.putBoolean("debug", true);
							editor.commit();
						}
					} else if (clickCount == 10) {
						clickCount = 0;
						if (!Consts.DEBUG) {
							Toast.makeText(SettingActivity.this, "您已经关闭调试模式！", Toast.LENGTH_SHORT).show();
							return;
						}
						if (dx <= 1000) {
							Consts.DEBUG = false;
							Toast.makeText(SettingActivity.this, "您已经关闭调试模式！", Toast.LENGTH_SHORT).show();
							SharedPreferences sharedPreferences = getSharedPreferences(
									SettingActivity.this.getPackageName(),
									Context.MODE_PRIVATE);
							Editor editor = sharedPreferences.edit();
							editor.putBoolean("debug", false);
							editor.commit();
						}
					}
					clickCount++;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The cast assumes the XML declares this key as a checkbox. Returning false leaves the
		// click to the preference's default handling.
		xingePref = (CheckBoxPreference) findPreference("setting_xinge");
		xingePref.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				return false;
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The resume and pause calls to the analytics agent come in pairs so that it can time each
		// visit to this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// After closing, the item is still passed to super.
			finishWithTransition();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When the detector consumes an event, such as a detected swipe, the event is not passed
		// on to the preference list.
		boolean flag = false;
		if (gestureEnabled) {
			flag = gestureDetector.onTouchEvent(ev);
			if (!flag) {
				flag = super.dispatchTouchEvent(ev);
			}
		} else {
			flag = super.dispatchTouchEvent(ev);
		}
		return flag;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here, returning true, so the default back handling does not also run
		// and the close animation is kept.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithTransition();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void finishWithTransition() {
		this.finish();
		overridePendingTransition(R.anim.activity_in_right2left, R.anim.activity_out_right2left);
	}

	/**
	 * Holds the activity strongly. onPreExecute makes the shared dialog non-cancelable and shows
	 * it; onPostExecute dismisses it and shows a toast. doInBackground returns null, so
	 * onPostExecute receives null.
	 */
	public static class ClearCacheTask extends AsyncTask<Object, Object, Object>
	{
	  final SettingActivity activity;

	  public ClearCacheTask(SettingActivity paramSettingActivity)
	  {
	    this.activity = paramSettingActivity;
	  }

	  protected Object doInBackground(Object[] paramArrayOfObject)
	  {
	    return null;
	  }

	  protected void onPostExecute(Object paramObject)
	  {
	    if (this.activity.loadingDialog != null)
	      this.activity.loadingDialog.dismiss();
	    Toast.makeText(this.activity, 2131230865, Toast.LENGTH_SHORT).show();
	  }

	  protected void onPreExecute()
	  {
	    super.onPreExecute();
	    // The dialog is created only when the activity has none, so repeated runs reuse the same
	    // instance.
	    if (this.activity.loadingDialog == null)
	      this.activity.loadingDialog = new LoadingDialog(this.activity, 2131492945, 2131230882);
	    this.activity.loadingDialog.setCancelable(false);
	    this.activity.loadingDialog.show();
	  }
	}
}
