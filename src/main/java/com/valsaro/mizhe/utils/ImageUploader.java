/*
 * Reads an image from a file path or content URI, decodes it downsampled toward 480 by 800,
 * re-encodes it as a JPEG temp file and uploads that file to UpYun in the background.
 * compressAndUpload does the decoding and saving on the calling thread, then starts an
 * ImageUploadTask that first fetches upload parameters from the server and then posts the file
 * with the returned policy and signature. Results reach an UploadCallback, which only toasts by
 * default and can be replaced with setCallback. Each uploader keeps a single task: starting
 * another cancels the previous one, and cancelUpload cancels the current one.
 */
package com.valsaro.mizhe.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.UpyunParam;
import com.valsaro.mizhe.model.net.request.GetUpyunParamRequest;
import com.valsaro.mizhe.views.LoadingDialog;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片上传（压缩+又拍云上传）
 */
public class ImageUploader {

    /**
     * Used for the loading dialog and for opening content URIs through its ContentResolver.
     */
    protected Context context;

    public ImageUploader(Context context) {
        this.context = context;
    }

    /**
     * Handed to each new task when it is created, so setCallback must be called before
     * compressAndUpload to affect that upload.
     */
    private UploadCallback callback = new ToastUploadCallback(this);
    /**
     * The current in-flight task, cancelled and replaced by each new upload.
     */
    protected ImageUploadTask uploadTask;

    public interface UploadCallback {
        public void onSuccess(String file, String uri);

        public void onError(String msg);
    }

    /**
     * Used by tasks built with the index-based constructor, which report the uploaded uri together
     * with the caller's index instead of going through UploadCallback.
     */
    public interface UploadListener {
        public void onSucceeded(String uri, int index);

        public void onFailed();
    }

