/*
 * Shows the member's grade, a seek bar of the grade and the next grade's terms. On create both
 * content views are hidden and the vip-info request goes out with vipInfoListener. updateView
 * reads the grade from UserInfoManager, and the next grade's terms from vipInfos, which is null
 * until assigned. A missing next grade shows the top-grade text and hides the upgrade button.
 */
package com.valsaro.mizhe.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.MIUserInfo;
import com.valsaro.mizhe.model.VipInfo;
import com.valsaro.mizhe.model.VipInfos;
import com.valsaro.mizhe.model.net.request.GetVipInfosRequest;
import com.valsaro.mizhe.user.UserInfoManager;

/**
 * 会员等级：当前等级、升级进度和下一等级的权益，可申请升级
 */
public class MemberGradeActivity extends BaseSwipeBackActivity {

    /**
     * Names and icons are parallel arrays indexed by grade, 0 through 5.
     */
    static final int[] GRADE_NAMES = {R.string.normal_member_level, R.string.bronze_member_level,
            R.string.silver_member_level, R.string.gold_member_level, R.string.white_gold_member_level,
            R.string.diamond_member_level};
    static final int[] GRADE_ICONS = {R.mipmap.img_vip0, R.mipmap.img_vip1, R.mipmap.img_vip2,
            R.mipmap.img_vip3, R.mipmap.img_vip4, R.mipmap.img_vip5};

    VipInfos vipInfos;
    View contentView0;
    View contentView1;
    /**
     * Handles the vip-info request started in onCreate.
     */
    private RequestListener vipInfoListener = new VipInfoCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_grade);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setTitle(R.string.setting_vip);
        contentView0 = findViewById(R.id.ll_content0);
        contentView1 = findViewById(R.id.ll_content1);
        contentView0.setVisibility(View.GONE);
        contentView1.setVisibility(View.GONE);
        ((SeekBar) findViewById(R.id.sb_grade)).setOnSeekBarChangeListener(new SeekBarRestoreListener(this));
        findViewById(R.id.tv_help).setOnClickListener(new MemberHelpClickListener(this));
        GetVipInfosRequest request = new GetVipInfosRequest();
        request.setRequestListener(vipInfoListener);
        addRequestToQueue(request);
    }

    final void updateView() {
        MIUserInfo user = UserInfoManager.getInstance().getUserInfo();
        // Clamps the grade into the array range. Example: 7 becomes 5 and -1 becomes 0.
        int grade = Math.max(0, Math.min(user.grade, GRADE_NAMES.length - 1));
        ((ImageView) findViewById(R.id.iv_vip)).setImageResource(GRADE_ICONS[grade]);
        ((TextView) findViewById(R.id.tv_grade)).setText(GRADE_NAMES[grade]);
        SeekBar seekBar = (SeekBar) findViewById(R.id.sb_grade);
        // The bar's steps match the grades, so its maximum is 5.
        seekBar.setMax(GRADE_NAMES.length - 1);
        seekBar.setProgress(grade);

        VipInfo next = null;
        if (vipInfos != null && vipInfos.vips != null) {
            for (VipInfo info : vipInfos.vips) {
                // The next grade is the one numbered one above the user's; if several match, the
                // last one is kept.
                if (info.grade == grade + 1) {
                    next = info;
                }
            }
        }
        TextView nextText = (TextView) findViewById(R.id.tv_next_grade);
        View upgradeButton = findViewById(R.id.btn_upgrade);
        // A null vipInfos or a top-grade user both end here.
        if (next == null) {
            nextText.setText(R.string.member_grade_top);
            upgradeButton.setVisibility(View.GONE);
        } else {
            // income_sum is divided by 100 for display. Example: 12345 shows as 123.45.
            nextText.setText(getString(R.string.member_grade_next, getString(GRADE_NAMES[next.grade]),
                    next.invite_sum, next.income_sum / 100.0f));
            upgradeButton.setVisibility(View.VISIBLE);
            // The listener is replaced on each update, so it always carries the current next
            // grade.
            upgradeButton.setOnClickListener(new UpgradeVipClickListener(this, next));
        }
    }
}
