/*
 * Lets the user exchange the item given by the gid and price arguments, paying with coins or with
 * balance, after a verification code is sent to the cached user's phone. onCreate reads the
 * arguments and the cached user info. onActivityCreated uses that info to label and enable the two
 * pay buttons and attaches their click listeners, and each request method shows a non-cancelable
 * loading dialog before it dispatches. ExchangeCodeListener and PostExchangeListener handle the
 * replies through this fragment's package-visible fields. onResume rebuilds the get-code countdown
 * from AuthCodeStore whenever a code is stored.
 */
package com.valsaro.mizhe.module.product_detail.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fragment.BaseFragment;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.model.MIUserInfo;
import com.valsaro.mizhe.model.net.request.GetVerificationCodeRequest;
import com.valsaro.mizhe.model.net.request.PostExchangeRequest;
import com.valsaro.mizhe.net.ApiRequestDispatcher;
import com.valsaro.mizhe.utils.AuthCodeStore;
import com.valsaro.mizhe.utils.JsonUtils;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.views.LoadingDialog;

import java.util.regex.Pattern;

public class PostExchangeFragment extends BaseFragment {

	EditText firstPhoneInput;
	EditText secondPhoneInput;
	private EditText codeInput;
	private Button getCodeButton;
	private Button exchangeCoinButton;
	private Button exchangeMoneyButton;

	LoadingDialog loadingDialog;

	private final String codeRegex = "\\d{4}";
	private final Pattern codePattern = Pattern.compile(codeRegex);

	CodeCountDownTimer countDownTimer;

	MIUserInfo userInfo;

	private final String coinPayType = "1";
	private final String moneyPayType = "2";

	private float price;

	GetVerificationCodeRequest codeRequest;
	PostExchangeRequest exchangeRequest;

	RequestListener codeListener = new ExchangeCodeListener(this);
	RequestListener exchangeListener = new PostExchangeListener(this);

	String phone;
	String num;
	String gid;

	public PostExchangeFragment() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Replaces any showing loading dialog with a new one, then sends the exchange for gid and num
	 * with the given pay type. The request and its listener are created on the first call and
	 * reused after that.
	 */
	void postExchange(String payType) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		loadingDialog = new LoadingDialog(getActivity(), R.string.getting_code);
		loadingDialog.setCancelable(false);
		loadingDialog.show();
		if (exchangeRequest == null) {
			exchangeRequest = new PostExchangeRequest();
			exchangeRequest.setRequestListener(exchangeListener);
		}
		exchangeRequest.setGid(gid).setNum(num).setPayType(payType);
		ApiRequestDispatcher.dispatch(exchangeRequest);
	}

	void requestVerificationCode() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		loadingDialog = new LoadingDialog(getActivity(), R.string.getting_code);
		loadingDialog.setCancelable(false);
		loadingDialog.show();
		if (codeRequest == null) {
			codeRequest = new GetVerificationCodeRequest();
			codeRequest.setRequestListener(codeListener);
		}
		// The number sent is the cached userInfo.tel, not the text in either phone input.
		codeRequest.setIsEncrypt(true).setType("withdraw").setTel(userInfo.tel);
		ApiRequestDispatcher.dispatch(codeRequest);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		//商品金额
		price = bundle.getFloat("price");
		gid = bundle.getString("gid");

		// userInfo is parsed from the JSON cached under mizhe_pref_user; its coin, income, expense
		// and tel fields drive the rest of the screen.
		userInfo = JsonUtils.fromJson3(PreferenceUtils.getString2(mApp, "mizhe_pref_user", ""), MIUserInfo.class);

		setTitle(R.string.exchange_title);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mFragmentView = inflater.inflate(R.layout.fragment_post_exchange, container, false);
		firstPhoneInput = (EditText) mFragmentView.findViewById(R.id.first_phone_num);
		secondPhoneInput = (EditText) mFragmentView.findViewById(R.id.second_phone_num);
		codeInput = (EditText) mFragmentView.findViewById(R.id.input_code);
		getCodeButton = (Button) mFragmentView.findViewById(R.id.btn_get_code);
		exchangeCoinButton = (Button) mFragmentView.findViewById(R.id.exchange_with_coin);
		exchangeMoneyButton = (Button) mFragmentView.findViewById(R.id.exchange_with_money);
		return mFragmentView;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The coin label shows price whole and the balance label shows price divided by 100, so a
		// price of 1500 reads as 1500 coins and 15 yuan. %.0f rounds, so 1550 shows as 16.
		exchangeCoinButton.setText(String.format("使用%.0f米币", price));
		exchangeMoneyButton.setText(String.format("使用余额%.0f元", price / 100));

		// Coins equal to price are enough, so they enable the button.
		if (userInfo.coin >= price) {
			exchangeCoinButton.setEnabled(true);
		} else {
			exchangeCoinButton.setEnabled(false);
		}

		// Balance is income minus expenses, floored at 0, and it must be strictly above price.
		// With price 500, a balance of 500 disables the button and 501 enables it.
		double remain = userInfo.incomeSum - userInfo.expensesSum;
		remain = remain < 0 ? 0 : remain;
		if (remain > price) {
			exchangeMoneyButton.setEnabled(true);
		} else {
			exchangeMoneyButton.setEnabled(false);
		}

		getCodeButton.setOnClickListener(new SendCodeClickListener(this));
		exchangeCoinButton.setOnClickListener(new SmsCodeClickListener(this));
		exchangeMoneyButton.setOnClickListener(new CallCodeClickListener(this));
	}


	public static void clearLocalCache() {
		UserInfoManager.getInstance().requestUserInfo();
	}

	@Override
	public void onDetach() {
		// Stops the countdown so it no longer updates the button, and finishes each request that
		// was ever created.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		if (codeRequest != null) {
			codeRequest.finish();
		}
		if (exchangeRequest != null) {
			exchangeRequest.finish();
		}
		super.onDetach();
	}

	/**
	 * Counts down in one-second ticks, keeping the get-code button disabled and showing the
	 * seconds left; when it finishes it restores the normal text and enables the button.
	 */
	final class CodeCountDownTimer extends CountDownTimer {

		public CodeCountDownTimer(long millisInFuture) {
			super(millisInFuture, 1000);
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public final void onFinish() {
			if (getCodeButton != null) {
				getCodeButton.setEnabled(true);
				getCodeButton.setText(getString(R.string.pay_apply_bind_phone_get_code));
			}
		}

		@Override
		public final void onTick(long millisUntilFinished) {
			if (getCodeButton != null) {
				getCodeButton.setEnabled(false);
				// With 42,300 ms left the label starts with (42)..., because integer division
				// drops the remainder.
				getCodeButton.setText("(" + millisUntilFinished / 1000 + ")..." + getString(R.string.pay_apply_bind_phone_get_code));
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		AuthCodeStore.AuthCode code = AuthCodeStore.getAuthCode(getActivity());
		if (code != null) {
			phone = code.authCode;
			getCodeButton.setEnabled(false);
			// remain is the milliseconds until expiry, so an expiry 30,000 ms away gives the label
			// (30)... and a 30-second timer.
			long remain = code.expiryTime - System.currentTimeMillis();
			getCodeButton.setText("(" + remain / 1000 + ")..." + getString(R.string.pay_apply_bind_phone_get_code));

			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			countDownTimer = new CodeCountDownTimer(remain);
			countDownTimer.start();
		}
	}
}
