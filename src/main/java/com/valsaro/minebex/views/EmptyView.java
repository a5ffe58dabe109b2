/*
 * Placeholder panel that shows one of several states (loading, network error, empty, message with
 * button) inside a layout inflated from empty_view. Every public show method ends in showContent,
 * which reads sentinel codes. For imgRes, -1 hides the image, 0 gives the XML error image, -2 the
 * XML empty image, and any other value is a resource. For subline, -1 hides and 0 gives a stub
 * text. For btnMsg, -1 hides the button. The many alias methods only forward to showNetworkError,
 * showMessage, showWithAction or showWithDefaults.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valsaro.mizhe.R;

/**
 * 空白页，包含图片、标题、副标题、按钮和加载进度
 * 显示按钮时点击按钮触发动作，没有显示按钮时整个空白页可点击触发动作
 */
public class EmptyView extends LinearLayout {
    private CustomImageView imageView;
	private TextView titleView;
	private TextView subtitleView;
	private Button actionButton;
	private ProgressBar progressBar;
	/**
	 * Read from the FrameResource attributes. They stay 0 when the view is built without
	 * attributes, so imgRes codes 0 and -2 then set resource 0.
	 */
	private int emptyImageRes;
	private int errorImageRes;

	public EmptyView(Context context) {
		super(context);
		initViews(context, null, 0);
	}

