/*
 * Lets the user confirm a phone number and pay for an item, given by the gid and price arguments,
 * with coins or account balance. The layout's buttons get the listener classes in this package,
 * which validate input and call back into getVerificationCode or postExchange. Those requests
 * report to VerificationCodeListener and ExchangeListener. The package-private fields are state
 * shared with those classes: the typed number and code, the loading dialog and the countdown
 * timer. onResume restores a countdown from VerifyCodeStore, and onDetach cancels the timer and
 * finishes both requests.
 */
package com.valsaro.mizhe.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.MIUserInfo;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;
import com.valsaro.mizhe.model.net.request.GetVerificationCodeRequest;
import com.valsaro.mizhe.model.net.request.PostExchangeRequest;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.VerifyCodeState;
import com.valsaro.mizhe.utils.VerifyCodeStore;
import com.valsaro.mizhe.views.LoadingDialog;

import java.util.regex.Pattern;

/**
 * 选择兑换方式
 * 
 */
public class PostExchangeFragment extends BaseMizheFragment {

	private Button btnCoin;
	private Button btnMoney;

	/**
	 * Cost read from the arguments. The coin button shows it as is, and the balance button shows
	 * it divided by 100.
	 */
	private float price;
	private MIUserInfo mMIUserInfo;

	String phoneNum;
	String code;
	private String gid;
	EditText edtFirstNum;
	EditText edtSecondNum;
	private EditText edtCode;

	/**
	 * Countdown that drives btnGetCode. onResume and VerificationCodeListener cancel it and
	 * replace it, and onDetach cancels it.
	 */
	PostExchangeFragment.MyCount myCount;
	/**
	 * One loading dialog shared with both listeners, which dismiss it and set it to null in
	 * onComplete.
	 */
	LoadingDialog mProgressDialog;
	Button btnGetCode;

	private GetVerificationCodeRequest mGetVerificationCodeRequest;
	private final String CODE_RE = "\\d{4}";
	private final Pattern CODE_PT = Pattern.compile(CODE_RE);

	private ApiRequestListener<CommonData> mGetVerificationCodeRequestListener = new VerificationCodeListener(this);

	private PostExchangeRequest mPostExchangeRequest;
	final private String PAY_TYPE_MONEY = "1";
	final private String PAY_TYPE_COIN = "2";

	private ApiRequestListener<CommonData> mPostExchangeRequestListener = new ExchangeListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must be non-null, and a missing price reads as 0.
		price = getArguments().getFloat("price");
		gid = getArguments().getString("gid");

		// The user profile is parsed from the JSON saved under mizhe_pref_user. onActivityCreated
		// and getVerificationCode read it directly, so a stored profile is required.
		mMIUserInfo = MizheApplication.getGson().fromJson(PreferenceUtils.getString(mApp, "mizhe_pref_user"), MIUserInfo.class);

		mActionBar.setTitle(R.string.input_phone);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mFragmentView = inflater.inflate(R.layout.fragment_post_exchange, container, false);
		edtFirstNum = (EditText) mFragmentView.findViewById(R.id.edt_first_num);
		edtSecondNum = (EditText) mFragmentView.findViewById(R.id.edt_second_num);
		edtCode = (EditText) mFragmentView.findViewById(R.id.edt_code);
		btnGetCode = (Button) mFragmentView.findViewById(R.id.btn_get_code);
		btnCoin = (Button) mFragmentView.findViewById(R.id.btn_coin);
		btnMoney = (Button) mFragmentView.findViewById(R.id.btn_money);
		return mFragmentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Example: a price of 500 labels the buttons "使用500米币" and "使用余额5元".
		btnCoin.setText(String.format("使用%.0f米币", price));
		btnMoney.setText(String.format("使用余额%.0f元", price / 100));
		// The coin button needs coins of at least the price, so a coin count equal to the price
		// still enables it.
		if (mMIUserInfo.coin >= price) {
			btnCoin.setEnabled(true);
		} else {
			btnCoin.setEnabled(false);
		}
		// Balance is income minus expenses. It is clamped to zero, so a negative result simply
		// leaves the balance button disabled.
		double balance = mMIUserInfo.incomeSum - mMIUserInfo.expensesSum;
		if (balance < 0) {
			balance = 0;
		}
		if (balance > price) {
			btnMoney.setEnabled(true);
		} else {
			btnMoney.setEnabled(false);
		}

