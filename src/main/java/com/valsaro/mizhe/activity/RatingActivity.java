/*
 * Builds a review form for the products of one order passed in the intent: one row per product
 * with image, title, SKU text, a star bar, a comment box and a five-slot image uploader, plus
 * seller and shipment star bars. Each rating change removes that bar from allRatingBars, and the
 * menu is refreshed once none are left. Leaving after any rating or comment has been entered opens
 * a confirm dialog. Submitting checks the rows in order and stops at the first one that fails,
 * with a shake, a toast and a scroll to it. When all checks pass it queues one AddRatingRequest
 * keyed by each product's mOIId. Picked images return through onActivityResult under request codes
 * that carry the product index and image slot, and their URIs are kept across recreation in the
 * saved state.
 */
package com.valsaro.mizhe.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.ads.MizheAdsManager;
import com.valsaro.mizhe.data.AdsConfig;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.model.Product;
import com.valsaro.mizhe.model.RatingData;
import com.valsaro.mizhe.model.net.request.AddRatingRequest;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.Consts;
import com.valsaro.mizhe.utils.LogUtils;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.mizhe.utils.ads.AdsRouter;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.mizhe.views.UploadImageView;
import com.valsaro.mizhe.views.UploadImageView.UploadImageViewController;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 评论晒单
 */
public class RatingActivity extends BaseSwipeBackActivity {

    /**
     * Bars still waiting for a rating: it starts with every product bar plus the seller and
     * shipment bars, and onRatingBarRated removes each bar once it is rated. It stays null when no
     * products were passed, and confirmLeave then returns false.
     */
    List<RatingBar> allRatingBars;
    String orderId;
    /**
     * One controller per product row, in product order; the list index is the product index that
     * request codes carry. Starting as an empty list means the loops in onSaveInstanceState,
     * onDestroy and the restore step do nothing when no products were passed.
     */
    List<UploadImageViewController> imageUploaders = new ArrayList<UploadImageViewController>();
    protected AdsRouter configHelper;
    private ScrollView scrollView;

    private List<Product> products;
    private LinearLayout productContainer;
    private RatingBar sellerRatingBar;
    private RatingBar shipmentRatingBar;
    private Button submitButton;

    /**
     * Set by submitRatings only when every product row passed its checks: true when no product got
     * 2 stars or fewer.
     */
    private boolean allPositive;
    private List<RatingBar> productRatingBars;
    private List<EditText> commentEditTexts;
    private List<AddRatingRequest.ItemRate> itemRates;
    private AddRatingRequest rateRequest;

    private final int requestCodeBase = 1001;

