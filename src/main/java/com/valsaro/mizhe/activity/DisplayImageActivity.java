/*
 * Shows a swipeable full-screen gallery of zoomable images whose URLs come in the intent's
 * "images" list, opening on the page given by "index". A page indicator follows the ViewPager. The
 * adapter builds a fresh ZoomableDraweeView for each page, with fit-center scaling, a loading
 * placeholder, and long-press and double-tap listeners, then loads the page's URL through a Fresco
 * controller. Pressing back calls ActivityNavigator.finishZoomOut before normal back handling.
 */
package com.valsaro.mizhe.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.fresco.zoom.ZoomableDraweeView;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.views.AdViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class DisplayImageActivity extends BaseActivity {

    protected ViewPager viewPager;
    protected CirclePageIndicator indicator;
    protected List<String> imageUrls;

    final String[] options = {"保存图片到相册", "取消"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        useToolBarHelper(false);

        this.setContentView(R.layout.activity_display_image);

        // getCount reads imageUrls.size(), so the "images" extra must be present.
        imageUrls = getIntent().getStringArrayListExtra("images");
        int index = getIntent().getIntExtra("index", 0);

        // The layout's pager must be an AdViewPager for this cast to succeed; it is then used only
        // through the ViewPager API.
        viewPager = (AdViewPager) findViewById(R.id.product_detail_viewpager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);

        AdsAdapter adsAdapter = new AdsAdapter(DisplayImageActivity.this);
        viewPager.setAdapter(adsAdapter);
        indicator.setViewPager(viewPager);
        // The start page is set after the adapter, so the pager has a count to check it against;
        // ViewPager clamps an out-of-range index to the first or last page.
        viewPager.setCurrentItem(index);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // Back still reaches super.onKeyDown afterwards, so the default back handling runs as
            // well.
            ActivityNavigator.finishZoomOut(this);
        }
        return super.onKeyDown(keyCode, event);
    }
    
    protected class AdsAdapter extends PagerAdapter {
        private Context context;
        final DisplayImageActivity activity = DisplayImageActivity.this;
        
        public AdsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key object, so a plain identity
            // check matches view to page.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as stale, so notifyDataSetChanged makes the pager
            // destroy and rebuild all of its pages rather than keep old ones.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ZoomableDraweeView imageView = new ZoomableDraweeView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The image fits inside the page, while the placeholder keeps its own size centred
            // until loading finishes.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(
                    MizheApplication.getApp().getResources())
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                    .setPlaceholderImage(MizheApplication.getApp().getResources().getDrawable(R.mipmap.img_loading_large),
                            ScalingUtils.ScaleType.CENTER)
                    .build();
            imageView.setHierarchy(hierarchy);

            // The view is attached before it is returned, which pairs with the removeView in
            // destroyItem.
            container.addView(imageView);

            imageView.setOnLongClickListener(new DisplayImageLongClickListener(this, position));

            imageView.setOnDoubleTapListener(new AdsTapGestureListener(this, imageView.getGestureHelper()));

            // Load image
            PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
            controller.setUri(Uri.parse(FrescoHelper.resolveImageUrl(imageUrls.get(position), "640")));
            // Hands the view's current controller to the builder so it can be reused instead of
            // always creating a new one.
            controller.setOldController(imageView.getController());
            controller.setControllerListener(new AdsImageInfoListener(this, imageView));
            imageView.setController(controller.build());

            return imageView;
        }
    }

}
