/*
 * Collects or shows a receiver's certificate: the name, the number and the front and back photos,
 * in the screen mode held in identifyMode. onCreate takes the mode and cid from the launching
 * Intent. With a nonzero cid it first fetches the certificate list, and CertificateListListener
 * sets the mode and certificateInfo; otherwise it draws at once through updateViewsForMode, which
 * also installs that mode's submit listener. Photos come from the camera or album through
 * onActivityResult, and each local path is kept as the tapped ImageView's tag. Upload results
 * arrive per side through onSucceeded and onFailed; once both keys are in, the edit mode sends
 * UpdateImagesRequest and the other modes send VerifyCardNumberRequest.
 */
package com.valsaro.mizhe.module.accountandsecurity.identify.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseSwipeBackActivity;
import com.valsaro.mizhe.activity.WebViewActivity;
import com.valsaro.mizhe.model.CertificateInfo;
import com.valsaro.mizhe.model.net.request.VerifyCardNumberRequest;
import com.valsaro.mizhe.module.accountandsecurity.identify.PhotoCompressor;
import com.valsaro.mizhe.module.accountandsecurity.identify.request.GetCardNumberRequest;
import com.valsaro.mizhe.module.accountandsecurity.identify.request.UpdateImagesRequest;
import com.valsaro.mizhe.net.ApiRequestDispatcher;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.Consts;
import com.valsaro.mizhe.utils.FileUtils;
import com.valsaro.mizhe.utils.IdCardUploader;
import com.valsaro.mizhe.utils.ImageUploader;
import com.valsaro.mizhe.utils.SecurityUtils;
import com.valsaro.mizhe.utils.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class CommitIdentityInfoActivity extends BaseSwipeBackActivity implements View.OnClickListener, ImageUploader.UploadListener {
    private TextView failedTipView;

    private RelativeLayout commitTipContainer;

    private ImageView commitTipIcon;

    private TextView receiverNameTipView;

    private RelativeLayout verifiedInfoContainer;

    private TextView verifiedNameView;

    private TextView verifiedNumView;

    private TextView verifiedStateView;

    private TextView infoWrongTipView;

    private RelativeLayout photoTipContainer;

    private RelativeLayout photoContainer;

    private TextView photoTipLabel;

    /**
     * The tag holds the local path of the chosen front photo. A null tag means no usable photo was
     * picked, and isInputValid rejects that.
     */
    ImageView idFrontImage;

    /**
     * The tag holds the local path of the chosen back photo, following the same rule as the front
     * image.
     */
    ImageView idBackImage;

    private TextView idFrontLabel;

    private TextView idBackLabel;

    /**
     * Its visibility decides whether isInputValid also checks the name and number.
     * updateViewsForMode hides it in the uploaded, delete and edit modes.
     */
    RelativeLayout receiverInputContainer;

    EditText receiverNameInput;

    EditText receiverNumInput;

    private LinearLayout nameInputLayout;

    private LinearLayout cardNumInputLayout;

    private TextView companyPromiseView;

    /**
     * A check-change listener is attached only in the edit and add modes.
     */
    CheckBox agreeCheckBox;

    /**
     * updateViewsForMode replaces the click handler for each mode, so the same button uploads,
     * submits, edits or deletes.
     */
    Button submitButton;

    /**
     * Shows loading while the certificate list is fetched. updateViewsForMode hides it, and
     * CertificateListListener.onError switches it to the network-error state.
     */
    EmptyView emptyView;

    /**
     * Inflated once and reused by later tip dialogs. ReceiverTipDismissListener detaches it from
     * its parent on cancel so it can be attached again.
     */
    View receiverTipView;

    /**
     * Inflated once and reused, like receiverTipView. PhotoTipDismissListener detaches it on
     * cancel.
     */
    View photoTipView;

    /**
     * Shared by both tip links. A new Dialog is built on each click unless one is already showing.
     */
    Dialog tipDialog;

    private UpdateImagesRequest updateImagesRequest;

    private GetCardNumberRequest getCardNumberRequest;

    /**
     * The ImageView tapped last. onActivityResult writes the decoded bitmap and the path tag into
     * it, so it must be set before the camera or album is launched.
     */
    private View pendingImageView;

    IdCardUploader imageLoader;

    /**
     * Created lazily in onSucceeded. It is cleared in onFailed and in
     * UpdateImagesCallback.onComplete, so a failed attempt never leaves one side counted toward
     * the next.
     */
    Map<Integer, String> uploadedImagePaths; // 按类型（正面0/反面1）保存上传后的图片

    /**
     * Set in onCreate and possibly overwritten by CertificateListListener. updateViewsForMode and
     * onSucceeded branch on it. A value outside the four listed leaves updateViewsForMode doing
     * nothing but hiding the empty view.
     */
    int identifyMode; // 进入Activity 的类型，默认为0｜编辑的10000 ｜新增的10001 | 已上传的10010 | 删除的10011

    /**
     * Zero means no existing certificate and the screen draws at once; any other value triggers
     * the list fetch in onCreate.
     */
    int certificateId; // 传入的证件CID

    /**
     * Comes from the Intent parcel, or is an empty instance when the parcel is absent.
     * CertificateListListener may replace it with the matching list entry, and onSucceeded fills
     * in the typed name, number and image keys.
     */
    CertificateInfo certificateInfo; // 维护上传信息等

    /**
     * When present and the cid is 0, it forces the add mode and is shown locked in the name field.
     */
    private String username;

    /**
     * Created with the field initialisers, so it exists before onCreate uses it for the list
     * request.
     */
    private RequestListener certificateListListener = new CertificateListListener(this);

    public CommitIdentityInfoActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    // 校验证件照片、姓名和身份证号码，不通过时提示用户
    static boolean isInputValid(CommitIdentityInfoActivity activity) {
        // The checks run in order (front photo, back photo, then name, number and format) and stop
        // at the first failure with a toast. Every early return leaves valid false.
        boolean valid = false;
        // Uppercasing lets a trailing lowercase x pass the 18-character pattern.
        String number = activity.receiverNumInput.getEditableText().toString().toUpperCase();
        if (activity.idFrontImage.getTag() == null) {
            ToastUtils.showToast("\u8bf7\u4e0a\u4f20\u8eab\u4efd\u8bc1\u6b63\u9762\u56fe\u7247", Toast.LENGTH_SHORT);
        } else if (activity.idBackImage.getTag() == null) {
            ToastUtils.showToast("\u8bf7\u4e0a\u4f20\u8eab\u4efd\u8bc1\u53cd\u9762\u56fe\u7247", Toast.LENGTH_SHORT);
        } else {
            // When the input block is hidden, as in the edit mode, only the two photos are
            // checked.
            if (activity.receiverInputContainer.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(activity.receiverNameInput.getText())) {
                    ToastUtils.showToast("\u59d3\u540d\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT);
                    return valid;
                }
                if (TextUtils.isEmpty(number)) {
                    ToastUtils.showToast("\u8eab\u4efd\u8bc1\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT);
                    return valid;
                }
                // Accepts either a 15-digit form or an 18-character form. The 15-digit form is 8
                // digits with a nonzero first digit, then month, day and 3 digits. The
                // 18-character form is 6 digits, a 4-digit year starting 1-9, month, day, 3 digits
                // and a final digit or X. Example: "11010519491231002x" becomes "...002X";
                // 6+4+2+2+3+1 = 18 characters match the second pattern.
                if (!Pattern.matches("^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$", number)
                        && !Pattern.matches("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X)$",
                        number)) {
                    ToastUtils.showToast("\u8eab\u4efd\u8bc1\u53f7\u7801\u683c\u5f0f\u4e0d\u5bf9", Toast.LENGTH_SHORT);
                    return valid;
                }
            }
            valid = true;
        }
        return valid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oversea_activity_cmt_id_info);
        mActionBar.setTitle("\u63d0\u4ea4\u8eab\u4efd\u8bc1\u4fe1\u606f");
        failedTipView = (TextView) findViewById(R.id.tv_cmt_failed_tip);
        commitTipContainer = (RelativeLayout) findViewById(R.id.rl_commit_tip_container);
        commitTipIcon = (ImageView) findViewById(R.id.iv_commit_tip);
        commitTipContainer.setOnClickListener(this);
        receiverNameTipView = (TextView) findViewById(R.id.tv_receiver_name_verified_tip);
        receiverNameTipView.setOnClickListener(this);
        verifiedInfoContainer = (RelativeLayout) findViewById(R.id.rl_receiver_info_verified_container);
        verifiedNameView = (TextView) findViewById(R.id.tv_receiver_name_verified);
        verifiedNumView = (TextView) findViewById(R.id.tv_receiver_num_verified);
        verifiedStateView = (TextView) findViewById(R.id.tv_receiver_info_verified_state);
        infoWrongTipView = (TextView) findViewById(R.id.tv_info_wrong_tip);
        photoTipContainer = (RelativeLayout) findViewById(R.id.rl_photo_tip_container);
        photoContainer = (RelativeLayout) findViewById(R.id.rl_photo_container);
        photoTipLabel = (TextView) findViewById(R.id.tv_photo_tip);
        idFrontImage = (ImageView) findViewById(R.id.iv_id_front);
        idBackImage = (ImageView) findViewById(R.id.iv_id_back);
        idFrontLabel = (TextView) findViewById(R.id.tv_id_front_label);
        idBackLabel = (TextView) findViewById(R.id.tv_id_back_lable);
        // Alpha 100 of 255 makes the label backgrounds translucent over the photo. The labels are
        // made visible in onActivityResult once a photo is chosen.
        idFrontLabel.getBackground().setAlpha(100);
        idBackLabel.getBackground().setAlpha(100);
        idFrontImage.setOnClickListener(this);
        idBackImage.setOnClickListener(this);
        photoTipLabel.setOnClickListener(this);
        receiverInputContainer = (RelativeLayout) findViewById(R.id.rl_receiver_info_input_container);
        receiverNameInput = (EditText) findViewById(R.id.et_receiver_name_input);
        receiverNumInput = (EditText) findViewById(R.id.et_receiver_num_input);
        nameInputLayout = (LinearLayout) findViewById(R.id.ll_input_name);
        cardNumInputLayout = (LinearLayout) findViewById(R.id.ll_input_cardnum);
        nameInputLayout.setOnTouchListener(new FirstTouchListener(this));
        cardNumInputLayout.setOnTouchListener(new SecondTouchListener(this));
        companyPromiseView = (TextView) findViewById(R.id.tv_company_promise);
        agreeCheckBox = (CheckBox) findViewById(R.id.cb_user_agree);
        submitButton = (Button) findViewById(R.id.bt_cmt_info);
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        // Without extras every setting keeps its default: mode 0, cid 0 and no username.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            certificateInfo = bundle.getParcelable("certificateInfo");
            // An empty object lets the later view code and onSucceeded write into it without a
            // parcel.
            if (certificateInfo == null) {
                certificateInfo = new CertificateInfo();
            }
            // An explicit request_code wins; only when it is 0 is the router target mapped.
            // Example: router_target "bb/oversea/credential" with no request_code gives 10010.
            identifyMode = bundle.getInt("request_code", 0);
            if (identifyMode == 0) {
                switch (bundle.getString("router_target", "")) {
                    case "bb/user/edit_credential":
                        identifyMode = 10000;
                        break;
                    case "bb/oversea/credential":
                        identifyMode = 10010;
                        break;
                    case "bb/oversea/add_identity":
                        identifyMode = 10001;
                        break;
                    default:
                        break;
                }
            }
            certificateId = bundle.getInt("cid", 0);
            username = bundle.getString("username");
            // This overrides whatever mode was chosen above. A username with no cid always opens
            // the add mode.
            if (certificateId == 0 && !TextUtils.isEmpty(username)) {
                identifyMode = 10001;
            }
        }
        // With no cid the views are drawn now. Otherwise the loading view is shown and
        // CertificateListListener later sets the mode and calls updateViewsForMode.
        if (certificateId == 0) {
            updateViewsForMode();
        } else {
            emptyView.showLoading();
            if (getCardNumberRequest != null) {
                getCardNumberRequest.finish();
                getCardNumberRequest = null;
            }
            getCardNumberRequest = new GetCardNumberRequest();
            // Only the first page of 30 entries is searched. A cid outside it ends up as no match,
            // and the add mode follows.
            getCardNumberRequest.setFirstPage().setPageSize(30);
            getCardNumberRequest.setRequestListener(certificateListListener);
            addRequestToQueue(getCardNumberRequest);
        }
    }

    final void updateViewsForMode() {
        // Hidden first, so the loading view disappears once the list reply has set the mode.
        emptyView.setVisibility(View.GONE);
        switch (identifyMode) {
            // Shows the stored name and number read-only. It hides the photo, agreement and input
            // sections, and routes the button to EditClickListener.
            case 10010: // 已上传模式
                submitButton.setText("\u4e0a\u4f20\u8eab\u4efd\u8bc1");
                submitButton.setSelected(true);
                StringBuilder name = new StringBuilder();
                name.append("\u6536\u8d27\u4eba ").append(certificateInfo.mName)
                        .append(" \u7684\u8eab\u4efd\u8bc1\u4fe1\u606f\u5df2\u4e0a\u4f20\u6210\u529f\uff01");
                receiverNameTipView.setText(name);
                verifiedNameView.setText(certificateInfo.mName);
                verifiedNumView.setText(certificateInfo.getNumber());
                infoWrongTipView.setVisibility(View.VISIBLE);
                photoTipContainer.setVisibility(View.GONE);
                photoContainer.setVisibility(View.GONE);
                companyPromiseView.setVisibility(View.GONE);
                agreeCheckBox.setVisibility(View.GONE);
                receiverInputContainer.setVisibility(View.GONE);
                submitButton.setOnClickListener(new EditClickListener(this));
                break;
            // Same read-only layout as the uploaded mode, but it also hides the commit tip and
            // routes the button to DeleteClickListener.
            case 10011: // 删除状态
                submitButton.setText("\u5220\u9664\u6b64\u8eab\u4efd\u4fe1\u606f");
                commitTipContainer.setVisibility(View.GONE);
                StringBuilder tip = new StringBuilder();
                tip.append("\u6536\u8d27\u4eba ").append(certificateInfo.mName)
                        .append(" \u7684\u8eab\u4efd\u8bc1\u4fe1\u606f\u5df2\u4e0a\u4f20\u6210\u529f\uff01");
                receiverNameTipView.setText(tip);
                verifiedNameView.setText(certificateInfo.mName);
                verifiedNumView.setText(certificateInfo.getNumber());
                infoWrongTipView.setVisibility(View.VISIBLE);
                photoTipContainer.setVisibility(View.GONE);
                photoContainer.setVisibility(View.GONE);
                companyPromiseView.setVisibility(View.GONE);
                agreeCheckBox.setVisibility(View.GONE);
                receiverInputContainer.setVisibility(View.GONE);
                submitButton.setOnClickListener(new DeleteClickListener(this));
                break;
            // Shows the stored name and number and hides the inputs, so validation covers only the
            // photos. Submitting goes through UploadClickListener.
            case 10000: // 编辑模式
                verifiedNameView.setText(certificateInfo.mName);
                verifiedNumView.setText(certificateInfo.getNumber());
                receiverInputContainer.setVisibility(View.GONE);
                submitButton.setText("\u786e\u8ba4\u63d0\u4ea4");
                receiverNameTipView.setVisibility(View.GONE);
                agreeCheckBox.setOnCheckedChangeListener(new TermsCheckListener(this));
                submitButton.setOnClickListener(new UploadClickListener(this));
                break;
            // Hides the verified block so that only the input fields collect the name and number.
            case 10001: // 新建模式
                submitButton.setText("\u786e\u8ba4\u63d0\u4ea4");
                receiverNameTipView.setVisibility(View.GONE);
                verifiedInfoContainer.setVisibility(View.GONE);
                // A passed-in username is filled in and locked; otherwise the name can be typed.
                if (!TextUtils.isEmpty(username)) {
                    receiverNameInput.setText(username);
                    receiverNameInput.setEnabled(false);
                } else {
                    receiverNameInput.setEnabled(true);
                }
                agreeCheckBox.setOnCheckedChangeListener(new AgreementCheckListener(this));
                submitButton.setOnClickListener(new SubmitClickListener(this));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_id_front || v.getId() == R.id.iv_id_back) {
            // Remembered so that onActivityResult knows which side the returned photo belongs to.
            pendingImageView = v;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.set_user_icon));
            builder.setNegativeButton(getString(R.string.cancel), null);
            builder.setItems(new String[]{getString(R.string.from_camera), getString(R.string.from_photo_album)},
                    new ImageSourceDialogListener(this));
            AlertDialog dialog = builder.create();
            dialog.show();
        } else if (v.getId() == R.id.tv_photo_tip || v.getId() == R.id.tv_receiver_name_verified_tip) {
            // Skips the click while a tip dialog is already open, so dialogs do not stack.
            if (tipDialog == null || !tipDialog.isShowing()) {
                tipDialog = new Dialog(this, R.style.dialog_dim);
                tipDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                tipDialog.getWindow().setWindowAnimations(R.style.WindowDialogAnimation);
                tipDialog.getWindow().setGravity(Gravity.BOTTOM);
                if (v.getId() == R.id.tv_photo_tip) {
                    if (photoTipView == null) {
                        photoTipView = LayoutInflater.from(this).inflate(R.layout.oversea_dialog_photo_tip, null);
                        ((ImageView) photoTipView.findViewById(R.id.iv_dialog_shut)).setOnClickListener(new PhotoTipCloseListener(this));
                    }
                    // On cancel the cached view is removed from this dialog. Android lets a View
                    // have only one parent, so reusing it in the next Dialog needs this step.
                    tipDialog.setOnCancelListener(new PhotoTipDismissListener(this));
                    tipDialog.setContentView(photoTipView,
                            new ViewGroup.LayoutParams(PhotoCompressor.getDialogWidth(),
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                } else if (v.getId() == R.id.tv_receiver_name_verified_tip) {
                    if (receiverTipView == null) {
                        receiverTipView = LayoutInflater.from(this).inflate(R.layout.oversea_dialog_receiver_info_tip, null);
                        ((ImageView) receiverTipView.findViewById(R.id.iv_dialog_shut)).setOnClickListener(new ReceiverTipCloseListener(this));
                    }
                    tipDialog.setOnCancelListener(new ReceiverTipDismissListener(this));
                    tipDialog.setContentView(receiverTipView,
                            new ViewGroup.LayoutParams(PhotoCompressor.getDialogWidth(),
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                // Shows the dialog only if it is not already showing.
                if (!tipDialog.isShowing()) {
                    tipDialog.show();
                }
            }
        } else if (v.getId() == R.id.rl_commit_tip_container) {
            // The commit tip opens a fixed web page inside WebViewActivity with a slide
            // transition.
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", "http://mp.shop.example/hms2_page_n/qqgtg/wwmzlj.html");
            ActivityNavigator.startActivityWithSlide(this, intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick is ignored, so the previous photo and tag stay in place.
        if (resultCode == RESULT_OK) {
            Bitmap bitmap;
            String photoPath;
            switch (requestCode) {
                // Album result: the image is decoded for display, and the file path is resolved
                // separately for the tag.
                case 11111: // 调用相册来选择照片
                    if (data != null) {
                        try {
                            Uri originalUri = data.getData();
                            InputStream input;
                            input = getContentResolver().openInputStream(originalUri);
                            if (input == null) {
                                bitmap = null;
                            } else {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                // A sample size of 2 halves each dimension. Example: a 4000x3000
                                // photo decodes to 2000x1500, a quarter of the pixels.
                                options.inSampleSize = 2;
                                try {
                                    bitmap = BitmapFactory.decodeStream(input, null, options);
                                } finally {
                                    FileUtils.closeQuietly(input);
                                }
                            }
                            if (bitmap != null) {
                                ((ImageView) pendingImageView).setImageBitmap(bitmap);
                            }
                            String filePath = PhotoCompressor.getImagePath(this, originalUri);
                            // The tag is set only when a path was resolved. If no path is found,
                            // the photo is shown but the tag stays as before, so validation can
                            // still fail.
                            if (!TextUtils.isEmpty(filePath)) {
                                pendingImageView.setTag(filePath);
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Camera result: this reads the fixed file that launchCameraCapture asked the
                // camera to write.
                case 22222: // 调用系统相机来拍摄照片
                    photoPath = Consts.tmpDir + "identify_img.jpg";
                    bitmap = loadSampledBitmap(photoPath);
                    if (bitmap != null) {
                        ((ImageView) pendingImageView).setImageBitmap(bitmap);
                    }
                    String compressPath = PhotoCompressor.compressImage(photoPath);
                    // The tag holds whatever path compressImage returns, not the raw capture path.
                    pendingImageView.setTag(compressPath);
                    break;
                default:
                    // An unknown request code returns before the side label is touched.
                    return;
            }
            // Reveals the front or back label to match the ImageView that received the photo.
            if (pendingImageView.getId() == idFrontImage.getId()) {
                idFrontLabel.setVisibility(View.VISIBLE);
            } else if (pendingImageView.getId() == idBackImage.getId()) {
                idBackLabel.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each capture writes the same file name in Consts.tmpDir, so a new photo overwrites the last
     * one. The 22222 branch of onActivityResult reads it back.
     */
    final void launchCameraCapture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 调用系统相机
        Uri uri = Uri.fromFile(new File(Consts.tmpDir, "identify_img.jpg"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri); // 将拍取的照片保存到指定URI
        startActivityForResult(intent, 22222);
    }

    /**
     * Decodes at half size with the same sample size as the album path. It returns null when the
     * file is missing, and the stream is closed even if decoding throws.
     */
    private static Bitmap loadSampledBitmap(String filePath) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            FileInputStream input = new FileInputStream(filePath);
            try {
                bitmap = BitmapFactory.decodeStream(input, null, options);
            } finally {
                FileUtils.closeQuietly(input);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Called once per uploaded side, with type 0 for front and 1 for back.
     */
    @Override
    public final void onSucceeded(String imageKey, int type) {
        if (uploadedImagePaths == null) {
            uploadedImagePaths = new HashMap<>();
        }
        // Keying by type means a repeated upload of one side replaces its key, so the size reaches
        // 2 only when both sides have arrived.
        uploadedImagePaths.put(type, imageKey);
        if (uploadedImagePaths.size() == 2) {
            dismissLoadingDialog();
            // The final name and number are read from the inputs only at this point, when both
            // photos are done.
            certificateInfo.mName = receiverNameInput.getEditableText().toString();
            certificateInfo.mNumber = receiverNumInput.getEditableText().toString().toUpperCase();
            certificateInfo.mFrontImg = uploadedImagePaths.get(0);
            certificateInfo.mBackImg = uploadedImagePaths.get(1);
            if (identifyMode == 10000) { // 编辑模式，只更新身份证图片，写入cid和img
                // Images are sent as "front;back". Example: keys "a1" and "b2" become "a1;b2".
                StringBuilder url = new StringBuilder();
                url.append(certificateInfo.mFrontImg).append(";").append(certificateInfo.mBackImg);
                UpdateImagesRequest request = new UpdateImagesRequest();
                request.mEntityParams.put("cid", certificateInfo.mCid);
                request.mEntityParams.put("imgs", url.toString());
                updateImagesRequest = request;
                updateImagesRequest.setRequestListener(new UpdateImagesCallback(this));
                // The request is queued on this screen, and UpdateImagesCallback handles its
                // reply.
                addRequestToQueue(updateImagesRequest);
            } else { // 其他模式，校验姓名和身份证号并提交
                VerifyCardNumberRequest request = new VerifyCardNumberRequest();
                // The number is passed through SecurityUtils.desEncrypt before it is set on the
                // request, while the name is sent as typed.
                request.setName(certificateInfo.mName).setNumber(SecurityUtils.desEncrypt(certificateInfo.mNumber));
                // The imgs field is added only when both keys are non-empty.
                if (!TextUtils.isEmpty(certificateInfo.mFrontImg) && !TextUtils.isEmpty(certificateInfo.mBackImg)) {
                    StringBuilder url = new StringBuilder();
                    url.append(certificateInfo.mFrontImg).append(";").append(certificateInfo.mBackImg);
                    request.setImgs(url.toString());
                }
                request.setRequestListener(new CommitResultListener(this));
                // This request goes through ApiRequestDispatcher rather than this screen's queue,
                // and CommitResultListener receives the result.
                ApiRequestDispatcher.dispatch(request);
            }
        }
    }

    @Override
    public final void onFailed() {
        // The map is null if no side has succeeded yet. Clearing it makes a retry collect both
        // sides again.
        if (uploadedImagePaths != null) {
            uploadedImagePaths.clear();
        }
        dismissLoadingDialog();
        ToastUtils.showToast("\u63d0\u4ea4\u5931\u8d25", Toast.LENGTH_SHORT);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are handed to CameraPermissions, which ImageSourceDialogListener also
        // uses to start the camera path.
        CameraPermissions.handlePermissionResult(this, requestCode, grantResults);
    }
}