	public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs, 0);
	}
	
	public EmptyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context, attrs, defStyle);
	}
	
	private void initViews(Context context, AttributeSet attrs, int defStyle) {
		LayoutInflater.from(getContext()).inflate(R.layout.empty_view, this);
		imageView = (CustomImageView) findViewById(R.id.img_empty);
		// defaultListener is read only here, so it must be assigned before the view is built.
		// While it is non-null, LockableImageView ignores every setImageResource call below, and
		// the image stays as the layout defined it.
		imageView.setLockListener(defaultListener);
		titleView = (TextView) findViewById(R.id.tv_empty);
		subtitleView = (TextView) findViewById(R.id.tv_empty_sub);
		actionButton = (Button) findViewById(R.id.btn_empty);
		progressBar = (ProgressBar) findViewById(R.id.pb_empty_progress);
		if (attrs != null) {
			TypedArray frameRes = context.obtainStyledAttributes(attrs, R.styleable.FrameResource, defStyle, 0);
			errorImageRes = frameRes.getResourceId(R.styleable.FrameResource_empty_error_img, 0);
			emptyImageRes = frameRes.getResourceId(R.styleable.FrameResource_empty_emp_img, 0);
			frameRes.recycle();
			
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EmptyView, defStyle, 0);
			int w = ta.getDimensionPixelOffset(R.styleable.EmptyView_empty_img_width, 0);
			int h = ta.getDimensionPixelOffset(R.styleable.EmptyView_empty_img_height, 0);
			// A size is applied only if at least one dimension is given; a missing one becomes
			// WRAP_CONTENT. Example: width 80px with no height gives (80, WRAP_CONTENT).
			if (w != 0 || h != 0) {
				w = (w == 0)? LayoutParams.WRAP_CONTENT: w;
				h = (h == 0)? LayoutParams.WRAP_CONTENT: h;
				LayoutParams lp = new LayoutParams(w, h);
				imageView.setLayoutParams(lp);
			}
			ta.recycle();
		}
	}

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

	/**
	 * showContent always hides the progress bar, so it must be shown again after that call. The
	 * state shows the error image, the fetching hint and nothing clickable.
	 */
	public final void showLoading() {
		showWithDefaults(0, R.string.hint_fetching, -1, -1, null);
		progressBar.setVisibility(VISIBLE);
	}
	
	/**
	 * Codes used: 0 gives the error image and the default title, 0 gives the stub subtitle, and -1
	 * means no button. So the whole panel becomes the click target for action.
	 */
	public final void showNetworkError(OnClickListener action) {
		showWithDefaults(0, 0, 0, -1, action);
	}

	/**
	 * Empty image, title from messageRes, no subtitle, and a button that carries the action.
	 */
	public final void showWithAction(int messageRes, int buttonTextRes, OnClickListener action) {
		showWithDefaults(-2, messageRes, -1, buttonTextRes, action);
	}

	/**
	 * @param imgRes
	 *            -1为隐藏图片
	 * @param line1
	 *            显示的文字
	 * @param line2
	 *            显示在图片下方，-1为隐藏
	 * @param btnMsg
	 *            按钮文字，-1为隐藏按钮
	 * @param action
	 *            点击的监听
	 */
	public final EmptyView showWithDefaults(int imgRes, int line1,
									   int line2, int btnMsg, OnClickListener action) {
		// line1 has no hide value: 0 selects the built-in title, and any other value must be a
		// valid string resource.
		return showContent(imgRes, line1 == 0 ? "网络不给力" : getContext().getString(line1), line2, btnMsg, action);
	}

	public final void showMessage(String message, int buttonAction, OnClickListener action){
		showContent(-2, message, -1, buttonAction, action);
	}

	/**
	 * When btnMsg is not -1, it must be a valid string resource, because setText(int) resolves it.
	 */
	public final EmptyView showContent(int imgRes, String content, int subline,
									   int btnMsg, OnClickListener action) {
		this.setVisibility(VISIBLE);
		if (imgRes == -1) {
			imageView.setVisibility(GONE);
		} else if (imgRes == 0) {
			imageView.setVisibility(VISIBLE);
			imageView.setImageResource(errorImageRes);
		} else if (imgRes == -2) {
			imageView.setVisibility(VISIBLE);
			imageView.setImageResource(emptyImageRes);
		} else {
			imageView.setVisibility(VISIBLE);
			imageView.setImageResource(imgRes);
		}

		if (TextUtils.isEmpty(content)) {
			titleView.setVisibility(GONE);
		} else {
			titleView.setVisibility(VISIBLE);
			titleView.setText(content);
		}

		if (subline == -1) {
			subtitleView.setVisibility(GONE);
		} else if (subline == 0) {
			subtitleView.setVisibility(VISIBLE);
			subtitleView.setText(R.string.load_failed_stub);
		} else {
			subtitleView.setVisibility(VISIBLE);
			subtitleView.setText(subline);
		}

		if (btnMsg != -1) {
			actionButton.setVisibility(VISIBLE);
			actionButton.setText(btnMsg);
			actionButton.setOnClickListener(action);
			// With a button shown, the panel's own click listener is cleared, so a listener from
			// an earlier state does not stay active.
			this.setOnClickListener(null);
		} else {
			actionButton.setVisibility(GONE);
			// A null action here clears any listener from an earlier state.
			this.setOnClickListener(action);
		}

		progressBar.setVisibility(GONE);
		return this;
	}

	/**
	 * Shared by every EmptyView built after it is set.
	 */
	public static LockableImageView.LockListener defaultListener;
	public static final int NETWORK_ERROR = 1;

	public final void hide() {
		setVisibility(GONE);
	}

	public final void resetAsFetching() {
		showLoading();
	}

	/**
	 * This and the next four one-argument methods all show the network-error state. Even
	 * setRetryListener makes the panel visible instead of only storing the listener.
	 */
	public final void showError(OnClickListener action) {
		showNetworkError(action);
	}

	public final void showRetry(OnClickListener action) {
		showNetworkError(action);
	}

	public final void resetAsFailed(OnClickListener action) {
		showNetworkError(action);
	}

	public final void setRetryListener(OnClickListener action) {
		showNetworkError(action);
	}

	public final void show(OnClickListener action) {
		showNetworkError(action);
	}

	public final void showNetErr() {
		showNetworkError(null);
	}

	/**
	 * Only NETWORK_ERROR has an effect; any other type leaves the panel unchanged.
	 */
	public final void setErrorType(int type) {
		if (type == NETWORK_ERROR) {
			showNetworkError(null);
		}
	}

	/**
	 * The next show call replaces this listener, because showContent always sets or clears it.
	 */
	public final void setOnEmptyClickListener(OnClickListener action) {
		setOnClickListener(action);
	}

	public final void showEmpty() {
		// Shows the empty image alone and removes any click action.
		showContent(-2, null, -1, -1, null);
	}

	public final void showEmpty(String message, int buttonAction, OnClickListener action) {
		showMessage(message, buttonAction, action);
	}

	public final void showEmptyText(String message, int buttonAction, OnClickListener action) {
		showMessage(message, buttonAction, action);
	}

	public final void showEmptyMessage(String message, int buttonAction, OnClickListener action) {
		showMessage(message, buttonAction, action);
	}

	public final void show(String message, int buttonAction, OnClickListener action) {
		showMessage(message, buttonAction, action);
	}

	public final void showEmpty(int messageRes, int buttonTextRes, OnClickListener action) {
		showWithAction(messageRes, buttonTextRes, action);
	}

	public final void show(int messageRes, int buttonTextRes, OnClickListener action) {
		showWithAction(messageRes, buttonTextRes, action);
	}

	public final EmptyView showEmpty(int imgRes, int line1, int line2, int btnMsg, OnClickListener action) {
		return showWithDefaults(imgRes, line1, line2, btnMsg, action);
	}

	public final EmptyView showState(int imgRes, int line1, int line2, int btnMsg, OnClickListener action) {
		return showWithDefaults(imgRes, line1, line2, btnMsg, action);
	}

	public final EmptyView resetAsEmpty(int imgRes, int line1, int line2, int btnMsg, OnClickListener action) {
		return showWithDefaults(imgRes, line1, line2, btnMsg, action);
	}
	public final EmptyView reset(int imgRes, int line1, int line2, int btnMsg, OnClickListener action) {
		return showWithDefaults(imgRes, line1, line2, btnMsg, action);
	}
}
