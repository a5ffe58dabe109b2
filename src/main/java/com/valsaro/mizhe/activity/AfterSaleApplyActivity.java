/*
 * Drives the after-sale application screen for one order item, collecting a refund reason, a
 * refund type, a quantity, a written description and up to five photos, then submitting them.
 * onCreate reads the product, oid and refundType from the launching intent, closes at once if no
 * product was passed, fills the product header and starts a refund check request while an empty
 * view shows loading. The choices accumulate in the RefundDraft, which the separate listener and
 * dialog classes fill in. The done action validates the draft and queues one
 * ApplyAfterSaleRequest; photo results come back through onActivityResult, keyed by an encoded
 * request code.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.Product;
import com.valsaro.mizhe.model.RefundReason;
import com.valsaro.mizhe.model.RefundReasonList;
import com.valsaro.mizhe.model.net.request.ApplyAfterSaleRequest;
import com.valsaro.mizhe.model.net.request.GetRefundReasonRequest;
import com.valsaro.mizhe.model.net.request.RefundCheckRequest;
import com.valsaro.mizhe.model.net.request.SimpleListener;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.Consts;
import com.valsaro.mizhe.utils.LogUtils;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.mizhe.views.UploadImageView;

import java.io.File;

/**
 * 申请仅退款，退货退款 页面
 */
public class AfterSaleApplyActivity extends BaseSwipeBackActivity {

    /**
     * Holds the user's pending choices until the done action reads them; a field left at its
     * initial value means that step has not been chosen yet.
     */
    final class RefundDraft {
        public RefundReason reason;
        /**
         * -1 marks no refund type chosen, and the done action refuses to submit while it stays -1.
         */
        public int temaiRefundType = -1;
        /**
         * 0 means no quantity chosen yet; onCreate presets it to 1 when the item count is exactly
         * 1.
         */
        public int number;
        public int fee;
        /**
         * Filled only when the done action runs, from the detail input.
         */
        public String desc;
    }

    EmptyView emptyView;
    private EditText detailInput;
    Product product;
    private String oid;
    String refundType;
    RefundDraft draft = new RefundDraft();
    UploadImageView.UploadImageViewController imageManager;
    TextView noticeText;
    String refundNote;
    TextView reasonText;
    TextView typeText;
    TextView numberText;
    TextView feeText;
    private RefundCheckRequest refundCheckRequest;
    GetRefundReasonRequest reasonRequest;
    private ApplyAfterSaleRequest applyRequest;

    /**
     * Each listener and click handler is built with this activity, so the network and image
     * callbacks can update its fields and views.
     */
    private SimpleListener<CommonData> checkListener = new ApplyInfoListener(this);

    SimpleListener<RefundReasonList> reasonListener = new RefundReasonListListener(this);

    private SimpleListener<CommonData> applyListener = new ApplySubmitListener(this);

    private UploadImageView.ImageEventListener imageListener = new CameraRequestListener(this);