		btnGetCode.setOnClickListener(new GetCodeClickListener(this));

		// 米币兑换
		btnCoin.setOnClickListener(new CoinExchangeClickListener(this));

		// 余额兑换
		btnMoney.setOnClickListener(new MoneyExchangeClickListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// A saved state means a code was sent earlier. The code and the countdown are restored
		// from the stored expiry instead of waiting for a new request.
		VerifyCodeState state = VerifyCodeStore.getState(getActivity());
		if (state != null) {
			code = state.code;
			btnGetCode.setEnabled(false);
			// Example: an expireTime 42000 ms after now gives the label "(42)..." and a 42-second
			// timer.
			final long timeLeftInMillis = state.expireTime - System.currentTimeMillis();
			btnGetCode.setText("(" + timeLeftInMillis / 1000 + ")..." + getString(R.string.not_receive_code));
			// Any older timer is cancelled first, so two timers never update the button at once.
			if (myCount != null) {
				myCount.cancel();
			}
			myCount = new MyCount(timeLeftInMillis, 1000);
			myCount.start();
		}
	}

	/**
	 * Counts down while the user waits to ask for another code. Each tick disables btnGetCode and
	 * shows the whole seconds left; finishing re-enables the button and restores its plain text.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			if (btnGetCode != null) {
				btnGetCode.setEnabled(true);
				btnGetCode.setText(getString(R.string.not_receive_code));
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (btnGetCode != null) {
				btnGetCode.setEnabled(false);
				btnGetCode.setText("(" + millisUntilFinished / 1000 + ")..." + getString(R.string.not_receive_code));
			}
		}
	}

	final void getVerificationCode() {
		// A dialog still on screen is dismissed before the new one replaces the reference, so it
		// is not left showing.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		mProgressDialog = new LoadingDialog(getActivity(), R.style.ProgressDialog, R.string.loading);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
		// Each request object is built once and reused. Only the per-send parameters on the
		// following lines are applied on every call.
		if (mGetVerificationCodeRequest == null) {
			mGetVerificationCodeRequest = new GetVerificationCodeRequest();
			mGetVerificationCodeRequest.setTarget(CommonData.class).setSupportCache(false).setRequestListener(mGetVerificationCodeRequestListener);
		}
		mGetVerificationCodeRequest.setIsEncrypt(true).setType("withdraw").setTel(mMIUserInfo.tel);
		mApp.getRequestQueue().add(mGetVerificationCodeRequest);
	}

	final void postExchange(String payType) {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		mProgressDialog = new LoadingDialog(getActivity(), R.style.ProgressDialog, R.string.loading);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
		if (mPostExchangeRequest == null) {
			mPostExchangeRequest = new PostExchangeRequest();
			mPostExchangeRequest.setTarget(CommonData.class).setSupportCache(false).setRequestListener(mPostExchangeRequestListener);
		}
		// gid comes from the arguments, and phoneNum from the click listener that called this
		// method.
		mPostExchangeRequest.setGid(gid).setNum(phoneNum).setPayType(payType);
		mApp.getRequestQueue().add(mPostExchangeRequest);
	}

	public void getUserInfo() {
		UserInfoManager.getInstance().refresh();
	}

	@Override
	public void onDetach() {
		// The timer is cancelled before super.onDetach, so no countdown keeps writing to the
		// button of a detached fragment. Both requests are finished as well.
		if (myCount != null) {
			myCount.cancel();
			myCount = null;
		}
		if (mGetVerificationCodeRequest != null) {
			mGetVerificationCodeRequest.finish();
		}
		if (mPostExchangeRequest != null) {
			mPostExchangeRequest.finish();
		}
		super.onDetach();
	}

}