    private CustomDraweeView adsImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating);
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setDisplayShowHomeEnabled(false);
        }

        // May be null or empty; then no rows are built and productRatingBars, commentEditTexts and
        // allRatingBars stay null.
        products = getIntent().getParcelableArrayListExtra("products");
        orderId = getIntent().getStringExtra("oid");

        scrollView = (ScrollView) findViewById(R.id.sv_main);
        productContainer = (LinearLayout) findViewById(R.id.ll_products_container);
        sellerRatingBar = (RatingBar) findViewById(R.id.rb_seller);
        shipmentRatingBar = (RatingBar) findViewById(R.id.rb_shipment);
        submitButton = (Button) findViewById(R.id.btn_submit);

        sellerRatingBar.setOnRatingBarChangeListener(ratingChangeListener);
        shipmentRatingBar.setOnRatingBarChangeListener(ratingChangeListener);

        // With a 1080 px wide screen the 640:100 ratio gives 1080 * 100 / 640 = 168 px (integer
        // division). loadTopBanner may later replace this with the ad's own ratio.
        adsImageView = (CustomDraweeView) findViewById(R.id.img_ads);
        // 广告图按 640*100 的比例显示
        adsImageView.getLayoutParams().height = MizheUtils.getScreenWidth() * 100 / 640;
        submitButton.setOnClickListener(new RatingSubmitClickListener(this));

        // 逐个动态添加商品评论项
        if (products != null && !products.isEmpty()) {
            // All three lists are filled in the same loop, so index i refers to the same product
            // in each; imageUploaders is replaced here, not appended to.
            productRatingBars = new ArrayList<RatingBar>(products.size());
            commentEditTexts = new ArrayList<EditText>(products.size());
            imageUploaders = new ArrayList<UploadImageViewController>(products.size());
            View itemView;
            Product product;
            CustomDraweeView imageView;
            RatingBar ratingBar;
            EditText editText;
            UploadImageViewController uivController;
            TextView productTitle;
            TextView productDesc;

            for (int i = 0; i < products.size(); ++i) {
                product = products.get(i);
                // 动态添加评论商品组
                itemView = LayoutInflater.from(this).inflate(R.layout.item_rating_product, productContainer, false);
                imageView = (CustomDraweeView) itemView.findViewById(R.id.img_product);
                // Requests the 160x160 variant of the product image.
                FrescoHelper.loadSmallImage(FrescoHelper.resolveImageUrl(product.mImage, "160x160"), imageView);

                productTitle = (TextView) itemView.findViewById(R.id.tv_title);
                productTitle.setText(product.mTitle);

                productDesc = (TextView) itemView.findViewById(R.id.tv_sku_des);
                productDesc.setText(product.mSkUDes);

                ratingBar = (RatingBar) itemView.findViewById(R.id.rb_rating);
                // The same listener instance serves every product bar, as well as the seller and
                // shipment bars.
                ratingBar.setOnRatingBarChangeListener(ratingChangeListener);
                productRatingBars.add(ratingBar);

                // 评论内容
                editText = (EditText) itemView.findViewById(R.id.et_rating);
                commentEditTexts.add(editText);

                productContainer.addView(itemView);

                // 上传图片组件
                uivController = new UploadImageViewController();
                uivController.addImageView((UploadImageView) itemView.findViewById(R.id.uiv_image_0));
                uivController.addImageView((UploadImageView) itemView.findViewById(R.id.uiv_image_1));
                uivController.addImageView((UploadImageView) itemView.findViewById(R.id.uiv_image_2));
                uivController.addImageView((UploadImageView) itemView.findViewById(R.id.uiv_image_3));
                uivController.addImageView((UploadImageView) itemView.findViewById(R.id.uiv_image_4));
                // Links the controller to product i so its image request codes can be routed back
                // through imageUploaders.get(requestCode / 1000).
                uivController.setIndex(i);
                // Only the first of the five slots starts in the Ready state.
                uivController.getImageView(0).setState(UploadImageView.State.Ready);
                uivController.setImageEventListener(uploadListener);

                imageUploaders.add(uivController);
            }

            // A LinkedList copy, so removing rated bars leaves productRatingBars intact. With the
            // two extra bars its starting size is products.size() + 2, which confirmLeave compares
            // against.
            allRatingBars = new LinkedList<RatingBar>(productRatingBars);
            allRatingBars.add(sellerRatingBar);
            allRatingBars.add(shipmentRatingBar);
        }

        // Shows any banner ads already loaded; onEventMainThread calls this again when an enabled
        // RateTopBanner config arrives later.
        loadTopBanner();

        // Runs after the rows are built, so key "image_" + i goes back to the same product row
        // that onSaveInstanceState wrote it from.
        if (savedInstanceState != null) {
            for (int i = 0; i < imageUploaders.size(); i++)
                imageUploaders.get(i).restoreImageUris(savedInstanceState.<Uri>getParcelableArrayList("image_" + i));
        }

        configHelper = AdsRouter.getInstance();

        // Required for onEventMainThread to receive AdsConfig events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtils.debug("taylor", "onSaveInstanceState");
        // Stores one URI list per product under "image_" + i, read back in onCreate.
        for (int i = 0; i < imageUploaders.size(); i++) {
            UploadImageViewController c = imageUploaders.get(i);
            outState.putParcelableArrayList("image_" + i, c.getImageUris());
        }
    }

    /**
     * Ignores disabled configs and configs for any other ad type.
     */
    public void onEventMainThread(AdsConfig data) {
        if (data.enabled && MizheAdsManager.AdsType.RateTopBanner == data.adsType)
            loadTopBanner();
    }

    private void loadTopBanner() {
        List<AdsMap> ads = MizheAdsManager.getInstance().getAds(MizheAdsManager.AdsType.RateTopBanner);
        if (ads == null || ads.isEmpty()) {
            adsImageView.setVisibility(View.GONE);
        } else {
            AdsMap ad = ads.get(0);
            adsImageView.setVisibility(View.VISIBLE);
            // When both sizes are set the height follows the ad's ratio, e.g. a 640x200 ad on a
            // 1080 px screen gives 200 * 1080 / 640 = 337 px. A zero size keeps the height set in
            // onCreate and avoids dividing by zero.
            int adsWidth = ad.getInt("width");
            int adsHeight = ad.getInt("height");
            if (adsWidth != 0 && adsHeight != 0) {
                int w = MizheUtils.getScreenWidth();
                int h = adsHeight * w / adsWidth;
                adsImageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, h));
            }
            // Only the first ad in the list is shown.
            FrescoHelper.newRequestWrapper().setUrl(ad.get("img")).into(adsImageView);
            adsImageView.setTag(ad);
            adsImageView.setOnClickListener(new RatingAdsClickListener(this));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        // Item id 1 is the one onOptionsItemSelected treats as submit.
        MenuItem r = menu.add(Menu.NONE, 1, 0, R.string.action_submit);
        r.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        r.setIcon(R.mipmap.ic_action_accept);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A submit does not return early; the call still reaches super.
        if (item.getItemId() == 1) {
            submitRatings();
        }
        if (item.getItemId() == android.R.id.home) {
            // Up navigation is consumed when confirmLeave opens its dialog; otherwise super
            // handles it.
            if (confirmLeave()) return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 提交商品评论
     */
    final void submitRatings() {
        // Rebuilt on every submit, so an earlier failed attempt leaves nothing behind.
        itemRates = new ArrayList<AddRatingRequest.ItemRate>();
        // Keyed by each product's mOIId. Two products sharing an id would leave one entry in the
        // map but two in itemRates.
        Map<Integer, AddRatingRequest.ItemRate> itemRateMap = new HashMap<Integer, AddRatingRequest.ItemRate>();
        boolean positive = true;
        for (int i = 0; i < products.size(); ++i) {
            // The cast truncates, so a bar showing half a star counts as unrated. For each row the
            // order is: rating first, then an empty comment, then a comment shorter than 10
            // characters (for example 9 characters fails).
            if ((int) productRatingBars.get(i).getRating() == 0) {
                productRatingBars.get(i).startAnimation(AnimationUtils.loadAnimation(RatingActivity.this, R.anim.shake));
                ToastUtils.showToast(R.string.toast_no_rating);
                scrollToView(productRatingBars.get(i));
                // A null map marks a failed check; later code reads it as "do not send" and leaves
                // allPositive unchanged.
                itemRateMap = null;
                break;
            } else if (TextUtils.isEmpty(commentEditTexts.get(i).getText().toString())) {
                commentEditTexts.get(i).startAnimation(AnimationUtils.loadAnimation(RatingActivity.this, R.anim.shake));
                ToastUtils.showToast(R.string.toast_no_comment);
                scrollToView(commentEditTexts.get(i));
                itemRateMap = null;
                break;
            } else if (commentEditTexts.get(i).getText().length() < 10) {
                commentEditTexts.get(i).startAnimation(AnimationUtils.loadAnimation(RatingActivity.this, R.anim.shake));
                ToastUtils.showToast(R.string.toast_text_not_enough);
                scrollToView(commentEditTexts.get(i));
                itemRateMap = null;
                break;
            }
            AddRatingRequest.ItemRate itemRate = new AddRatingRequest.ItemRate();
            itemRate.star = (int) productRatingBars.get(i).getRating();
            itemRate.comment = commentEditTexts.get(i).getText().toString();
            itemRate.imgs = AddRatingRequest.buildImages(imageUploaders.get(i).getImages());
            itemRateMap.put(products.get(i).mOIId, itemRate);
            // Rows are added in order, so index i is always the current list size.
            itemRates.add(i, itemRate);

            // A product counts as positive only with 3 stars or more; for example, ratings of 5
            // and 2 make allPositive false.
            if ((int) productRatingBars.get(i).getRating() <= 2) positive = false;
        }
        // 仅在所有商品都通过校验后更新
        if (itemRateMap != null) allPositive = positive;

        // Nothing to do here: a failing row has already shown its feedback, and an empty product
        // list produces an empty map.
        if (itemRateMap == null || itemRateMap.isEmpty()) {
        } else if ((int) sellerRatingBar.getRating() == 0) {
            sellerRatingBar.startAnimation(AnimationUtils.loadAnimation(RatingActivity.this, R.anim.shake));
            scrollToView(sellerRatingBar);
            ToastUtils.showToast(R.string.toast_no_rating_seller);
        } else if ((int) shipmentRatingBar.getRating() == 0) {
            shipmentRatingBar.startAnimation(AnimationUtils.loadAnimation(RatingActivity.this, R.anim.shake));
            scrollToView(shipmentRatingBar);
            ToastUtils.showToast(R.string.toast_no_rating_shipment);
        } else {
            // Finishes any earlier request still running before the new one is queued.
            if (rateRequest != null && !rateRequest.isFinished) {
                rateRequest.finish();
            }
            rateRequest = new AddRatingRequest();
            rateRequest.setOId(orderId).setSellerRate((int) sellerRatingBar.getRating()).
                    setShipmentRate((int) shipmentRatingBar.getRating()).setItemRate(itemRateMap).
                    setRequestListener(requestListener);
            addRequestToQueue(rateRequest);
            showLoadingDialog();
        }
    }

    /**
     * These listeners are created when the field is initialised and hold this activity.
     */
    private RequestListener<RatingData> requestListener = new RatingResultListener(this);

    private RatingBar.OnRatingBarChangeListener ratingChangeListener = new RatingBarChangeListener(this);

    private UploadImageView.ImageEventListener uploadListener = new UploadImageCallback(this);

    // 已评分的评分条从待评列表中移除，全部评完后刷新菜单
    static void onRatingBarRated(RatingActivity activity, RatingBar ratingBar) {
        if (activity.allRatingBars != null && !activity.allRatingBars.isEmpty()) {
            activity.allRatingBars.remove(ratingBar);
            if (activity.allRatingBars.isEmpty()) {
                activity.invalidateOptionsMenu();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is consumed while the dialog is open; leaving is left to the dialog's buttons.
        if (confirmLeave()) return;

        super.onBackPressed();
    }

    /**
     * 评价对话框
     */
    private boolean confirmLeave() {
        if (allRatingBars == null) return false;
        // The dialog appears if any bar has been rated or any comment has text. For example, with
        // 2 products the list starts at 4 bars; after the seller is rated it holds 3, and 3 < 4
        // opens the dialog.
        boolean showConfirmDialog = allRatingBars.size() < products.size() + 2;
        for (EditText et : commentEditTexts)
            if (!TextUtils.isEmpty(et.getText().toString())) showConfirmDialog = true;

        if (showConfirmDialog) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.dialog_title_notice);
            builder.setMessage(R.string.dialog_message_no_rating);
            builder.setNegativeButton(R.string.rating_next, new RatingExitClickListener(this));
            builder.setPositiveButton(R.string.go_to_rating, new RatingRetryClickListener(this));
            builder.show();
        }
        return showConfirmDialog;
    }

    /**
     * The view must be inside scrollView. The loop adds each getTop() up the parent chain to find
     * the view's offset within the scrolled content.
     */
    private void scrollToView(final View views) {
        int outerTop = scrollView.getScrollY();
        int outerBottom = outerTop + scrollView.getHeight();
        int innerTop = 0;
        View view = views;
        while (view != scrollView) {
            innerTop += view.getTop();
            view = (View) view.getParent();
        }

        // 判断目标View是否在显示窗口中，如果不在需要向上或者下滚动到目标view
        if (innerTop < outerTop || (innerTop + views.getHeight()) > outerBottom) {
            scrollView.smoothScrollTo(0, innerTop);
        }
    }

    @Override
    public void showLoadingDialog() {
        // Uses the loading text, with false passed as the second argument.
        showLoadingDialog(R.string.loading, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases each product's image controller.
        for (UploadImageViewController c : imageUploaders)
            c.release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result is only logged.
        if (resultCode != RESULT_OK) {
            LogUtils.info("taylor", "not ok activity result. requestCode:" + requestCode);
        } else if (UploadImageViewController.getRequestType(requestCode) == 2) {
            Intent i = new Intent(this, ImageCheckActivity.class);
            i.setData(Uri.parse(data.getDataString()));
            ActivityNavigator.startActivityForResultSlide(
                    this, i, UploadImageViewController.buildRequestCode(requestCode / 1000, 3, requestCode % 100));
        } else {
            // Every other type goes straight to that product's image view at that slot.
            final UploadImageView imageView = imageUploaders.get(requestCode / 1000).getImageView(requestCode % 100);
            // An unknown slot throws only when logging is enabled; otherwise it is ignored.
            if (imageView == null) {
                if (LogUtils.enabled)
                    throw new RuntimeException("invalid request code");
            } else {
                // Posting runs the upload on the view's message queue, after the current result
                // handling.
                imageView.post(new UploadImageRunnable(this, requestCode, data));
            }
        }
    }

    /**
     * The camera always writes to the same upload.jpg in the temp directory, so each capture
     * overwrites the previous one. The request code is built with type 1 for this product and
     * slot.
     */
    final void startImageCapture(int productIndex, int imageIndex) {
        // Start default camera
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The captured image is saved to this file
        File photo = new File(Consts.tmpDir, "upload.jpg");

        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));

        startActivityForResult(intent, UploadImageViewController.buildRequestCode(productIndex, 1, imageIndex));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Camera permission results are handed to RatingCameraPermissionHelper.
        RatingCameraPermissionHelper.onCameraPermissionResult(this, requestCode, grantResults);
    }
}
