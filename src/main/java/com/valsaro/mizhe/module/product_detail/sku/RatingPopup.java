/*
 * Full-screen popup listing a product's ratings, with a score header, a tag filter row and a paged
 * list. The constructor builds the views, wires the click, scroll and load-more listeners, sends
 * the first page request and registers on the default EventBus. Its package-private fields are
 * state shared with the listener classes: request and page track paging, hasMore gates further
 * loads, tagId filters and tagsLoaded keeps the tag row from being refilled. release unregisters
 * from EventBus and finishes the pending request.
 */
package com.valsaro.mizhe.module.product_detail.sku;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.data.CountHolder;
import com.valsaro.mizhe.module.product_detail.ProductDetailActivity;
import com.valsaro.mizhe.module.product_detail.adapter.RatingAdapter;
import com.valsaro.mizhe.module.product_detail.model.ItemDetail;
import com.valsaro.mizhe.module.product_detail.model.RatingList;
import com.valsaro.mizhe.module.product_detail.request.GetRatingRequest;
import com.valsaro.mizhe.module.product_detail.view.RatingLabelLayout;
import com.valsaro.mizhe.net.ApiRequestDispatcher;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.views.NestedListView;

import java.util.ArrayList;

public final class RatingPopup extends PopupWindow implements RatingLabelLayout.OnTagSelectedListener {
    RatingAdapter adapter;
    ProductDetailActivity activity;
    boolean hasMore;
    private View contentView;
    protected TextView titleView;
    TextView noticeView;
    EmptyView emptyView;
    ItemDetail itemDetail;
    NestedListView listView;
    TextView scoreView;
    RatingBar ratingBar;
    /**
     * -1 means no tag filter; onTagSelected replaces it and reloads.
     */
    int tagId = -1;
    boolean tagsLoaded = false;
    RatingLabelLayout tagLayout;
    ImageView arrowView;
    private ImageView moreButton;
    private LinearLayout headerLayout;
    int productId;
    /**
     * The one rating request in use, shared by page-1 reloads and load-more; its isFinished flag
     * decides whether load-more may start another.
     */
    GetRatingRequest request;
    /**
     * Last page loaded: 0 until the first response, then set to 1 and incremented for each later
     * page that succeeds.
     */
    int page;
    /**
     * Field initializers run before the constructor body, so both listeners exist when
     * reloadRatings dispatches the first request.
     */
    private RequestListener<RatingList> firstPageListener =
            new RatingLoadListener(this);
    RequestListener<RatingList> morePageListener =
            new RatingMoreLoadListener(this);

