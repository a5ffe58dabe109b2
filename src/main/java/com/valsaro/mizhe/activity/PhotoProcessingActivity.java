/*
 * Lets the user position an image inside a fixed square frame, then crops that frame, saves it as
 * a JPEG and uploads it as the account avatar. onCreate sizes four translucent mask views around a
 * square hole 80dp narrower than the screen, and decodes a downsampled source bitmap from either a
 * content Uri or a fixed temp file. UploadAvatarTask crops on the UI thread in onPreExecute, then
 * saves, signs, uploads and registers the file in the background, and onPostExecute turns the
 * result code into a toast. The crop rectangle in cropAvatar repeats the mask geometry from
 * onCreate, so the two must change together.
 */
package com.valsaro.mizhe.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.cache.Md5Util;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.MIUserInfo;
import com.valsaro.mizhe.model.UpyunSignature;
import com.valsaro.mizhe.model.net.request.FileUploadRequest;
import com.valsaro.mizhe.model.net.request.GetUpyunSignRequest;
import com.valsaro.mizhe.model.net.request.UpdateAvatarRequest;
import com.valsaro.mizhe.net.UpyunSigner;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.utils.Consts;
import com.valsaro.mizhe.utils.FileUtils;
import com.valsaro.mizhe.utils.LogUtils;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.mizhe.views.LoadingDialog;
import com.valsaro.mizhe.views.ZoomImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PhotoProcessingActivity extends Activity{

    ZoomImageView zoomImageView;
    private View topMask;
    private View leftMask;
    private View rightMask;
    private View bottomMask;
    /**
     * Source image shown in the zoom view, decoded in onCreate and recycled in onDestroy; it stays
     * null if the content Uri cannot be opened.
     */
    Bitmap bitmap;
    
    Matrix matrix = new Matrix();
    
    /**
     * Both sizes are in pixels, and screenHeight has the status bar height subtracted so that the
     * mask and crop math works in the area below the status bar.
     */
    private int screenWidth;
    private int screenHeight;
    
    /** 调整头像成功时返回的标示 */
    private int successCode = 0;
    /** 保存头像失败时返回的标示 */
    private int saveFailCode = -1;
    /** 上传头像失败时返回的标示 */
    private int uploadFailCode = -2;
    private LoadingDialog progressDialog;
    /** 顶部状态栏高度，根据手机决定的 */
    private int statusHeight;
    private final int firstValue = 1;
    private final int secondValue = 2;
    
    /**
     * Written by the background upload with the path returned by the server, and read in
     * onPostExecute on success.
     */
    private String avatarUrl;

    public PhotoProcessingActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_processing);

        // The status bar height is read from preferences rather than measured, so the masks line
        // up only if that stored value matches the device.
        statusHeight = PreferenceUtils.getInt3(this, "status_height");
        LogUtils.debug("haozi", "statusHeight + "+statusHeight);
        
        screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        screenHeight -= statusHeight;
        RelativeLayout layout = (RelativeLayout) this.findViewById(R.id.layout);
        
        topMask = new View(this);
        topMask.setBackgroundColor(Color.parseColor("#70444444"));
        // Id 1 is the anchor for the BELOW rule of the left and right masks; id 2 anchors the
        // bottom mask.
        topMask.setId(1);
        // The top mask fills half the usable height minus half the hole side, so the hole is
        // centred vertically; e.g. width 1080, 80dp as 240px, height 1848 gives hole 840 and top
        // mask 924 - 420 = 504.
        RelativeLayout.LayoutParams topMaskParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight / 2 - (screenWidth - MizheUtils.dpToPx(80)) / 2);
        topMaskParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        
        topMask.setLayoutParams(topMaskParams);
        layout.addView(topMask);
        
        leftMask = new View(this);
        leftMask.setBackgroundColor(Color.parseColor("#70444444"));
        leftMask.setId(2);
        // Each side mask is 40dp wide and as tall as the hole, so the two together account for the
        // 80dp taken off the hole width.
        RelativeLayout.LayoutParams leftMaskParams = new RelativeLayout.LayoutParams(MizheUtils.dpToPx(40), screenWidth - MizheUtils.dpToPx(80));
        leftMaskParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        leftMaskParams.addRule(RelativeLayout.BELOW, 1);
        
        leftMask.setLayoutParams(leftMaskParams);
        layout.addView(leftMask);
        

        rightMask = new View(this);
        rightMask.setBackgroundColor(Color.parseColor("#70444444"));
        RelativeLayout.LayoutParams rightMaskParams = new RelativeLayout.LayoutParams(MizheUtils.dpToPx(40), screenWidth - MizheUtils.dpToPx(80));
        rightMaskParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rightMaskParams.addRule(RelativeLayout.BELOW, 1);
        
        rightMask.setLayoutParams(rightMaskParams);
        layout.addView(rightMask);
        
        bottomMask = new View(this);
        bottomMask.setBackgroundColor(Color.parseColor("#70444444"));
        // Same height as the top mask and placed under the left mask's row, which closes the
        // square hole from below.
        RelativeLayout.LayoutParams bottomMaskParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight / 2 - (screenWidth - MizheUtils.dpToPx(80)) / 2);
        bottomMaskParams.addRule(RelativeLayout.BELOW, 2);
        
        bottomMask.setLayoutParams(bottomMaskParams);
        layout.addView(bottomMask);
        
        zoomImageView = (ZoomImageView) this.findViewById(R.id.zoom_image_view);
        
        // 解析生成bitmap.
        int bitmapType = getIntent().getIntExtra("bitmapType", -1);
        String bitmapUrl = getIntent().getStringExtra("bitmapUrl");

        if (bitmapType == 0) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first decode reads only the bounds to choose a sample size; the stream is
                // then reopened because that first pass has consumed it.
                options.inJustDecodeBounds = true;
                InputStream in = getContentResolver().openInputStream(Uri.parse(bitmapUrl));
                BitmapFactory.decodeStream(in, null, options);
                FileUtils.closeQuietly(in);
                options.inSampleSize = calculateInSampleSize(options, 480, 800);
                options.inJustDecodeBounds = false;
                in = getContentResolver().openInputStream(Uri.parse(bitmapUrl));
                bitmap = BitmapFactory.decodeStream(in, null, options);
                FileUtils.closeQuietly(in);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            // Same file path that the upload task later overwrites with the cropped JPEG.
            String path=Consts.tmpDir+"/mizhe_avatar.jpg";

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = calculateInSampleSize(options, 480, 800);
            options.inJustDecodeBounds = false;

            bitmap = BitmapFactory.decodeFile(path,options);
        }

        zoomImageView.setBitmap(bitmap);
        final Button acceptBtn = (Button) findViewById(R.id.camera_accept);
        acceptBtn.setOnClickListener(new PhotoProcessingSaveClickListener(this));

        // 调整头像的角度
        ImageView rotateImg = (ImageView)PhotoProcessingActivity.this.findViewById(R.id.camera_rotate_btn);
        rotateImg.setOnClickListener(new PhotoProcessingRotateListener(this));
        TextView rotateTxt = (TextView)PhotoProcessingActivity.this.findViewById(R.id.camera_rotate_text);
        rotateTxt.setOnClickListener(new PhotoProcessingRotateAltListener(this));
    }

    /**
     * Returns 1 when both sides fit, otherwise the smaller of the two rounded ratios, so the side
     * needing less reduction decides; e.g. 3000x4000 against 480x800 gives widthRatio
     * round(6.25)=6 and heightRatio 5, so 5 is returned.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    /** 保存bitmap为JPEG */
    private static boolean saveBitmap(Bitmap photo, String filePath) {
        try {
            FileOutputStream stream = new FileOutputStream(filePath);
            try {
                if (!photo.compress(Bitmap.CompressFormat.JPEG, 80, stream)) {
                    return false;
                }
                stream.flush();
            } finally {
                stream.close();
            }
        } catch (FileNotFoundException e) {
            LogUtils.logThrowable("process_photo", e);
            return false;
        } catch (IOException e) {
            LogUtils.logThrowable("process_photo", e);
            return false;
        }

        return true;
    }

    /**
     * 获取要上传的头像图片bitmap（去掉边框，并根据实际需求做缩放）
     */
    public final Bitmap cropAvatar() {
        zoomImageView.setDrawingCacheEnabled(true);
        // 获取有效头像框bitmap
        int mask = MizheUtils.dpToPx(42);
        Bitmap bitmap = Bitmap.createBitmap(zoomImageView.getDrawingCache(), mask, screenHeight / 2
                - (screenWidth - MizheUtils.dpToPx(80)) / 2 + 2, screenWidth - MizheUtils.dpToPx(84), screenWidth
                - MizheUtils.dpToPx(84));
        zoomImageView.setDrawingCacheEnabled(false);
        
        // The crop is written at quality 100 so that the resize below starts from an almost
        // lossless copy.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        
        BitmapFactory.Options options = new BitmapFactory.Options();
        InputStream is = new ByteArrayInputStream(os.toByteArray());
        // This decode fills outWidth and outHeight, which the sample size calculation reads; a 828
        // square gives round(2.76)=3.
        BitmapFactory.decodeStream(is, null, options);
        options.inJustDecodeBounds = true;
        options.inSampleSize = calculateInSampleSize(options, 300, 300);
        options.inJustDecodeBounds = false;
        
        bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(os.toByteArray()), null, options);
        
        return bitmap;
    }
    
    /**
     * Inner task that shares progressDialog and avatarUrl with the activity; it returns
     * successCode, uploadFailCode or saveFailCode.
     */
    final class UploadAvatarTask extends AsyncTask<Object, Integer, Integer> {

        /**
         * Set on the UI thread in onPreExecute before doInBackground reads it.
         */
        private Bitmap croppedBitmap;

        UploadAvatarTask() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * 第一种情况：头像文件上传成功
         * 第二种情况：头像文件上传失败
         * 第三种情况：头像文件保存失败
         */
        @Override
        protected final Integer doInBackground(Object... params) {
            return uploadAvatar();
        }

        @Override
        protected final void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            
            if (integer == successCode) {
                ToastUtils.showToast("头像文件上传成功", Toast.LENGTH_SHORT);
                // 更新用户信息中的头像字段，与服务器一致
                MIUserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
                userInfo.avatar = avatarUrl;
                UserInfoManager.getInstance().saveUserInfo(userInfo);
                setResult(RESULT_OK);
                finish();
            } else if (integer == uploadFailCode) {
                ToastUtils.showToast("头像文件上传失败, 请稍后再试", Toast.LENGTH_SHORT);
            } else if (integer == saveFailCode) {
                ToastUtils.showToast("头像文件保存失败, 请检查SD卡", Toast.LENGTH_SHORT);
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            
            progressDialog = new LoadingDialog(PhotoProcessingActivity.this, R.string.uploading);
            progressDialog.setCancelable(false);
            progressDialog.show();
            croppedBitmap = cropAvatar();
        }
        
        /**
         * Runs in order: save the crop to the temp file, build a policy and get its signature from
         * the server, post the file with the policy and signature, then tell the app server the
         * new path. Any exception along the way maps to uploadFailCode.
         */
        private Integer uploadAvatar() {
            
            String path = Consts.tmpDir + "/mizhe_avatar.jpg";
            File file = new File(path);
            try {
                // A failure to create the file is only printed; saveBitmap then decides whether to
                // go on.
                if (!file.isDirectory()) {
                    file.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            
            final Bitmap bitmap = croppedBitmap;
            if (saveBitmap(bitmap, path)) {
                try {
                    // 1.生成初始化上传文件需要的数据
                    final long expiration = 8640000000L + System.currentTimeMillis();
                    UserInfoManager manager = UserInfoManager.getInstance();
                    MIUserInfo mizheUserInfo = manager.getUserInfo();
                    // Hashing the platform tag, the user id and the current time gives each upload
                    // a distinct file name.
                    String fileName = Md5Util.hash("Android" + mizheUserInfo.uid + String.valueOf(System.currentTimeMillis()));
                    // The remote path holds a year-month folder and records the crop's pixel size
                    // in the name, e.g. name_300x300.jpg.
                    final String savePath = String.format("/avatar/%s/%s_%dx%d.jpg",
                            MizheUtils.formatYyMm(System.currentTimeMillis() / 1000), fileName, bitmap.getWidth(), bitmap.getHeight());
                    // The policy binds the save path, the expiry and the bucket "mzimg"; the
                    // server signs this exact string, so the same policy must be sent unchanged
                    // with the upload.
                    String policy = UpyunSigner.buildPolicy(savePath, expiration, "mzimg");
                    final GetUpyunSignRequest uSignRequest = new GetUpyunSignRequest(policy);
                    final UpyunSignature mUpyunSignature = uSignRequest.execute();
                    final String signature = mUpyunSignature.sign;
                    /** 数据初始化完毕 */
                    
                    /** 上传文件至UPYUN */
                    final File imagePath = new File(Consts.tmpDir + "/mizhe_avatar.jpg");
                    final FileUploadRequest<Object> fileUploadRequest = new FileUploadRequest<Object>();
                    fileUploadRequest.setUrl("http://v0.api.upyun.com/mzimg/")
                        .putEntityParams("policy", policy)
                        .putEntityParams("signature", signature)
                        .putFileParams("file", imagePath);
                    fileUploadRequest.execute();
                    
                    // 3.向米折服务器提交修改读写成功，更新服务器头像，并获取头像路径
                    final UpdateAvatarRequest updateAvatarRequest = new UpdateAvatarRequest(savePath);
                    final CommonData commonData = updateAvatarRequest.execute();
                    
                    if (commonData.success) {
                        avatarUrl = commonData.data;
                    } else {
                        return uploadFailCode;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return uploadFailCode;
                }
                return successCode;
            } else {
                return saveFailCode;
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (bitmap != null) {
            bitmap.recycle();
        }
        super.onDestroy();
    }
}