    /**
     * 设置上传回调
     */
    public final void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    /**
     * 压缩并上传
     *
     * @param isUri 路径是否为图片uri
     */
    public final void compressAndUpload(String path, boolean isUri) {
        Bitmap bitmap;
        //先压缩，再上传
        try {
            BitmapFactory.Options option = new BitmapFactory.Options();
            // First pass fills only outWidth and outHeight, without allocating pixels.
            option.inJustDecodeBounds = true;
            if (isUri) {
                decodeUri(path, option);
            } else {
                BitmapFactory.decodeFile(path, option);
            }
            final int height = option.outHeight;
            final int width = option.outWidth;
            int inSampleSize = 1;
            // The sample size is the smaller of the two rounded ratios against 800 tall and 480
            // wide; for example, height 3264 and width 2448 give round(4.08)=4 and round(5.1)=5,
            // so inSampleSize is 4. A narrow image 900 by 200 gives 1 and 0, and BitmapFactory
            // treats values below 1 as 1.
            if (height > 800 || width > 480) {
                final int heightRatio = Math.round((float) height / 800);
                final int widthRatio = Math.round((float) width / 480);
                inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            }
            option.inSampleSize = inSampleSize;
            // Second pass decodes the real pixels at the chosen sample size; a URI source is
            // opened again because decodeUri closed the first stream.
            option.inJustDecodeBounds = false;
            if (isUri) {
                bitmap = decodeUri(path, option);
            } else {
                bitmap = BitmapFactory.decodeFile(path, option);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            callback.onError("读取图片失败");
            ToastUtils.showToast("读取图片失败", Toast.LENGTH_SHORT);
            return;
        }
        // Decoding returns null rather than throwing when the data is not a readable image, so
        // this check covers non-image files.
        if (bitmap == null) {
            callback.onError("读取图片失败");
            ToastUtils.showToast("读取图片失败", Toast.LENGTH_SHORT);
            return;
        }
        // Every upload writes to the same file name under Consts.tmpDir, overwriting any earlier
        // one.
        if (!saveBitmap(bitmap, Consts.tmpDir + "upload.jpg", Bitmap.CompressFormat.JPEG)) {
            callback.onError("保存图片失败");
            ToastUtils.showToast("保存图片失败", Toast.LENGTH_SHORT);
        } else {
            // Cancelling the old task means only the newest upload reports back, because a
            // cancelled AsyncTask skips onPostExecute.
            if (uploadTask != null) {
                uploadTask.cancel(true);
            }
            uploadTask = new ImageUploadTask(context, "trade", bitmap.getWidth(), bitmap.getHeight(), ".jpg", Consts.tmpDir + "upload.jpg", callback);
            // Width and height are already passed to the task and it uploads the saved file, so
            // the bitmap can be released here.
            bitmap.recycle();
            uploadTask.execute();
        }
    }

    public final void cancelUpload() {
        if (uploadTask != null) {
            uploadTask.cancel(true);
        }
    }

    /**
     * Throws FileNotFoundException when the URI cannot be opened; otherwise the stream is closed
     * after decoding even if decoding throws.
     */
    private Bitmap decodeUri(String path, BitmapFactory.Options option) throws FileNotFoundException {
        InputStream in = context.getContentResolver().openInputStream(Uri.parse(path));
        try {
            return BitmapFactory.decodeStream(in, null, option);
        } finally {
            FileUtils.closeQuietly(in);
        }
    }

    private static boolean saveBitmap(Bitmap bitmap, String filename,
                                      Bitmap.CompressFormat format) {
        // Creates any missing parent folders from everything before the last separator, so the
        // temp directory need not exist beforehand.
        if (filename.contains(File.separator)) {
            // 如果包含文件夹路径，确保文件夹路径存在
            int lastSeperator = filename.lastIndexOf(File.separator);
            String folderPath = filename.substring(0, lastSeperator);
            File folder = new File(folderPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }
        }
        try {
            FileOutputStream outputStream = new FileOutputStream(filename);
            try {
                // JPEG quality 80; when compress reports failure the method returns false after
                // the finally block has closed the stream.
                if (!bitmap.compress(format, 80, outputStream)) {
                    return false;
                }
                outputStream.flush();
            } finally {
                outputStream.close();
            }
            return true;
        } catch (FileNotFoundException e) {
            LogUtils.logThrowable("ImageUploader", e);
        } catch (IOException e) {
            LogUtils.logThrowable("ImageUploader", e);
        }
        // Reached only after a logged FileNotFoundException or IOException.
        return false;
    }

    /**
     * 异步获取上传参数并且上传文件
     */
    protected static final class ImageUploadTask extends
            AsyncTask<Object, Object, CommonData> {

        /**
         * Filled from the server response on the background thread and read in onPostExecute for
         * the file and uri given to the callback.
         */
        private UpyunParam upyunParam;
        private String type; // trade
        private String suffix;
        private String filePath;
        private int width;
        private int height;
        private UploadCallback callback;
        private UploadListener listener;
        private int position;
        private LoadingDialog progressDialog;

        public ImageUploadTask(Context activity, String type, int width,
                               int height, String extension, String filePath, UploadCallback callback) {
            this.type = type;
            this.suffix = extension;
            this.filePath = filePath;
            this.width = width;
            this.height = height;
            this.callback = callback;
            // The dialog is created and shown in this constructor, so it must run on the UI
            // thread; the index-based constructor shows none.
            progressDialog = new LoadingDialog(activity, "正在上传中");
            if (progressDialog != null) {
                progressDialog.show();
            }
        }

        public ImageUploadTask(String type, int width, int height,
                               String extension, String filePath, int id, UploadListener listener) {
            this.type = type;
            this.suffix = extension;
            this.filePath = filePath;
            this.width = width;
            this.height = height;
            this.position = id;
            this.listener = listener;
        }

        @Override
        protected final CommonData doInBackground(Object... params) {
            return fetchParamsAndUpload();
        }

        /**
         * 从网络获取上传参数并且上传。
         */
        private CommonData fetchParamsAndUpload() {
            GetUpyunParamRequest request = new GetUpyunParamRequest();
            request.setUpsign(type, width, height, suffix);
            CommonData data = new CommonData();
            UpyunParam param;
            try {
                // A null result or any exception while fetching parameters ends the task with
                // success false and a message, without touching the file.
                param = request.execute();
                if (param == null) {
                    data.message = "获取上传参数失败";
                    return data;
                }
                upyunParam = param;
            } catch (Exception e) {
                e.printStackTrace();
                data.message = "获取上传参数失败";
                return data;
            }
            // Checked between the two network steps so a task cancelled during the parameter fetch
            // skips the upload; success then stays false.
            if (isCancelled()) {
                data.message = "任务被取消";
            } else {
                try {
                    if (!uploadFile(filePath, param)) {
                        data.message = "上传图片失败,请重试";
                        return data;
                    }
                } catch (Exception e) {
                    // An exception on the first upload attempt triggers exactly one retry, while a
                    // plain false result is not retried.
                    e.printStackTrace();
                    try {
                        if (!uploadFile(filePath, param)) {
                            data.message = "上传图片失败,请重试";
                            return data;
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        data.message = "上传图片失败,请重试";
                        return data;
                    }
                }
                data.success = true;
            }
            return data;
        }

        private static boolean uploadFile(String filePath, UpyunParam param)
                throws Exception {
            boolean result = false;
            if (param == null || TextUtils.isEmpty(filePath)) {
                return false;
            }
            File file = new File(filePath);
            if (file.exists()) {
                // The bucket comes from the server parameters, and the request body carries
                // policy, signature and the file itself.
                String url = "http://v0.api.upyun.com/" + param.bucket
                        + "/";
                NetRequest request = new NetRequest();
                request.type(NetRequest.RequestType.UPLOAD)
                        .url(url);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("policy", param.policy);
                map.put("signature", param.sign);
                map.put("file", file);
                request.body(map);
                Response response = null;
                response = NetClient
                        .executeSync(request);

                // Success means a 2xx response; a missing file or null response leaves the result
                // false, and any response that did arrive has its body closed.
                if (response != null && response.isSuccessful()) {
                    result = true;
                }
                if (response != null) {
                    response.body().close();
                }
            }
            return result;
        }

        @Override
        protected void onCancelled() {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
            progressDialog = null;
        }

        @Override
        protected final void onPostExecute(CommonData data) {
            if (isCancelled()) {
                return;
            }
            if (null != callback) {
                // upyunParam is set whenever success is true, because success is only set after
                // parameters were fetched.
                if (data.success) {
                    callback.onSuccess(upyunParam.file, upyunParam.uri);
                } else {
                    callback.onError(data.message);
                }
                // Cleared so the finished task no longer holds the callback.
                callback = null;
            }

            if (null != listener) {
                if (data.success) {
                    listener.onSucceeded(upyunParam.uri, position);
                } else {
                    listener.onFailed();
                }
                callback = null;
            }
            try {
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
            } catch (Exception e) {
            }
            progressDialog = null;
        }

    }
}