    public RatingPopup(Context context, int iid) {
        super();
        // context must be a ProductDetailActivity; any other Context fails this cast.
        this.activity = (ProductDetailActivity) context;
        this.contentView =
                LayoutInflater.from(this.activity).inflate(R.layout.layout_nested_list_view, null);
        this.productId = iid;
        setContentView(this.contentView);
        Rect outRect = new Rect();
        this.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        // The top of the visible display frame is the height taken by the status bar, subtracted
        // from the popup height below.
        int titleBarHeight = outRect.top;
        setWidth(MizheUtils.getScreenWidth());
        // Example: on a 1920 px screen, if dpToPx(48) returns 144 and the status bar is 72 px, the
        // height is 1920 - 144 - 72 - 1 = 1703 px.
        setHeight(MizheUtils.getScreenHeight() - MizheUtils.dpToPx(48.0f) - titleBarHeight - 1);
        update();
        setAnimationStyle(R.style.WindowRatingDialogAnimation);
        // productId is overwritten with the activity's id, so the iid argument only holds until
        // this line.
        this.productId = this.activity.getProductId();
        this.itemDetail = this.activity.getItemDetail();
        this.moreButton = (ImageView) this.contentView.findViewById(R.id.iv_actbar_more);
        this.headerLayout = (LinearLayout) this.contentView.findViewById(R.id.ll_header_click);
        this.headerLayout.setOnClickListener(new RatingCloseListener(this));
        this.moreButton.setOnClickListener(new RatingMoreClickListener(this));
        this.titleView = (TextView) this.contentView.findViewById(R.id.tv_product_rating_title);
        this.noticeView = (TextView) this.contentView.findViewById(R.id.tv_notice);
        // Items whose event type is "tuan" get their own no-rating text; all others get the
        // general one.
        if (TextUtils.equals(this.itemDetail.mEventType, "tuan")) {
            this.noticeView.setText(R.string.no_rating_tuan);
        } else {
            this.noticeView.setText(R.string.no_rating);
        }
        this.noticeView.setVisibility(View.GONE);
        ListView listView =
                (ListView) this.contentView.findViewById(R.id.listview);
        this.emptyView = (EmptyView) this.contentView.findViewById(R.id.ev_empty);
        // The loading state stays until RatingLoadListener hides it or turns it into a
        // network-error view.
        this.emptyView.showLoading();
        listView.setEmptyView(this.emptyView);
        View header =
                LayoutInflater.from(this.activity).inflate(R.layout.layout_header_rating, null);
        this.ratingBar = (RatingBar) header.findViewById(R.id.rb_total);
        this.scoreView = (TextView) header.findViewById(R.id.tv_total_score);
        this.tagLayout = (RatingLabelLayout) header.findViewById(R.id.rll_rating_tag);
        this.tagLayout.setListener(this);
        this.tagLayout.reset();
        this.arrowView = (ImageView) header.findViewById(R.id.iv_arrow);
        // Hidden here; RatingLoadListener hands the arrow to the tag layout through setMoreView
        // once tags arrive.
        this.arrowView.setVisibility(View.GONE);
        this.arrowView.setOnClickListener(new RatingTagToggleListener(this));
        // The header is added before setAdapter, the order older ListView versions require for
        // header views.
        listView.addHeaderView(header);
        this.adapter = new RatingAdapter(activity, new ArrayList<>());
        listView.setAdapter(this.adapter);
        // The layout's listview must be a NestedListView, or this cast fails.
        this.listView = (NestedListView) listView;
        this.listView.setParentProvider(this.activity.shareListener);
        this.listView.setLoadMoreListener(new RatingLoadMoreCallback(this));
        this.listView.setOnScrollListener(new RatingScrollListener(this));
        // Sent only after every view and listener above is set, since the response callbacks write
        // to them.
        reloadRatings();
        de.greenrobot.event.EventBus.getDefault().register(this);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Finishes a request that is still running, then asks for page 1 with the current tag filter;
     * the response goes to RatingLoadListener, which resets page and replaces the rows.
     */
    final void reloadRatings() {
        if (this.request != null && !this.request.isFinished) {
            this.request.finish();
            this.request = null;
        }
        this.request = new GetRatingRequest().setIid(this.productId).setPage(1).setDefaultPageSize();
        if (this.tagId != -1) {
            this.request.setTagId(this.tagId).enableTag();
        }
        this.request.setRequestListener(this.firstPageListener);
        ApiRequestDispatcher.dispatch(this.request);
    }

    /**
     * EventBus calls this on the main thread for each posted CountHolder; an overflowing tag row
     * is expanded to all lines, then the tag whose id equals sortOrder is selected.
     */
    public final void onEventMainThread(CountHolder countHolder) {
        if (this.tagLayout != null) {
            if (this.tagLayout.isOverflowed()) {
                this.tagLayout.setMaxLines(Integer.MAX_VALUE);
                this.arrowView.setImageResource(R.mipmap.get_more_up);
            }
            this.tagLayout.selectTagById(countHolder.sortOrder);
        }
    }

    @Override
    public final void onTagSelected(int tag) {
        this.tagId = tag;
        reloadRatings();
    }

    /**
     * Unregisters from EventBus and finishes the current request, if any.
     */
    public final void release() {
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        if (this.request != null) {
            this.request.finish();
        }
    }
}
