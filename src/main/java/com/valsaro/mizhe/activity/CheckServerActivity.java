/*
 * Shown while the server is down or under maintenance; it blocks the app until a status check lets
 * the user through. The refresh button starts CheckServerTask, which fetches the check-server URL
 * on a background thread and parses the JSON into a string map. In onPostExecute, status 0 keeps
 * the user here, re-enables refresh and updates the description. Any other status forwards a
 * "mizheapp" deep link, if present, to either the guide or the home screen, then finishes. A
 * delayed message 1 goes to handler 30 seconds after start and again after each status-0 reply,
 * and onDestroy removes any that are still pending.
 */
package com.valsaro.mizhe.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.model.net.request.StringRequest;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.JsonUtils;
import com.valsaro.mizhe.utils.NumberParser;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 网站维护/出现异常界面
 * 
 */
public class CheckServerActivity extends Activity implements View.OnClickListener {

	TextView refreshButton;
	ProgressBar progressBar;
	private TextView exitButton;
	private TextView descText;
	private CustomImageView sorryImage;

	private String serverDesc;

	private Handler handler = new CheckServerHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_check_server);
		
		// Records the "serverDied" analytics event each time this screen is created.
		MobclickAgent.onEvent(MizheApplication.getApp(), "serverDied");

		serverDesc = getIntent().getStringExtra("server_desc");

		refreshButton = (TextView) findViewById(R.id.btn_refresh);
		descText = (TextView) findViewById(R.id.tv_server_desc);
		exitButton = (TextView) findViewById(R.id.btn_exit);
		progressBar = (ProgressBar) findViewById(R.id.pb_refresh);
		sorryImage = (CustomImageView) findViewById(R.id.iv_sorry);
		refreshButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);

		// With no description in the intent, the text from the layout stays.
		if (!TextUtils.isEmpty(serverDesc)) {
			descText.setText(serverDesc);
		}

		// First timed message, 30 seconds after start; what message 1 does is up to
		// CheckServerHandler.
		handler.sendEmptyMessageDelayed(1, 30 * 1000);
	}

	final class CheckServerTask extends AsyncTask<Void, Void, HashMap<String, String>> {

		/**
		 * Kept as a field so fetchServerStatus can fill it inside the try and still replace a null
		 * with a default afterwards.
		 */
		HashMap<String, String> result;

		@Override
		protected final HashMap<String, String> doInBackground(Void... params) {
			return fetchServerStatus();
		}

		@Override
		protected final void onPostExecute(HashMap<String, String> result) {
			// Missing or unparsable status falls back to 1, which counts as server OK. Example:
			// {"status":"0","desc":"..."} keeps this screen; {"status":"1"} leaves it.
			int responseStatus = NumberParser.parseInt(result.get("status"), 1);
			if (responseStatus == 0) {
				progressBar.setVisibility(View.GONE);
				refreshButton.setEnabled(true);
				// delay next request
				handler.sendEmptyMessageDelayed(1, 30 * 1000);
				// 更新描述
				String desc = result.get("desc");
				if (!TextUtils.isEmpty(desc)) {
					descText.setText(desc);
					// serverDesc is kept in step with the text on screen.
					serverDesc = desc;
				}
			} else {
				// server ok
				Intent intent = null;
				Uri data = null;
				// Only data with the "mizheapp" scheme is passed on; any other intent data is
				// dropped.
				if (getIntent() != null && getIntent().getData() != null) {
					if(TextUtils.equals("mizheapp", getIntent().getData().getScheme()))
						data = getIntent().getData();
				}

				// A stored "user_guide" value below 2 sends the user to the guide once and writes
				// 2, so later successful checks go straight to HomeActivity.
				if (com.valsaro.mizhe.utils.PreferenceUtils.getInt3(CheckServerActivity.this, "user_guide") < 2) {
					intent = new Intent(CheckServerActivity.this, GuideViewActivity.class);
					com.valsaro.mizhe.utils.PreferenceUtils.putInt(CheckServerActivity.this, "user_guide", 2);
				} else {
					intent = new Intent(CheckServerActivity.this, HomeActivity.class);
				}

				if (data != null) {
					intent.setData(data);
				}
				ActivityNavigator.startActivityHold(CheckServerActivity.this, intent);
				// Finishing removes this screen from the back stack once the server is reachable.
				finish();
			}
		}

		CheckServerTask() {
		}

		private HashMap<String, String> fetchServerStatus() {
			try {
				// Network or parse failures are printed and swallowed, leaving result null for the
				// fallback below.
				result = (HashMap<String, String>) JsonUtils.fromJson2(new StringRequest(ConfigManager.getSharedInstance().getCheckServerUrl()).execute(), new CheckServerMapTypeToken(this).getType());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// A failed or empty fetch becomes {"status":"1"}, which onPostExecute treats as server
			// OK.
			if (result == null) {
				result = new HashMap<String, String>();
				result.put("status", "1");
			}
			return result;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_refresh:
			// Refresh stays disabled and the spinner shown until onPostExecute; only status 0
			// re-enables them, since any other status finishes the activity.
			refreshButton.setEnabled(false);
			progressBar.setVisibility(View.VISIBLE);
			new CheckServerTask().execute();
			break;
		case R.id.btn_exit:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any pending message 1 so the handler gets nothing after the activity is gone.
		handler.removeMessages(1);
	}
}
