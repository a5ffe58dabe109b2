/*
 * Picture slots for a form, and the controller that runs a row of them. Each slot is a FrameLayout
 * that stacks a picture, a spinner and a delete mark, and applyState sets their visibility from
 * the slot's State. setState drops the stored address and path for Hidden and Ready, then tells
 * the controller's shared state listener. The controller hears taps and deletions through
 * ActionListener and starts uploads in onActivityResult, keeping uploaders and their callbacks in
 * two lists that are filled and cleared together. showInfos rebuilds a row from ImageInfo
 * snapshots: filled pictures first, then one Ready slot, then Hidden ones.
 */
package com.valsaro.mizhe.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.DisplayImageActivity;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.utils.Consts;
import com.valsaro.mizhe.utils.ImageUploader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One picture slot of a rating or after-sale form. A slot is hidden until the slots before it
 * are filled, then offers "add" (Ready); a chosen photo uploads (Uploading) and then shows with a
 * delete mark (Done). An {@link UploadImageViewController} runs a row of slots.
 */
public class UploadImageView extends FrameLayout {

    public enum State {
        Hidden, Ready, Uploading, Done
    }

    /** Taps on the slot and on its delete mark. */
    interface ActionListener {
        void onImageClick(UploadImageView view);

        void onImageDelete(UploadImageView view);
    }

    /** Told when a slot changes state and when it is tapped. */
    public interface UploadStateListener {
        void onStateChanged(UploadImageView view);

        void onViewClicked(UploadImageView view);
    }

    /** Asked to open the camera for a slot (after the permission check). */
    public interface ImageEventListener {
        void onCameraRequest(Activity activity, int group, int position);
    }

    public interface Callback extends ImageEventListener {
    }

    public interface CameraRequestCallback extends ImageEventListener {
    }

    /** A slot's state and picture, kept across a screen rebuild. */
    public static class ImageInfo implements Parcelable {
        public State state;
        public String url;
        public String path;

