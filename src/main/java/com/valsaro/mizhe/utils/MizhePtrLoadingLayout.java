/*
 * Header or footer view for a pull-to-refresh list. The constructor inflates a horizontal or
 * vertical layout, chooses labels and gravity from the pull mode, and builds a pair of rotate
 * animations. The pull-to-refresh widget then drives the view through pullToRefresh,
 * releaseToRefresh, refreshing and reset; these change the label text and switch between the arrow
 * image and the progress bar. The flip and its reverse are linked through the arrow's current
 * animation, so pullToRefresh only undoes a flip that releaseToRefresh started.
 */
package com.valsaro.mizhe.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation;
import com.handmark.pulltorefresh.library.internal.BaseLoadingLayout;
import com.valsaro.mizhe.R;

public class MizhePtrLoadingLayout extends BaseLoadingLayout {

    /**
     * Milliseconds for each flip of the arrow, forward or back.
     */
    static final int FLIP_ANIMATION_DURATION = 150;

    static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();

    private FrameLayout mInnerLayout;

    protected final ImageView mHeaderImage;
    protected final ImageView mRefreshImage;
    protected final ProgressBar mHeaderProgress;

    private final TextView mHeaderText;
    private CharSequence mPullLabel;
    private CharSequence mRefreshingLabel;
    private CharSequence mReleaseLabel;

    private final Animation mRotateAnimation, mResetRotateAnimation;

    public MizhePtrLoadingLayout(Context context, Mode mode, Orientation scrollDirection, AttributeSet attrs) {
        super(context, mode, scrollDirection, attrs);
        // Any orientation other than HORIZONTAL gets the vertical layout.
        switch (scrollDirection) {
            case HORIZONTAL:
                LayoutInflater.from(context).inflate(com.valsaro.mizhe.R.layout.ptr_mizhe_horizontal_header, this);
                break;
            case VERTICAL:
            default:
                LayoutInflater.from(context).inflate(com.valsaro.mizhe.R.layout.ptr_mizhe_vertical_header, this);
                break;
        }
        // Every child view is looked up inside fl_inner, so both layouts must contain that frame
        // and these ids; if one is missing, findViewById returns null and the first use throws.
        mInnerLayout = (FrameLayout) findViewById(R.id.fl_inner);
        mHeaderText = (TextView) mInnerLayout.findViewById(R.id.pull_to_refresh_text);
        mHeaderProgress = (ProgressBar) mInnerLayout.findViewById(R.id.pull_to_refresh_progress);
        mRefreshImage = (ImageView) mInnerLayout.findViewById(R.id.pull_to_refresh_image);
        mHeaderImage = (ImageView) mInnerLayout.findViewById(R.id.iv_header);

        final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mInnerLayout.getLayoutParams();

        // Gravity pins the inner frame to the side facing the list content: a footer
        // (PULL_FROM_END) sits at the top or left of its container, a header at the bottom or
        // right.
        switch (mode) {
            case PULL_FROM_END:
                lp.gravity = scrollDirection == Orientation.VERTICAL ? Gravity.TOP : Gravity.LEFT;
                // Load in labels
                mPullLabel = "上拉加载…";
                mRefreshingLabel = "正在载入…";
                mReleaseLabel = "放开加载…";
                break;

            case PULL_FROM_START:
            default:
                lp.gravity = scrollDirection == Orientation.VERTICAL ? Gravity.BOTTOM : Gravity.RIGHT;
                // Load in labels
                mPullLabel = "下拉刷新…";
                mRefreshingLabel = "正在载入…";
                mReleaseLabel = "放开刷新…";
                break;
        }
        // Runs after the labels are set, so the view starts with the pull label, the progress bar
        // gone and the arrow visible. It runs before the animations exist, which is fine because
        // reset only clears whatever is attached to the arrow.
        reset();

        // Index 0 of the PullToRefreshMizhe styleable is read as an optional drawable for
        // mHeaderImage; recycle is called once the value has been read.
        final TypedArray attrs2 = context.obtainStyledAttributes(attrs, R.styleable.PullToRefreshMizhe);

        if (attrs2.hasValue(0)) {
            mHeaderImage.setImageDrawable(attrs2.getDrawable(0));
        }
        attrs2.recycle();
        // A header arrow turns through -180 degrees and a footer arrow through 180, so the two
        // flip in opposite directions; both pivot on the image centre (0.5, 0.5 relative to
        // itself).
        int rotateAngle = 180;
        if (mode == Mode.PULL_FROM_START) {
            rotateAngle = -180;
        }
        mRotateAnimation = new RotateAnimation(0, rotateAngle, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        mRotateAnimation.setDuration(FLIP_ANIMATION_DURATION);
        // fillAfter keeps the arrow in its flipped position after the 150 ms run instead of
        // snapping back.
        mRotateAnimation.setFillAfter(true);

        // Runs from the flipped angle back to 0, the inverse of mRotateAnimation.
        mResetRotateAnimation = new RotateAnimation(rotateAngle, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mResetRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        mResetRotateAnimation.setDuration(FLIP_ANIMATION_DURATION);
        mResetRotateAnimation.setFillAfter(true);
    }

    @Override
    public void onPull(float scaleOfLayout) {
    }

    @Override
    public void pullToRefresh() {
        if (null != mHeaderText) {
            mHeaderText.setText(mPullLabel);
        }
        // Reverses the arrow only when it is currently flipped, that is, when the user pulled past
        // the release point and then back; during a first pull no flip is attached and the arrow
        // stays still.
        if (mRotateAnimation == mRefreshImage.getAnimation()) {
            mRefreshImage.startAnimation(mResetRotateAnimation);
        }
    }

    @Override
    public void releaseToRefresh() {
        if (null != mHeaderText) {
            mHeaderText.setText(mReleaseLabel);
        }

        mRefreshImage.startAnimation(mRotateAnimation);
    }

    @Override
    public void refreshing() {
        if (null != mHeaderText) {
            mHeaderText.setText(mRefreshingLabel);
        }
        // The arrow's animation is cleared and the arrow hidden while the progress spinner shows
        // in its place.
        mRefreshImage.clearAnimation();
        mRefreshImage.setVisibility(View.INVISIBLE);
        mHeaderProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void reset() {
        if (null != mHeaderText) {
            mHeaderText.setText(mPullLabel);
        }
        // Clearing the animation drops the filled-after flip, so the arrow is unrotated again for
        // the next pull.
        mRefreshImage.clearAnimation();
        mHeaderProgress.setVisibility(View.GONE);
        mRefreshImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void headerScroll(Orientation direction, int scrollValue) {

    }
}
