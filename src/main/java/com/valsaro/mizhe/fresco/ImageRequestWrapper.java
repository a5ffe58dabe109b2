/*
 * Fluent request builder for one image. Callers set a URL, size suffix, image type, placeholder,
 * scale, circle rounding, fade and GIF autoplay. They then either call into, to show the image in
 * a SimpleDraweeView through FrescoHelper.display, or call load or fetch, to decode a bitmap
 * delivered to ImageLoadCallback by BitmapCallbackSubscriber. Both paths first rewrite the URL by
 * replacing whatever follows its last "!" with the chosen suffix. The config lives in a static
 * field that every constructor overwrites, so all wrappers share the most recently passed config.
 */
package com.valsaro.mizhe.fresco;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.Map;

public final class ImageRequestWrapper {

    private ResizeOptions resizeOptions;
    private String suffix = null;
    private String url;
    /**
     * These suffixes are fixed once, when the class is initialized, from what supportsWebp returns
     * at that moment. setSize checks it again on every call.
     */
    public static final String SIZE_100 = supportsWebp() ? "!100x100.webp" : "!100x100.jpg";
    public static final String SIZE_160 = supportsWebp() ? "!160x160.webp" : "!160x160.jpg";
    public static final String SIZE_320 = supportsWebp() ? "!320x320.webp" : "!320x320.jpg";
    public static final String SIZE_450 = supportsWebp() ? "!450x450.webp" : "!450x450.jpg";
    public static final String SIZE_640 = supportsWebp() ? "!640x640.webp" : "!640x640.jpg";
    public static final String SIZE_960 = supportsWebp() ? "!960x960.webp" : "!960x960.jpg";
    public static final String SIZE_1080 = supportsWebp() ? "!1080.webp" : "!1080.jpg";
    public static final String SIZE_640_WIDTH = supportsWebp() ? "!640.webp" : "!640.jpg";

    private ImageRequest.ImageType imageType = ImageRequest.ImageType.DEFAULT;
    /**
     * 0 means no placeholder has been chosen; into then falls back to the config's small size.
     */
    private int placeholderResId = 0;
    /**
     * FrescoHelper.display uses this only for the placeholder image, not for the loaded image.
     */
    private ScalingUtils.ScaleType scaleType = null;
    private boolean autoPlay;//是否自动播放gif

    public enum PlaceHolderSize {
        Size_Micro, Size_Small, Size_Middle, Size_Large
    }

    private static ImageConfig config = null;

    public ImageRequestWrapper(ImageConfig config) {
        this.config = config;
    }

