/*
 * Confirms that a rating or share succeeded. The message depends on the "from" extra: "share"
 * picks the share text, and any other value picks the rating text. A button goes back home, the
 * share content stays hidden, and the menu is emptied so Up is the only action, which closes the
 * screen.
 */
package com.valsaro.mizhe.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valsaro.mizhe.R;

/**
 * 评论成功界面
 */
public class RatingShareSuccessActivity extends BaseSwipeBackActivity {

    // 成功提示
    private TextView successText;
    // 返回主页
    private Button backHomeButton;

    // 炫耀
    private TextView shareContentText;
    private String fromSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_success);

        // May be null; TextUtils.equals then returns false and the rating message is shown.
        fromSource = getIntent().getStringExtra("from");

        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setTitle("评价成功");

        successText = (TextView) findViewById(R.id.tv_success);
        if (TextUtils.equals(fromSource, "share"))
            successText.setText(R.string.guider_shared_success);
        else
            successText.setText(R.string.guider_shared_rating_success);
        backHomeButton = (Button) findViewById(R.id.back_home);
        // The home click behaviour lives in HomeTabClickListener.
        backHomeButton.setOnClickListener(new HomeTabClickListener(this));

        shareContentText = (TextView) findViewById(R.id.share_content);
        // Hidden here, though it is still looked up.
        shareContentText.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Removes any items so the action bar shows only Up.
        menu.clear();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen, and the event is still passed on to super.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

}
