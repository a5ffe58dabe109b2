/*
 * onCreate builds the shake screen from ConfigManager values and creates a ShakeDetector. Its
 * ShakeTriggerListener plays a sound, animates the hand image and calls doShakeRequest. The
 * request reports to ShakeDataCallback, which stores shakeModel and shakeDialog here. The menu,
 * dismiss and rule listeners in this package then read or act on these package-private fields.
 * Share results arrive through EventBus at onEventMainThread, which sets Consts.sequence for later
 * requests.
 */
package com.valsaro.mizhe.module.shake;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.common.share.event.ShareResultEvent;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseSwipeBackActivity;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.ShakeModel;
import com.valsaro.mizhe.model.net.request.ShakeRequest;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.Consts;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * Shake screen. A shake sends one request, and its result is shown in a dialog. Shake detection
 * stays off from the shake until that dialog is dismissed or the request fails.
 */
public class ShakeActivity extends BaseSwipeBackActivity {
	/**
	 * Package-private so RuleClickListener can read the help URL. It is set only in onCreate.
	 */
	ConfigManager appConfig;
	private TextView chanceText;
	private TextView ruleText;
	private CustomDraweeView circleView;
	private CustomDraweeView backgroundView;
	private ImageView shakeImage;
	/**
	 * Stays null when initParamsFromAdsUri returns false in onCreate, which is why onDestroy
	 * checks it before unregistering.
	 */
	public ShakeDetector shakeDetector = null;

	ShakeRequest shakeRequest;

	/**
	 * The latest shake result, replaced on each successful request. DialogMenuListener reads its
	 * menu count.
	 */
	ShakeModel shakeModel;
	/**
	 * The dialog built for shakeModel. It is null until the first successful request.
	 */
	Dialog shakeDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When initParamsFromAdsUri returns false, nothing below runs: no layout, no detector and
		// no EventBus registration.
		if (initParamsFromAdsUri()){
			setContentView(R.layout.activity_shake);
			mActionBar.setTitle(getString(R.string.title_shake_act));
			ActivityNavigator.checkLoginOrRedirect(this);
			appConfig = ConfigManager.getSharedInstance();
			chanceText = (TextView) findViewById(R.id.tv_shake_chance);
			ruleText = (TextView) findViewById(R.id.tv_shake_rule);
			circleView = (CustomDraweeView) findViewById(R.id.iv_shake_circle);
			backgroundView = (CustomDraweeView) findViewById(R.id.iv_shake_bg);
			shakeImage = (ImageView) findViewById(R.id.iv_shake_img);
	
			String chanceContent = "每人每天可摇" + appConfig.getShakeDayCount() + "次";
			SpannableStringBuilder style = new SpannableStringBuilder(chanceContent);
			// The span colors every character between the six-character prefix and the final "次".
			// For a count of 3 the text is "每人每天可摇3次" and only "3" is colored.
			style.setSpan(new ForegroundColorSpan(MizheApplication.getApp()
					.getResources().getColor(R.color.mizhe_main_color)), 6, chanceContent.length() - 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			chanceText.setText(style);
			// The rules link is hidden when no help URL is configured at startup, so
			// RuleClickListener is attached only when one exists.
			if (TextUtils.isEmpty(appConfig.getShakeHelpUrl())) {
				ruleText.setVisibility(View.GONE);
			}else {
				ruleText.setOnClickListener(new RuleClickListener(this));
			}
	
			FrescoHelper.loadImage(appConfig.getShakeCircleImg(), circleView);
			FrescoHelper.loadImage(appConfig.getShakeBgImg(), backgroundView);
			Bitmap bitmap = MizheUtils.decodeShakeHandBitmap(this);
			shakeImage.setImageBitmap(bitmap);
	
			// The ShakeDetector constructor already registers the accelerometer listener. The
			// shake listener is set on the next line.
			shakeDetector = new ShakeDetector(this);
			shakeDetector.setListener(new ShakeTriggerListener(this));
			
			// Registers this activity so ShareResultEvent reaches onEventMainThread.
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A relaunch through a new intent closes any open result dialog. Its dismiss listener then
		// turns detection back on.
		dismissDialog();
	}

	@Override
	protected boolean handleAdsUriData(Uri data){
		// When checkLoginOrRedirect returns true, the URI data is rejected. Otherwise an entry
		// event is logged and the data is accepted.
		if (ActivityNavigator.checkLoginOrRedirect(this)) {
			return false;
		}
		MobclickAgent.onEvent(MizheApplication.getApp(), "kNativeShakeClick");
		return true;
	}
	
	/**
	 * Closes the result dialog only if it exists and is showing. Dismissing it fires
	 * DialogDismissListener, which registers the detector again.
	 */
	final void dismissDialog() {
		if (shakeDialog != null && shakeDialog.isShowing()) {
			shakeDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before unregistering, because its dismiss listener registers the
		// detector. In this order the sensor ends up off.
		dismissDialog();

		if (shakeDetector != null) {
			shakeDetector.unregister();
		}
		MizheUtils.recycleImage(backgroundView);
		MizheUtils.recycleImage(circleView);
		MizheUtils.recycleImage(shakeImage);
		super.onDestroy();
	}

	/**
	 * Plays the shake_rotate animation on the hand image at constant speed. ShakeTriggerListener
	 * calls it on each accepted shake.
	 */
	public final void startShakeAnimation() {
		new AnimationUtils();
		final Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_rotate);
		shakeAnimation.setInterpolator(new LinearInterpolator());
		shakeImage.startAnimation(shakeAnimation);
	}

	/**
	 * One callback instance serves every shake request.
	 */
	RequestListener<ShakeModel> shakeCallback = new ShakeDataCallback(this);

	public void onEventMainThread(ShareResultEvent event) {
		// A result code of 0 counts as a successful share. Consts.sequence then moves from 0 to 1
		// and is sent as the shared flag by later requests.
		if (event.resultCode == 0) {
			MobclickAgent.onEvent(this, "kNativeShakeShareCount");
			if (Consts.sequence == 0)
				Consts.sequence = 1;
		}
	}


	@Override
	public void onShareDialogClick(int position) {
		// The share is filled from config values, with a built-in page used when no share URL is
		// configured.
		String shareUrl = appConfig.getShakeShareUrl();
		String shareTitle = appConfig.getShakeShareTitle();
		String shareIcontext = appConfig.getShakeShareDesc();
		String shareIconurl = appConfig.getShakeShareImg();
		if (TextUtils.isEmpty(shareUrl)) {
			shareUrl = "http://h5.m.shop.example/party/2015/5/marketdownload.html";
		}
		MobclickAgent.onEvent(this, "kShareEvents", "摇一摇");
		// shareTitle fills two arguments of shareToPlatform.
		shareToPlatform(position, shareIcontext, shareUrl, shareIconurl,
				shareTitle, shareTitle, 0);
		super.onShareDialogClick(position);
	}

	// Lets the dialog listeners open the inherited share dialog
	int openShareDialog(Context context) {
		return showShareDialog(context, null);
	}

	// Sends a shake request, reporting whether the user has shared before
	void doShakeRequest() {
		MobclickAgent.onEvent(this, "kNativeShakeCounts");
		shakeRequest = new ShakeRequest();
		// Consts.sequence is sent as the shared flag. A successful share sets it to 1 in
		// onEventMainThread.
		shakeRequest.setIsShared(Consts.sequence)
				.setRequestListener(shakeCallback);
		addRequestToQueue(shakeRequest);
	}

}