    /**
     * Null and empty both become "", so into and load can call string methods on url once this has
     * run.
     */
    public ImageRequestWrapper setUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            this.url = "";
        } else {
            this.url = url;
        }
        return this;
    }

    public ImageRequestWrapper setSize(String size) {
        // For example, setSize("200x200") gives "!200x200.webp" when WebP is enabled and
        // "!200x200.jpg" otherwise.
        this.suffix = "!" + size + (supportsWebp() ? ".webp" : ".jpg");
        return this;
    }

    public ImageRequestWrapper setSize160() {
        this.suffix = SIZE_160;
        return this;
    }

    public ImageRequestWrapper setSize320() {
        suffix = SIZE_320;
        return this;
    }

    public ImageRequestWrapper setSize640Width() {
        suffix = SIZE_640_WIDTH;
        return this;
    }

    public ImageRequestWrapper setDefaultImageType() {
        imageType = ImageRequest.ImageType.DEFAULT;
        return this;
    }

    public ImageRequestWrapper setSmallImageType() {
        imageType = ImageRequest.ImageType.SMALL;
        return this;
    }

    public ImageRequest.ImageType getImageType() {
        return imageType;
    }

    public ImageRequestWrapper setPlaceholderResId(int placeholderResId) {
        this.placeholderResId = placeholderResId;
        return this;
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public ImageRequestWrapper setScaleType(ScalingUtils.ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public ImageRequestWrapper setPlaceholderSize(PlaceHolderSize placeholderSize) {
        // Nothing changes unless all four keys are present; a missing or partial map leaves the
        // placeholder and scale untouched.
        boolean hasConfig = config.getPlaceholderSizes() != null && config.getPlaceholderSizes().get("micro") != null && config.getPlaceholderSizes().get("small") != null && config.getPlaceholderSizes().get("middle") != null && config.getPlaceholderSizes().get("large") != null;
        if (hasConfig) {
            Map<String, Integer> placeholderSizes = config.getPlaceholderSizes();
            switch (placeholderSize) {
                case Size_Micro:
                    this.placeholderResId = placeholderSizes.get("micro");
                    break;
                case Size_Small:
                    this.placeholderResId = placeholderSizes.get("small");
                    break;
                case Size_Middle:
                    this.placeholderResId = placeholderSizes.get("middle");
                    break;
                case Size_Large:
                    this.placeholderResId = placeholderSizes.get("large");
                    break;
            }
            // This overrides any earlier scale, such as the one from centerCrop, so the order in
            // which these setters are called matters.
            this.scaleType = ScalingUtils.ScaleType.CENTER;
        }

        return this;
    }

    public ScalingUtils.ScaleType getScaleType() {
        return scaleType;
    }

    public String getUrl() {
        return url;
    }

    public void into(SimpleDraweeView target) {
        if (!TextUtils.isEmpty(suffix)) {
            // Replaces the text after the last "!". For example, "a.jpg!100x100.jpg" with SIZE_320
            // becomes "a.jpg" plus SIZE_320, and calling into again gives the same url.
            if (url.contains("!")) {
                url = url.substring(0, url.lastIndexOf("!"));
            }
            url += suffix;
        }

        // This default also sets the CENTER scale, replacing any scale chosen earlier, but only if
        // the config holds all four sizes.
        if (placeholderResId == 0) {
            setPlaceholderSize(PlaceHolderSize.Size_Small);
        }

        // Rounding and fade are set on the target's hierarchy, so they stay on that view for its
        // later requests too.
        if (roundAsCircle) {
            target.getHierarchy().setRoundingParams(com.facebook.drawee.generic.RoundingParams.asCircle());
        }
        if (fadeDuration >= 0) {
            target.getHierarchy().setFadeDuration(fadeDuration);
        }
        FrescoHelper.display(this, target, autoPlay);
    }

    public ImageRequestWrapper setAutoPlay() {
        this.autoPlay = true;
        return this;
    }

    private static boolean supportsWebp() {
        // Reads the store's isEnabled flag. With no config or no store, the JPEG suffixes are
        // used.
        return config != null && config.getErrorReporter() != null && config.getErrorReporter().isEnabled();
    }


    public interface ImageLoadCallback {
        void onSuccess(Bitmap bitmap);

        void onFailure();
    }

    private ImageLoadCallback callback = null;

    public ImageRequestWrapper setCallback(ImageLoadCallback callback) {
        this.callback = callback;
        return this;
    }

    public ImageLoadCallback getCallback() {
        return callback;
    }

    public void load() {
        // Unlike into, this applies the suffix only to a non-empty url.
        if (!TextUtils.isEmpty(suffix) && !TextUtils.isEmpty(url)) {
            if (url.contains("!")) {
                url = url.substring(0, url.lastIndexOf("!"));
            }
            url += suffix;
        }

        // Without a url or a callback, nothing is fetched and the callback is never called.
        if (this == null
                || TextUtils.isEmpty(url) || callback == null) return;

        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        if (resizeOptions != null) {
            builder.setResizeOptions(resizeOptions);
        }
        ImageRequest request = builder.build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // The wrapper itself serves as the caller context, and results arrive on the UI thread
        // through the immediate executor.
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(request, this);
        dataSource.subscribe(new BitmapCallbackSubscriber(this), UiThreadImmediateExecutorService.getInstance());
    }

    // Fluent forms of the setters above, as the group-buy screens call them.
    private boolean roundAsCircle;
    /**
     * -1 leaves the hierarchy's fade as it is; fade sets 300 ms, and noFade sets 0, which turns
     * the fade off.
     */
    private int fadeDuration = -1;

    /**
     * Only sets the URL; the no-argument load is the one that fetches.
     */
    public ImageRequestWrapper load(String url) {
        return setUrl(url);
    }

    public ImageRequestWrapper url(String url) {
        return setUrl(url);
    }

    public ImageRequestWrapper centerCrop() {
        return setScaleType(ScalingUtils.ScaleType.CENTER_CROP);
    }

    public ImageRequestWrapper placeholder(int resId) {
        return setPlaceholderResId(resId);
    }

    public ImageRequestWrapper withPlaceholder(int resId) {
        return setPlaceholderResId(resId);
    }

    /** Placeholder and scale from the config, as into() would pick them. */
    public ImageRequestWrapper withDefaultOptions() {
        return setPlaceholderSize(PlaceHolderSize.Size_Small);
    }

    public ImageRequestWrapper applyDefaultOptions() {
        return withDefaultOptions();
    }

    /**
     * Uses the config's middle-size placeholder with the CENTER scale, when the config has all
     * four sizes.
     */
    public ImageRequestWrapper asProductImage() {
        return setPlaceholderSize(PlaceHolderSize.Size_Middle);
    }

    public ImageRequestWrapper applyItemOptions() {
        return asProductImage();
    }

    /**
     * Because a placeholder is set, into skips the small-size default, so this placeholder gets no
     * scale type unless one is set separately.
     */
    public ImageRequestWrapper asAvatar() {
        roundAsCircle = true;
        return setPlaceholderResId(com.valsaro.mizhe.R.mipmap.avatar_default);
    }

    public ImageRequestWrapper circle() {
        roundAsCircle = true;
        return this;
    }

    public ImageRequestWrapper fade() {
        fadeDuration = 300;
        return this;
    }

    public ImageRequestWrapper fadeIn() {
        return fade();
    }

    public ImageRequestWrapper noFade() {
        fadeDuration = 0;
        return this;
    }

    public ImageRequestWrapper listener(ImageLoadCallback callback) {
        return setCallback(callback);
    }

    /** Loads the bitmap for the callback, without a view. */
    public void fetch() {
        // Same rules as load: it needs a non-empty url and a callback.
        load();
    }
}