    // 获取退货理由，上一次请求未完成时不重复请求
    final void requestRefundReasons() {
        if (reasonRequest == null || reasonRequest.isFinished) {
            // The refundType taken from the intent is passed through, and the loading dialog
            // appears only when a new request is actually queued.
            reasonRequest = new GetRefundReasonRequest().setRefundType(refundType);
            reasonRequest.setRequestListener(reasonListener);
            addRequestToQueue(reasonRequest);
            showLoadingDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale_apply);
        if (mActionBar != null) {
            mActionBar.setDisplayShowHomeEnabled(false);
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }
        product = getIntent().getParcelableExtra("product");
        oid = getIntent().getStringExtra("oid");
        refundType = getIntent().getStringExtra("refundType");
        // Every later step reads product fields, so the screen cannot be built without one.
        if (product == null) {
            finish();
            return;
        }

        // 以下是UI布局
        noticeText = (TextView)findViewById(R.id.tv_notice);
        CustomDraweeView icon = (CustomDraweeView)this.findViewById(R.id.img_product_icon0);
        TextView title = (TextView)this.findViewById(R.id.tv_product_name);
        TextView subtitle = (TextView)this.findViewById(R.id.tv_sku_info);
        TextView num = (TextView)this.findViewById(R.id.tv_product_num);
        TextView price = (TextView)this.findViewById(R.id.tv_current_price);
        TextView oldPrice = (TextView)this.findViewById(R.id.tv_old_price);
        title.setText(product.mTitle);
        subtitle.setText(product.mSkUDes);
        num.setText(String.valueOf(product.mNum));
        price.setText(MizheUtils.formatNumber(product.mPrice, 100));
        oldPrice.setText(MizheUtils.formatNumber(product.mPriceOri, 100));
        // The strike-through flag is OR'ed into the paint's existing flags so the other flags stay
        // set.
        oldPrice.getPaint().setFlags(oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        FrescoHelper.loadSmallImage(product.mImage, icon);

        // 退货理由
        View tempView = this.findViewById(R.id.rl_after_sale_reason);
        reasonText = (TextView) this.findViewById(R.id.tv_after_sale_reason);
        tempView.setOnClickListener(new SubmitClickListener(this));

        // 售后方式
        tempView = this.findViewById(R.id.rl_after_sale_type);
        typeText = (TextView) this.findViewById(R.id.tv_after_sale_type);
        tempView.setOnClickListener(new ShowRefundTypeDialogListener(this));

        // 售后数目
        tempView = this.findViewById(R.id.rl_after_sale_number);
        numberText = (TextView) this.findViewById(R.id.tv_after_sale_number);
        feeText = (TextView) this.findViewById(R.id.tv_after_sale_fee);
        // With a single item there is nothing to pick: quantity 1 and the full subtotal are filled
        // in, and the row gets no click listener. For more than one item the quantity stays 0
        // until the number dialog sets it.
        if (product.mNum == 1) {
            numberText.setText("1");
            draft.number = 1;
            feeText.setText(MizheUtils.formatNumber(product.mSubTotal, 100));
            draft.fee = product.mSubTotal;
        } else {
            tempView.setOnClickListener(new ShowNumberDialogListener(this));
        }

        detailInput = (EditText)findViewById(R.id.et_after_sale_detail);

        imageManager = new UploadImageView.UploadImageViewController();
        UploadImageView view = (UploadImageView)findViewById(R.id.uiv_image_0);
        imageManager.addImageView(view);
        view = (UploadImageView)findViewById(R.id.uiv_image_1);
        imageManager.addImageView(view);
        view = (UploadImageView)findViewById(R.id.uiv_image_2);
        imageManager.addImageView(view);
        view = (UploadImageView)findViewById(R.id.uiv_image_3);
        imageManager.addImageView(view);
        view = (UploadImageView)findViewById(R.id.uiv_image_4);
        imageManager.addImageView(view);
        // Only slot 0 starts in the Ready state and active, so photos are added from the first
        // slot onward.
        imageManager.getImageView(0).setState(UploadImageView.State.Ready);
        imageManager.setActiveIndex(0);
        imageManager.setImageEventListener(imageListener);
        emptyView = (EmptyView)findViewById(R.id.ev_empty);

        // The empty view covers the form with a loading state while the refund check runs.
        if (refundCheckRequest == null || refundCheckRequest.isFinished) {
            refundCheckRequest = new RefundCheckRequest().setOIId(product.mOIId);
            refundCheckRequest.setRequestListener(checkListener);
            this.addRequestToQueue(refundCheckRequest);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.showLoading();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key "image", which onRestoreInstanceState reads back.
        outState.putParcelableArrayList("image", imageManager.getSavedImages());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        imageManager.restoreImages(savedInstanceState.getParcelableArrayList("image"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // imageManager stays null when onCreate returned early for a missing product.
        if (imageManager != null) {
            imageManager.release();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 1, 0, R.string.action_done).setIcon(R.mipmap.ic_action_accept)
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Item id 1 is the done action added in onCreateOptionsMenu.
        if (id == 1) {
            boolean doit = false;
            // Checks run in a fixed order, and only the first failure shows a toast: reason,
            // refund type, a photo in slot 0 when the reason requires images, quantity, then a
            // description of 10 to 500 characters. For example, a 9-character description is
            // rejected, while 10 passes.
            if (draft != null) {
                if (draft.reason == null) {
                    ToastUtils.showToast(R.string.no_refund_reason);
                } else if (draft.temaiRefundType == -1) {
                    ToastUtils.showToast(R.string.no_check_aftersale_label);
                } else if (draft.reason.mImageRequired
                        && imageManager.getImageView(0).getState() != UploadImageView.State.Done) {
                    ToastUtils.showToast(R.string.no_available_picture);
                } else if (draft.number == 0) {
                    ToastUtils.showToast(R.string.no_refund_number);
                } else {
                    String detail = detailInput.getText().toString();
                    draft.desc = detail;
                    if (TextUtils.isEmpty(detail) || detail.length() < 10 || detail.length() > 500) {
                        ToastUtils.showToast(R.string.no_refund_detail);
                    } else {
                        doit = true;
                    }
                }
            }

            // A new submission is queued only when no earlier one is still pending, so repeated
            // taps do not send duplicates. The stored fee is not part of the request.
            if (doit && (applyRequest == null || applyRequest.isFinished)) {
                applyRequest = new ApplyAfterSaleRequest().setId(product.mOIId).setOId(oid)
                        .setReason(draft.reason.mReason).setNum(draft.number).setImages(imageManager.getUploadedImages())
                        .setDesc(draft.desc).setTemaiRefundType(draft.temaiRefundType);
                applyRequest.setRequestListener(applyListener);
                this.addRequestToQueue(applyRequest);
                showLoadingDialog();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; cancelled or failed results leave the image slots unchanged.
        if (resultCode != -1) {
            LogUtils.info("ray", "not ok activity result. requestCode:" + requestCode);
            return;
        }
        int action = UploadImageView.UploadImageViewController.parseAction(requestCode);
        // For action 2 the returned data URI is passed to ImageCheckActivity under a code rebuilt
        // with action 3, keeping the group (requestCode / 1000) and the slot position (requestCode
        // % 100). For example, a code of 2003 gives group 2 and position 3.
        if (action == 2) {
            Intent intent = new Intent(this, ImageCheckActivity.class);
            intent.setData(Uri.parse(data.getDataString()));
            int requestCode2 = UploadImageView.UploadImageViewController.buildRequestCode(requestCode / 1000, 3, requestCode % 100);
            ActivityNavigator.startActivityForResultSlide(this, intent, requestCode2);
        } else {
            // Any other action goes to the slot encoded in the last two digits of the code.
            int position = requestCode % 100;
            UploadImageView view = imageManager.getImageView(position);
            if (view == null) {
                // An unknown slot throws only when logging is enabled; otherwise the result is
                // dropped.
                if (LogUtils.enabled) {
                    throw new RuntimeException("invalid request code");
                }
                return;
            }
            // The result is processed through the view's message queue rather than inline.
            view.post(new ActivityResultRunnable(this, requestCode, data));
        }
    }

    final void launchCamera(int group, int position) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Every capture writes the same upload.jpg in the temp directory, so each capture replaces
        // the previous file.
        File file = new File(Consts.tmpDir, "upload.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        // Action 1 marks a camera capture; the group and position let onActivityResult route the
        // photo back to its slot.
        int code = UploadImageView.UploadImageViewController.buildRequestCode(group, 1, position);
        this.startActivityForResult(intent, code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are handled entirely by CameraPermissionHelper, without calling the
        // superclass.
        CameraPermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }
}