        public static final Parcelable.Creator CREATOR = new ImageInfoCreator();

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeString accepts null, so a slot without an address or path still writes three
            // strings.
            dest.writeString(state.name());
            dest.writeString(url);
            dest.writeString(path);
        }
    }

    /**
     * This field is package-visible so UploadImageLoadCallback can put the loaded bitmap into it.
     */
    final ImageView imageView;
    private final ImageView deleteView;
    private final ProgressBar progressBar;
    ActionListener actionListener;
    private UploadStateListener stateListener;
    private State state = State.Hidden;
    private String imageUrl;
    private String imagePath;

    public UploadImageView(Context context) {
        this(context, null);
    }

    public UploadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setContentDescription(context.getString(R.string.upload_image_add));
        imageView.setOnClickListener(new UploadImageClickListener(this));
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Children are added picture first, so FrameLayout draws the spinner and the delete mark
        // over the picture.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        deleteView = new ImageView(context);
        deleteView.setImageResource(R.drawable.ic_dialog_close);
        deleteView.setContentDescription(context.getString(R.string.upload_image_delete));
        deleteView.setOnClickListener(new UploadImageDeleteClickListener(this));
        addView(deleteView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        // The initial state is Hidden, so a new slot is GONE until something makes it Ready.
        applyState();
    }

    final void setStateListener(UploadStateListener listener) {
        stateListener = listener;
    }

    public final State getState() {
        return state;
    }

    public final void setState(State state) {
        this.state = state;
        // Hidden and Ready mean the slot is empty, so they drop the address and path. Uploading
        // and Done keep both.
        if (state == State.Hidden || state == State.Ready) {
            imageUrl = null;
            imagePath = null;
        }
        applyState();
        // The listener runs after the views are updated, so it sees the slot as it now looks.
        if (stateListener != null) {
            stateListener.onStateChanged(this);
        }
    }

    private void applyState() {
        setVisibility(state == State.Hidden ? GONE : VISIBLE);
        progressBar.setVisibility(state == State.Uploading ? VISIBLE : GONE);
        // The delete mark also shows while uploading, so deleting an uploading slot stops its
        // upload (see onImageDelete).
        deleteView.setVisibility(state == State.Uploading || state == State.Done ? VISIBLE : GONE);
        // Only Ready replaces the picture; Uploading and Done keep whatever bitmap was set last.
        if (state == State.Ready) {
            imageView.setImageResource(R.drawable.ic_upload_add);
        }
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    /** Keeps the uploaded picture's address and shows the picture from it. */
    public final void setImageUrl(String url) {
        imageUrl = url;
        // When the load finishes, the callback compares its url with the slot's current address. A
        // picture that arrives after the slot was cleared or refilled is not shown.
        FrescoHelper.newRequestWrapper().setUrl(url).setCallback(new UploadImageLoadCallback(this, url)).load();
    }

    public final String getImagePath() {
        return imagePath;
    }

    /** Shows the local picture at path, scaled down to the slot. */
    public final void setImagePath(String path) {
        imagePath = path;
        // An empty path is still stored, which clears it, but nothing is decoded and the previous
        // bitmap stays.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int size = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        // The loop doubles the sample size until the longer side falls to 400 or below. Example:
        // for 3000x2000 it tries 1, 2, 4, then 8, since 3000/4 = 750 and 3000/8 = 375, so the
        // bitmap is decoded at 375x250.
        while (size / options.inSampleSize > 400) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A file that cannot be decoded gives null, and the shown picture stays unchanged.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Cancel only closes the dialog, because its listener is null.
     */
    final void showConfirmDialog(int messageRes, DialogInterface.OnClickListener onConfirm) {
        new AlertDialog.Builder(getContext())
                .setMessage(messageRes)
                .setPositiveButton(R.string.dialog_ok, onConfirm)
                .setNegativeButton(R.string.dialog_cancel, null)
                .show();
    }

    final ImageInfo toInfo() {
        ImageInfo info = new ImageInfo();
        // A running upload cannot be kept in a snapshot, so Uploading is saved as Ready.
        info.state = state == State.Uploading ? State.Ready : state;
        info.url = imageUrl;
        info.path = imagePath;
        return info;
    }

    final void fromInfo(ImageInfo info) {
        // The state is set first because Hidden and Ready wipe the address and path. Setting those
        // afterwards keeps the snapshot's values.
        setState(info.state);
        setImageUrl(info.url);
        setImagePath(info.path);
    }

    /**
     * Runs a row of slots: opens the camera or gallery for the next empty one, uploads what comes
     * back, lets a filled slot be previewed or removed (the later pictures move up), and gives the
     * uploaded addresses to the form. Request codes carry the row (group), the action (1 camera,
     * 2 gallery, 3 checked picture) and the slot: group * 1000 + action * 100 + slot.
     */
    public static class UploadImageViewController implements ActionListener {

        final List<UploadImageView> imageViews = new ArrayList<>();
        /**
         * Both names refer to the same list.
         */
        final List<UploadImageView> views = imageViews;
        int requestBase;
        ImageEventListener pickListener;
        /**
         * uploads and callbacks are parallel: onActivityResult adds to both, and every clear
         * empties both.
         */
        private final List<ImageUploader> uploads = new ArrayList<>();
        private final List<UploadCallbackListener> callbacks = new ArrayList<>();
        /**
         * A single listener is shared by every slot in the row.
         */
        private final UploadImageStateListener stateListener = new UploadImageStateListener(this);

        public static int buildRequestCode(int group, int action, int position) {
            // Example: group 2, camera (1), slot 5 gives 2000 + 100 + 5 = 2105. This fits only
            // while the slot is below 100 and the action below 10.
            return group * 1000 + action * 100 + position;
        }

        public static int requestCode(int group, int action, int position) {
            return buildRequestCode(group, action, position);
        }

        public static int getRequestType(int requestCode) {
            // Example: 2105 % 1000 = 105, and 105 / 100 = 1, which is the camera.
            return requestCode % 1000 / 100;
        }

        public static int parseAction(int requestCode) {
            return getRequestType(requestCode);
        }

        /**
         * The order of addImageView calls is the slot order. A slot's index is its position in
         * request codes and in showInfos.
         */
        public final void addImageView(UploadImageView view) {
            imageViews.add(view);
            view.actionListener = this;
            view.setStateListener(stateListener);
            view.setState(State.Hidden);
        }

        public final UploadImageView getImageView(int position) {
            // An out-of-range position gives null, which onActivityResult ignores.
            return position >= 0 && position < imageViews.size() ? imageViews.get(position) : null;
        }

        public final void setIndex(int group) {
            requestBase = group;
        }

        public final void setActiveIndex(int group) {
            requestBase = group;
        }

        public final void setImageEventListener(ImageEventListener listener) {
            pickListener = listener;
        }

        @Override
        public final void onImageClick(UploadImageView view) {
            stateListener.onViewClicked(view);
        }

        /**
         * Removes a slot's picture (stopping its upload) and moves the later ones up; another slot's
         * running upload moves up with them and reports to the slot it lands in.
         */
        @Override
        public final void onImageDelete(UploadImageView view) {
            // cancelUploads stops every running upload, not just this slot's.
            if (view.getState() == State.Uploading) {
                cancelUploads();
            }
            List<ImageInfo> kept = new ArrayList<>();
            UploadImageView uploading = null;
            // Example: slots A Done, B Done, C Uploading, D Hidden. Deleting B keeps [A] and
            // remembers C.
            for (UploadImageView v : imageViews) {
                if (v != view && v.getState() == State.Done) {
                    kept.add(v.toInfo());
                } else if (v != view && v.getState() == State.Uploading) {
                    uploading = v;
                }
            }
            // a picture shown again as Done clears the running lists (onUploadDone), so they are kept
            List<ImageUploader> running = new ArrayList<>(uploads);
            List<UploadCallbackListener> bound = new ArrayList<>(callbacks);
            showInfos(kept);
            if (uploading != null) {
                // kept.size() is the first slot after the refilled pictures, which showInfos has
                // just made Ready. In the example it is slot 1, so C's callbacks now report to
                // slot 1 and C becomes Hidden.
                UploadImageView slot = imageViews.get(kept.size());
                for (UploadCallbackListener callback : bound) {
                    if (callback.view == uploading) {
                        callback.view = slot;
                    }
                }
                uploads.clear();
                uploads.addAll(running);
                callbacks.clear();
                callbacks.addAll(bound);
                // The lists are restored before this call. The new slot shows the spinner and
                // delete mark, and the slots after it stay Hidden.
                slot.setState(State.Uploading);
            }
        }

        private void showInfos(List<ImageInfo> infos) {
            for (int i = 0; i < imageViews.size(); i++) {
                UploadImageView v = imageViews.get(i);
                if (i < infos.size()) {
                    v.fromInfo(infos.get(i));
                } else {
                    // Only the first slot after the pictures is offered for adding. An empty list
                    // makes slot 0 Ready and hides all the others.
                    v.setState(i == infos.size() ? State.Ready : State.Hidden);
                }
            }
        }

        final void onUploadStarted(UploadImageView view) {
        }

        /**
         * Both lists are forgotten here without cancelling anything.
         */
        final void onUploadDone(UploadImageView view) {
            uploads.clear();
            callbacks.clear();
        }

        /** Shows the uploaded pictures full screen, starting at the tapped one. */
        final void openPreview(int position, Activity activity) {
            Intent intent = new Intent(activity, DisplayImageActivity.class);
            intent.putStringArrayListExtra("images", getImages());
            intent.putExtra("index", position);
            activity.startActivity(intent);
        }

        /** A photo came back for a slot: the camera's file, or the checked picture's address. */
        public final void onActivityResult(int requestCode, Intent data) {
            // The last two digits pick the slot, so 2105 gives slot 5.
            UploadImageView view = getImageView(requestCode % 100);
            if (view == null) {
                return;
            }
            String path;
            boolean isUri;
            // The camera, or a result without data, is read from the fixed file upload.jpg in
            // Consts.tmpDir. Otherwise the returned data string is passed as a URI.
            if (getRequestType(requestCode) == 1 || data == null || data.getData() == null) {
                path = new File(Consts.tmpDir, "upload.jpg").getAbsolutePath();
                isUri = false;
            } else {
                path = data.getDataString();
                isUri = true;
            }
            ImageUploader uploader = new ImageUploader(view.getContext());
            UploadCallbackListener callback = new UploadCallbackListener(this, view);
            uploader.setCallback(callback);
            uploads.add(uploader);
            callbacks.add(callback);
            // The slot shows the spinner and delete mark before compressAndUpload is called.
            view.setState(State.Uploading);
            uploader.compressAndUpload(path, isUri);
        }

        private void cancelUploads() {
            for (ImageUploader uploader : uploads) {
                uploader.cancelUpload();
            }
            uploads.clear();
            callbacks.clear();
        }

        /** Addresses of the uploaded pictures, in slot order. */
        public final ArrayList<String> getImages() {
            ArrayList<String> urls = new ArrayList<>();
            for (UploadImageView v : imageViews) {
                // Only Done slots with a non-empty address count, so a gap never adds an empty
                // entry.
                if (v.getState() == State.Done && !TextUtils.isEmpty(v.getImageUrl())) {
                    urls.add(v.getImageUrl());
                }
            }
            return urls;
        }

        public final ArrayList<String> getUploadedImages() {
            return getImages();
        }

        public final ArrayList<Uri> getImageUris() {
            ArrayList<Uri> uris = new ArrayList<>();
            for (String url : getImages()) {
                uris.add(Uri.parse(url));
            }
            return uris;
        }

        public final void restoreImageUris(List<Uri> uris) {
            if (uris == null) {
                return;
            }
            List<ImageInfo> infos = new ArrayList<>();
            for (Uri uri : uris) {
                ImageInfo info = new ImageInfo();
                // Restored pictures are Done with an address but no local path.
                info.state = State.Done;
                info.url = uri.toString();
                infos.add(info);
            }
            showInfos(infos);
        }

        public final ArrayList<ImageInfo> getSavedImages() {
            ArrayList<ImageInfo> infos = new ArrayList<>();
            for (UploadImageView v : imageViews) {
                // Only Done slots are saved; Uploading, Ready and Hidden ones are left out.
                if (v.getState() == State.Done) {
                    infos.add(v.toInfo());
                }
            }
            return infos;
        }

        public final void restoreImages(List<? extends Parcelable> saved) {
            if (saved == null) {
                return;
            }
            List<ImageInfo> infos = new ArrayList<>();
            for (Parcelable p : saved) {
                // Each element must be an ImageInfo, as getSavedImages gives; anything else fails
                // this cast.
                infos.add((ImageInfo) p);
            }
            showInfos(infos);
        }

        public final void release() {
            cancelUploads();
        }
    }
}
