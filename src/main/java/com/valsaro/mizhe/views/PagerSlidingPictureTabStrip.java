/*
 * Extends PagerSlidingTabStrip so that tabs can show pictures. notifyDataSetChanged rebuilds the
 * strip from the pager's adapter, and for each page it adds either a plain text tab or a
 * FrameLayout holding the title and a Fresco image view. Each image tab gets a click listener with
 * its index and an ImageLoadListener carrying its target size and both views. After all tabs are
 * built, styles are applied and a global layout listener is registered.
 */
package com.valsaro.mizhe.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.TabImage;
import com.valsaro.mizhe.utils.MizheUtils;

public class PagerSlidingPictureTabStrip extends PagerSlidingTabStrip {
    public PagerSlidingPictureTabStrip(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public PagerSlidingPictureTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public PagerSlidingPictureTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Rebuilds all tabs from the adapter of pager. A tab shows an image only when the adapter
     * implements TabImageProvider and returns an image with a URL; every other page goes through
     * addTextTab(i, title).
     */
    @Override
    public final void notifyDataSetChanged() {
        // Tabs are rebuilt from scratch each time, so the tab count and the current page are read
        // again from the pager.
        contentView.removeAllViews();
        tabCount = pager.getAdapter().getCount();
        currentPosition = pager.getCurrentItem();

        for (int i = 0; i < tabCount; i++) {
            // The adapter is checked for each page, but the result is the same for every page;
            // adapters without the interface get text tabs only.
            if (pager.getAdapter() instanceof TabImageProvider) {
                TabImage tabImage = ((TabImageProvider) pager.getAdapter()).getTabImage(i);
                // A page with no image, or an image without a URL, falls back to a text tab.
                // getPageTitle must return non-null on both paths.
                if (tabImage == null || tabImage.mImgUrl == null) {
                    addTextTab(i, pager.getAdapter().getPageTitle(i).toString());
                    continue;
                }
                // 图片
                String title = pager.getAdapter().getPageTitle(i).toString();
                final int imageHeight = MizheUtils.dpToPx(37.0F);
                // Width keeps the image's aspect ratio at a fixed height; for example, if
                // dpToPx(37) returns 74 and the image is 200x100, the width is 200*74/100 = 148.
                // Integer division means mHeight must not be 0.
                final int imageWidth = tabImage.mWidth * imageHeight / tabImage.mHeight;

                final FrameLayout tab = new FrameLayout(getContext());

                final TextView textView = new TextView(getContext());
                textView.setText(title);
                FrameLayout.LayoutParams textlp = new FrameLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                textlp.gravity = Gravity.CENTER;
                textView.setLayoutParams(textlp);

                final CustomDraweeView imageView = new CustomDraweeView(getContext());
                // The image view starts at 0x0; its computed size and both views are handed to the
                // ImageLoadListener created below.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(0, 0);
                lp.gravity = Gravity.CENTER_VERTICAL;
                imageView.setLayoutParams(lp);

                // The text view is added first, so the image view is drawn over it.
                tab.addView(textView);
                tab.addView(imageView);
                tab.setFocusable(true);
                tab.setOnClickListener(new PictureTabClickListener(this, i));

                LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp3.gravity = Gravity.CENTER_VERTICAL;
                tab.setPadding(getTabPaddingLeftRight(), 0, getTabPaddingLeftRight(), MizheUtils.dpToPx(2.0F));
                // Inserted at index i so the tab's position matches its page even when text tabs
                // come between image tabs.
                contentView.addView(tab, i, lp3);

                ImageLoadListener listener = new ImageLoadListener(this, imageHeight, imageWidth, imageView, textView);
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                                                .setControllerListener(listener)
                                                .setUri(tabImage.mImgUrl)
                                                .build();
                imageView.setController(controller);
            } else {
                addTextTab(i, pager.getAdapter().getPageTitle(i).toString());
            }
        }
        // Runs only after every tab exists, so styling covers all of them.
        updateTabStyles();
        getViewTreeObserver().addOnGlobalLayoutListener(new TabLayoutListener(this));
    }

    /**
     * Adapters implement this to give a page an image tab; returning null gives that page a text
     * tab.
     */
    public interface TabImageProvider {
        TabImage getTabImage(int position);
    }
}
