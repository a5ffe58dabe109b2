/*
 * Shows a five-page swipeable image guide that can lead on to the home screen. onCreate chooses
 * fullscreen or toolbar mode from the INTRODUCTION_FLAG extra, builds the image resource list and
 * hands that same list to both the pager adapter and the page-change listener. The adapter
 * inflates one view per page, colors it by position and attaches a click listener only to the last
 * page, while goToHome launches HomeActivity with a from_guide flag.
 */
package com.valsaro.mizhe.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;

import java.util.ArrayList;
import java.util.List;

public class GuideViewActivity extends BaseActivity {

    private ViewPager pager;
    private GuideViewAdapter adapter;
    private boolean showIntroduction = false;

    public GuideViewActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    // Opens the home screen, forwarding a "mizheapp" deep link if one was passed in, and closes the guide.
    void goToHome() {
        // The data URI is forwarded only when its scheme is exactly "mizheapp"; TextUtils.equals
        // tolerates a null scheme, and with no intent or no data the result is null, so
        // HomeActivity gets an intent without data.
        Uri uri = getIntent() != null && getIntent().getData() != null
                && TextUtils.equals("mizheapp", getIntent().getData().getScheme())
                ? getIntent().getData() : null;
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setData(uri);
        intent.putExtra("from_guide", true);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false, so a plain launch goes fullscreen; when true the toolbar and normal
        // window are kept.
        showIntroduction = getIntent().getBooleanExtra("INTRODUCTION_FLAG", false);
        if (!showIntroduction) {// 全屏显示，不使用工具栏
            useToolBarHelper(false);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.guide_view);

        pager = (ViewPager) findViewById(R.id.guide_viewpager);

        // List order is page order; the adapter's page count and its last-page check both come
        // from this list's size of five.
        List<Integer> imageResIds = new ArrayList<>();
        imageResIds.add(R.mipmap.user_guide_first);
        imageResIds.add(R.mipmap.user_guide_second);
        imageResIds.add(R.mipmap.user_guide_third);
        imageResIds.add(R.mipmap.user_guide_forth);
        imageResIds.add(R.mipmap.user_guide_fifth);
        adapter = new GuideViewAdapter(this, imageResIds);
        pager.setAdapter(adapter);
        // Same list instance as the adapter's, so both agree on the page count.
        pager.setOnPageChangeListener(new GuidePageChangeListener(this, imageResIds));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public class GuideViewAdapter extends PagerAdapter {
        private List<Integer> imageResIds;
        Activity activity;

        public GuideViewAdapter(Activity activity, List<Integer> imageResIds) {
            super();
            this.activity = activity;
            this.imageResIds = imageResIds;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public int getCount() {
            return imageResIds.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // instantiateItem returns the page view itself as its key, so the key can be cast back
            // to a View and removed here.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity holds because the key and the page view are the same object.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            // attachToRoot is false so the view is added exactly once, by the addView call below.
            View pageContent = LayoutInflater.from(activity).inflate(R.layout.guide_view_content, container, false);
            int pictureId = imageResIds.get(position);
            ImageView iconImage = (ImageView) pageContent.findViewById(R.id.bg_image);
            iconImage.setImageResource(pictureId);

            if (position == 0) {// 设置view的背景颜色
                pageContent.setBackgroundColor(Color.parseColor("#f2574e"));
            } else if (position == 1) {
                pageContent.setBackgroundColor(Color.parseColor("#c15ad8"));
            } else if (position == 2) {
                pageContent.setBackgroundColor(Color.parseColor("#5dad0c"));
            } else {
                // Positions 3 and 4 both fall through to here, so the fourth and fifth pages share
                // this color.
                pageContent.setBackgroundColor(Color.parseColor("#eb761c"));
            }

            // With five images only position 4 matches, so only the final page responds to clicks.
            if (position == imageResIds.size() - 1) {
                pageContent.setOnClickListener(new GuideAdapterClickListener(this));
            }
            container.addView(pageContent);
            return pageContent;
        }
    }
}
