/*
 * Scans QR codes from the camera preview. onResume opens the camera, and the preview starts once
 * both camera and surface exist, from onResume or surfaceCreated, whichever comes second; onPause
 * takes the camera down. Preview frames are decoded one at a time on an AsyncTask with ZXing. The
 * decoded text goes to QrConfig.resultHandler on the main thread unless scanning has been paused
 * by then.
 */
package com.valsaro.zxing;

import android.app.Activity;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * The QR scanner: shows the camera preview, decodes its frames with ZXing and hands the first
 * text found to QrConfig.resultHandler, which may pause scanning (pauseScanning) and resume it
 * later (restartScanning).
 */
@SuppressWarnings("deprecation")
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /** Boolean extra: show the tips image and guide text over the preview. */
    public static final String EXTRA_SHOW_TIPS = "show_tips";

    public interface ScanResultListener {
        void onScanResult(CaptureActivity activity, String text);
    }

    private Camera camera;
    private SurfaceHolder holder;
    /**
     * scanning is switched by pauseScanning and restartScanning. decoding is true while a frame is
     * being decoded.
     */
    private boolean scanning = true;
    private boolean decoding;
    /**
     * One reader serves every decode task; the decoding flag keeps it to one task at a time.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        SurfaceView preview = new SurfaceView(this);
        root.addView(preview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        if (getIntent().getBooleanExtra(EXTRA_SHOW_TIPS, false)) {
            LinearLayout tips = new LinearLayout(this);
            tips.setOrientation(LinearLayout.VERTICAL);
            tips.setGravity(Gravity.CENTER_HORIZONTAL);
            // A resource id of 0 means that part is not set and is left out.
            if (QrConfig.tipsImageRes != 0) {
                ImageView image = new ImageView(this);
                image.setImageResource(QrConfig.tipsImageRes);
                tips.addView(image);
            }
            if (QrConfig.guideMessageRes != 0) {
                TextView message = new TextView(this);
                message.setText(QrConfig.guideMessageRes);
                message.setTextColor(Color.WHITE);
                tips.addView(message);
            }
            // The tips are added after the preview, so they draw over it, pinned to the bottom.
            root.addView(tips, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        setContentView(root);
        holder = preview.getHolder();
        holder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open throws a RuntimeException when the camera cannot be opened; the screen
            // then stays black without scanning.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        // On the first resume the surface may not exist yet; surfaceCreated starts the preview
        // then.
        if (camera != null && holder.getSurface() != null && holder.getSurface().isValid()) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            // The frame callback is removed before stopping and releasing the camera. Setting
            // camera to null also makes surfaceCreated skip it.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            // no preview on this device
        }
    }

    public void pauseScanning() {
        scanning = false;
    }

    public void restartScanning() {
        scanning = true;
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        // Frames that arrive while a decode is running are dropped, not queued.
        if (!scanning || decoding || data == null) {
            return;
        }
        Camera.Size size = cam.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        decoding = true;
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    // The luminance is read from the start of the frame, which in the camera's
                    // default NV21 format is the Y plane. The whole frame is scanned, not
                    // mirrored.
                    PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                            0, 0, width, height, false);
                    Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                    return result.getText();
                } catch (Exception e) {
                    return null;
                } finally {
                    // decodeWithState keeps state between calls, so the reader is reset after each
                    // frame.
                    reader.reset();
                }
            }

            @Override
            protected void onPostExecute(String text) {
                // The flag is cleared on the main thread so the next frame can start. scanning is
                // checked again because scanning may have been paused during the decode.
                decoding = false;
                if (text != null && scanning && QrConfig.resultHandler != null) {
                    QrConfig.resultHandler.onScanResult(CaptureActivity.this, text);
                }
            }
        }.execute();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // A camera opened in onResume before the surface existed starts its preview here.
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }
}
