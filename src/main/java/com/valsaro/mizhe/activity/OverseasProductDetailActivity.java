/*
 * Specialises the product detail screen of TuanProductDetailActivity for items whose inherited
 * fromType equals "oversea"; for any other value, each override simply calls the superclass. In
 * oversea mode, inflateHeader inflates a separate header layout and finds its views.
 * bindItemDetail fills prices and a title prefixed with the country name in green, and starts a
 * Fresco fetch of the country icon when one is given. setActivityStyle styles the point, coupon
 * and shipment rows and then calls setupPager, which installs OverseasPagerAdapter and styles the
 * tab strip. countryName and displayTitle are reset and rebuilt on each bind, and the length of
 * countryName sets how much of the title is colored.
 */
package com.valsaro.mizhe.activity;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.ItemDetail;
import com.valsaro.mizhe.model.SKU;
import com.valsaro.mizhe.utils.SKUButtonFactory;
import com.valsaro.mizhe.utils.SKUButtonFactory.SKUButton;
import com.valsaro.mizhe.utils.Utils;

public class OverseasProductDetailActivity extends TuanProductDetailActivity {

    Bitmap flagBitmap;
    /**
     * Its length sets the end of the green span over the title, so it must stay a prefix of
     * displayTitle.
     */
    String countryName = "";
    String displayTitle = "";
    String flagPlaceholder = "[flag]";

    @Override
    protected final void inflateHeader(LayoutInflater inflater, ViewGroup ll) {
        // Views are found through the activity rather than the inflated header, which relies on ll
        // already being in the activity's view tree.
        if (TextUtils.equals(fromType, "oversea")) {
            inflater.inflate(R.layout.layout_product_content_oversea, ll);
            titleText = (TextView)findViewById(R.id.product_title);
            messageText = (TextView)findViewById(R.id.message_text);
            priceText = (TextView)findViewById(R.id.mizhe_price);
            origPriceText = (TextView)findViewById(R.id.orig_price);
            // Sets both flags, replacing any flags the paint had, so the original price is drawn
            // antialiased and struck through.
            origPriceText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            priceHintLayout = (LinearLayout)findViewById(R.id.ll_price_hint_all);
            skuExplainText = (TextView)findViewById(R.id.tv_explain_for_sku);
            skuFlagImage = (ImageView)findViewById(R.id.iv_flag_for_sku);
            fenqiLayout = (LinearLayout)findViewById(R.id.ll_fenqi);
            // Resets the title state so values from an earlier item do not carry over.
            countryName = "";
            displayTitle = "";
            flagPlaceholder = "[flag]";
        } else {
            super.inflateHeader(inflater, ll);
        }
    }

