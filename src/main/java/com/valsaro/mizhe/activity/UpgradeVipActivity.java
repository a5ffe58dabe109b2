/*
 * Screen for upgrading the user's VIP grade. onCreate reads the target VipInfo from the "vip"
 * extra and the saved user from JSON in preferences. It then hides the content, shows the progress
 * view and dispatches GetInviteDetailRequest, whose result goes to UpgradeVipInviteCallback.
 * startUpgrade later shows progress again and dispatches UpgradeVipLevelRequest for vipInfo.grade,
 * reported to UpgradeVipResultCallback. onDestroy finishes whichever requests exist.
 */
package com.valsaro.mizhe.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.MIUserInfo;
import com.valsaro.mizhe.model.VipInfo;
import com.valsaro.mizhe.model.net.request.GetInviteDetailRequest;
import com.valsaro.mizhe.model.net.request.UpgradeVipLevelRequest;
import com.valsaro.mizhe.net.ApiRequestDispatcher;
import com.valsaro.mizhe.utils.JsonUtils;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.views.ColorfulTextView;

public class UpgradeVipActivity extends BaseActivity {

    VipInfo vipInfo;
    MIUserInfo userInfo;

    int currentLevel;
    ColorfulTextView tipsView;
    ColorfulTextView vipFriendsNumView;
    ColorfulTextView vipRebateNumView;
    TextView currentFriendsNumView;
    TextView currentRebateNumView;

    private Button inviteButton;
    private Button goRebateButton;

    View contentView;
    View progressView;

    private GetInviteDetailRequest inviteDetailRequest;
    UpgradeVipLevelRequest upgradeRequest;

    /**
     * Six string ids, ordered from normal to diamond member level.
     */
    final int[] memberLevelNames = {R.string.normal_member_level, R.string.bronze_member_level, R.string.silver_member_level,
            R.string.gold_member_level, R.string.white_gold_member_level, R.string.diamond_member_level};

    public UpgradeVipActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    // Shows the progress view and sends the upgrade request for the selected grade
    static void startUpgrade(UpgradeVipActivity activity) {
        activity.contentView.setVisibility(View.GONE);
        activity.progressView.setVisibility(View.VISIBLE);
        ((TextView) activity.progressView.findViewById(R.id.progress_tv)).setText(activity.getString(R.string.upgrading));
        // A new request is made on each call and replaces the field, so onDestroy finishes only
        // the latest one.
        activity.upgradeRequest = new UpgradeVipLevelRequest();
        activity.upgradeRequest.setRequestListener(activity.upgradeListener);
        activity.upgradeRequest.setUpgradeLevel(activity.vipInfo.grade);
        ApiRequestDispatcher.dispatch(activity.upgradeRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_vip);
        // Hides the action bar's indeterminate progress; progress is shown through progressView
        // instead.
        this.setSupportProgressBarIndeterminateVisibility(false);

        if (mActionBar == null)
            mActionBar = getSupportActionBar();
        mActionBar.setTitle(getString(R.string.want_to_upgrade));
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayHomeAsUpEnabled(true);

        tipsView = (ColorfulTextView) findViewById(R.id.tips);
        vipFriendsNumView = (ColorfulTextView) findViewById(R.id.vip_friends_num);
        currentFriendsNumView = (TextView) findViewById(R.id.vip_current_friends_num);
        vipRebateNumView = (ColorfulTextView) findViewById(R.id.vip_rebate_num);
        currentRebateNumView = (TextView) findViewById(R.id.vip_current_rebate_num);

        contentView = findViewById(R.id.ll_content);
        progressView = findViewById(R.id.ll_pb);

        inviteButton = (Button) findViewById(R.id.btn_invite);
        goRebateButton = (Button) findViewById(R.id.btn_go_rebate);
        goRebateButton.setOnClickListener(new UpgradeVipHomeClickListener(this));
        inviteButton.setOnClickListener(new UpgradeVipInviteClickListener(this));

        vipInfo = getIntent().getParcelableExtra("vip");
        // The user is parsed from the JSON saved under "mizhe_pref_user", with "" passed when
        // nothing is stored.
        userInfo = JsonUtils.fromJson3(PreferenceUtils.getString2(MizheApplication.getApp(), "mizhe_pref_user", ""), MIUserInfo.class);

        inviteDetailRequest = new GetInviteDetailRequest();
        inviteDetailRequest.setRequestListener(inviteDetailListener);
        // The content stays hidden and the progress text is shown until the invite-detail callback
        // responds.
        contentView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        ((TextView) progressView.findViewById(R.id.progress_tv)).setText(getString(R.string.getting_vip_info));
        ApiRequestDispatcher.dispatch(inviteDetailRequest);
    }

    /**
     * Instance initializers run at construction, before onCreate, so this listener exists when
     * onCreate attaches it even though it appears later in the source.
     */
    private RequestListener inviteDetailListener = new UpgradeVipInviteCallback(this);

    /**
     * Like inviteDetailListener, this is created at construction, so startUpgrade can attach it at
     * any time.
     */
    RequestListener upgradeListener = new UpgradeVipResultCallback(this);

    @Override
    protected void onDestroy() {
        if (inviteDetailRequest != null)
            inviteDetailRequest.finish();
        // upgradeRequest exists only once startUpgrade has run, hence the null check.
        if (upgradeRequest != null)
            upgradeRequest.finish();
        // Requests are finished before the base class tears the activity down.
        super.onDestroy();
    }
}
