/*
 * Shows a "rating done" page with a custom top bar whose "Done" text closes the screen, and offers
 * sharing for a coin reward when share_point is positive. All share details arrive as intent
 * extras and are kept in fields, which onShareDialogClick later passes to shareToPlatform. When a
 * platform name is also supplied and points are positive, the base class share dialog opens right
 * away and a platform it returns is handled at once.
 */
package com.valsaro.mizhe.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.views.SimpleTopBar;

public class RateShareActivity extends BaseSwipeBackActivity {
    private LinearLayout tipsContainer;
    private TextView mibiTipsView;
    private TextView shareWithFriendView;
    private Button shareButton;
    String sharePlatform;
    String shareUrl;
    int sharePoint;
    private String opText;
    private String shareContent;
    private String shareTitle;
    private String shareImg;
    private String from;
    boolean shouldShowDialog = true;
    private SimpleTopBar topBar;

    public RateShareActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(Boolean.FALSE);
        this.setContentView(R.layout.activity_rate_share);
        // Every extra is optional; without extras sharePoint stays 0, so the reward tips and share
        // button are hidden below.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            sharePlatform = bundle.getString("share_platform");
            shareUrl = bundle.getString("share_url");
            shareImg = bundle.getString("share_img");
            shareContent = bundle.getString("share_content");
            shareTitle = bundle.getString("share_title");
            shareUrl = bundle.getString("share_url");
            sharePoint = bundle.getInt("share_point", 0);
            // The button label defaults to the "share now" text when no op_text is passed.
            opText = bundle.getString("op_text", "立即分享");
            from = getIntent().getStringExtra("from");
        }
        topBar = (SimpleTopBar) this.findViewById(R.id.top_bar);
        topBar.removeDefaultViews();
        topBar.setBarBackgroundColor("#f9f9f9");
        View content = LayoutInflater.from(this).inflate(R.layout.item_common_simple_topbar, null);
        content.findViewById(R.id.iv_center_logo).setVisibility(View.GONE);
        content.findViewById(R.id.iv_btn_back).setVisibility(View.GONE);
        content.findViewById(R.id.tv_tip).setVisibility(View.VISIBLE);
        content.findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
        ((TextView) content.findViewById(R.id.tv_title)).setText("评价成功");
        TextView backView = (TextView) content.findViewById(R.id.tv_tip);
        backView.setText("完成");
        backView.setOnClickListener(new RateShareBackClickListener(this));
        topBar.setCustomViewEnabled(true);
        topBar.setCustomView(content);
        
        shareButton = (Button) findViewById(R.id.btn_share);
        shareButton.setOnClickListener(shareClickListener);
        shareButton.setText(opText);
        tipsContainer = (LinearLayout) findViewById(R.id.ll_tips_container);
        mibiTipsView = (TextView) findViewById(R.id.tv_mibi_tips);
        shareWithFriendView = (TextView) findViewById(R.id.tv_share_with_friend);

        // A zero or negative point count hides the whole reward block and the share button.
        if (sharePoint > 0) {
            mibiTipsView.setText(sharePoint + "枚返现米币");
            shareButton.setVisibility(View.VISIBLE);
        } else {
            tipsContainer.setVisibility(View.GONE);
            shareWithFriendView.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(sharePlatform) && sharePoint > 0) {
            // A non-zero platform from the dialog is shared immediately; 0 is taken to mean no
            // platform was chosen here.
            int platform = showShareDialog(this, sharePlatform, buildShareInfoView(sharePoint));
            if (platform != 0) {
                onShareDialogClick(platform);
            }
        }
    }
    
    
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
         // Clears all items so this screen shows no options menu entries.
         menu.clear();
         return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button closes the screen, and the event still goes on to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        
        return super.onOptionsItemSelected(item);
    }


    /**
     * As a field initializer this runs when the activity is constructed, so the listener already
     * exists when onCreate sets it on the button.
     */
    private View.OnClickListener shareClickListener = new RateShareClickListener(this);
    

    /**
     * Builds the reward view for the share dialog. The parameter decides visibility but the text
     * uses the field this.sharePoint; at the one shown call both hold the same value.
     */
    final View buildShareInfoView(int sharePoint) {
        View decorView = LayoutInflater.from(this).inflate(R.layout.item_share_info, null);
        LinearLayout infoTipsContainer = (LinearLayout) decorView.findViewById(R.id.ll_tips_container);
        TextView infoMibiTipsView = (TextView) decorView.findViewById(R.id.tv_mibi_tips);
        TextView infoShareWithFriendView = (TextView) decorView.findViewById(R.id.tv_share_with_friend);
        if (sharePoint > 0) {
            infoMibiTipsView.setText(this.sharePoint + "枚返现米币");
        } else {
            infoTipsContainer.setVisibility(View.GONE);
            infoShareWithFriendView.setVisibility(View.GONE);
        }
        return decorView;
    }

    @Override
    public void onShareDialogClick(int model) {
        // The flag is cleared before sharing, and the base class handler runs only after
        // shareToPlatform has been called with the stored content, url, image and title.
        shouldShowDialog = false;
        shareToPlatform(model, shareContent, shareUrl, shareImg, shareTitle);
        super.onShareDialogClick(model);
    }
}