    @Override
    protected final void bindItemDetail(ItemDetail itemDetail) {
        // The oversea branch runs for every bind when fromType is "oversea".
        if (TextUtils.equals(fromType, "oversea")) {
            prepareViews();
            // The same value goes to the header and bottom price views; the original price also
            // gets a ￥ prefix.
            priceText.setText(Utils.deRound(itemDetail.mPrice, 100));
            bottomPriceText.setText(Utils.deRound(itemDetail.mPrice, 100));
            origPriceText.setText("￥" + Utils.deRound(itemDetail.mPriceOrig, 100));
            // Title is built as country, space, title. For example, country 日本 and title X give
            // "日本 X" with the first 2 characters green. Without a country the span is empty and
            // only the title shows. With neither, the title view is hidden.
            countryName = "";
            displayTitle = "";
            if (!TextUtils.isEmpty(itemDetail.mCountryName)) {
                countryName = itemDetail.mCountryName;
                displayTitle = countryName + " ";
            }
            if (!TextUtils.isEmpty(itemDetail.mTitle)) {
                displayTitle += itemDetail.mTitle;
            }
            if (TextUtils.isEmpty(displayTitle)) {
                titleText.setVisibility(View.GONE);
            } else {
                titleText.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.text_black));
                // Both branches set the same green-prefixed title; they differ only in whether the
                // country icon is fetched.
                if (!TextUtils.isEmpty(itemDetail.mCountryIcon)) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder(displayTitle);
                    ssb.setSpan(new ForegroundColorSpan(MizheApplication.getApp().getResources().getColor(R.color.main_green)),
                            0, countryName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    titleText.setText(ssb);
                    titleText.setVisibility(View.VISIBLE);
                    // The icon is fetched and decoded with this activity as the caller context.
                    // The subscriber runs on CallerThreadExecutor, that is, on whichever thread
                    // delivers the result.
                    Uri uri = Uri.parse(itemDetail.mCountryIcon);
                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
                    DataSource<CloseableReference<CloseableImage>> dataSource =
                            Fresco.getImagePipeline().fetchDecodedImage(request, OverseasProductDetailActivity.this);
                    dataSource.subscribe(new CountryIconSubscriber(this),
                            CallerThreadExecutor.getInstance());
                } else {
                    SpannableStringBuilder ssb = new SpannableStringBuilder(displayTitle);
                    ssb.setSpan(new ForegroundColorSpan(MizheApplication.getApp().getResources().getColor(R.color.main_green)),
                            0, countryName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    titleText.setText(ssb);
                    titleText.setVisibility(View.VISIBLE);
                }
            }
            // The description view is hidden when the item has no description.
            if (TextUtils.isEmpty(itemDetail.mDesc)) {
                messageText.setVisibility(View.GONE);
            } else {
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(itemDetail.mDesc);
            }
            bindDetailExtras(itemDetail, 1);
        } else {
            super.bindItemDetail(itemDetail);
        }
    }


    @Override
    public void setActivityStyle() {
        if (TextUtils.equals(fromType, "oversea")) {
            // Point and coupon rows share the same icon and are shown only when their text is
            // non-empty.
            pointText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.product_detail_present_icon, 0, 0, 0);
            couponText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.product_detail_present_icon, 0, 0, 0);
            if (!TextUtils.isEmpty(currentDetail.pointPercent)) {
                pointText.setVisibility(View.VISIBLE);
                pointText.setText(currentDetail.pointPercent);
            } else {
                pointText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(currentDetail.couponTip)) {
                couponText.setVisibility(View.VISIBLE);
                couponText.setText(currentDetail.couponTip);
            } else {
                couponText.setVisibility(View.GONE);
            }
            // Empty shipment text hides both the row and its divider. Otherwise the row reads "发货:
            // " plus the text, with its first 2 characters (发货) in green.
            if (TextUtils.isEmpty(currentDetail.mShipmengs)) {
                shipmentLayout.setVisibility(View.GONE);
                shipmentDivider.setVisibility(View.GONE);
            } else {
                shipmentIcon.setImageResource(R.mipmap.product_item_shipment_logo_red);
                shipmentText.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.text_black));
                SpannableStringBuilder ssb = new SpannableStringBuilder("发货: " + currentDetail.mShipmengs);
                ssb.setSpan(new ForegroundColorSpan(MizheApplication.getApp().getResources().getColor(R.color.main_green)),
                        0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                shipmentText.setText(ssb);
                shipmentLayout.setVisibility(View.VISIBLE);
                shipmentDivider.setVisibility(View.VISIBLE);
            }

            // Ends by calling setupPager, which checks fromType again before installing the
            // oversea pager.
            pageIndicator.setFillColor(MizheApplication.getApp().getResources().getColor(R.color.app_background));
            extraView.setVisibility(View.GONE);
            setupPager();
        } else {
            super.setActivityStyle();
        }
    }

    @Override
    protected final SKUButton createSkuButton(SKUButtonFactory skuButtonFactory, SKU.Value val) {
        // Non-oversea items keep the superclass button; oversea items get fixed text-color and
        // background resources.
        if (!TextUtils.equals(fromType, "oversea")) {
            return super.createSkuButton(skuButtonFactory, val);
        }
        return skuButtonFactory.createButton(this, val,
                R.color.sku_btn_text, R.drawable.bg_timesale_sku_btn);
    }


    @Override
    protected final void setupPager() {
        if (TextUtils.equals(fromType, "oversea")) {
            viewPager.setAdapter(new OverseasPagerAdapter(this, getSupportFragmentManager()));
            // The same color resource is used for the indicator and for the selected tab text,
            // with unselected tabs in light gray.
            tabStrip.setIndicatorColor(MizheApplication.getApp().getResources().getColor(2131558545));
            tabStrip.setTabTextColorSelected(MizheApplication.getApp().getResources().getColor(2131558545));
            tabStrip.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.text_light_gray));
            tabStrip.setShouldExpand(true);
            tabStrip.setOnPageChangeListener(pageChangeListener);
            // A null typeface with NORMAL style keeps tab titles from being bold.
            tabStrip.setTypeface(null, Typeface.NORMAL);
            // The pager is attached to the tab strip only after its adapter and styling are in
            // place.
            tabStrip.setViewPager(viewPager);
        } else {
            super.setupPager();
        }
    }
}
