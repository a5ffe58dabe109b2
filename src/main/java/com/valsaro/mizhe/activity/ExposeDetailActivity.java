/*
 * Shows the full detail of one expose item and its comments. onCreate takes the item from saved
 * state or the intent, wires views and listeners, then loadDetail queues the detail request for
 * the item's zid, or for the intent's item_id when no item was passed. Each request object is
 * built on first use and kept in a field. The activity-wide listeners are bound to those requests,
 * and onDestroy finishes every one that exists. Comments page through one shared
 * GetExposeCommentsRequest, with page and previousPage tracking the position. Sharing goes from
 * the menu to dialog 1001, and a share auth broadcast completes through ShareUtils with this
 * activity's Tencent instance.
 */
package com.valsaro.mizhe.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import android.view.Menu;
import android.view.MenuItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.ExposeCommentAdapter;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.ExposeComment;
import com.valsaro.mizhe.model.ExposeComments;
import com.valsaro.mizhe.model.ExposeItem;
import com.valsaro.mizhe.model.ShareModel;
import com.valsaro.mizhe.model.VoteState;
import com.valsaro.mizhe.model.net.request.AddExposeVoteRequest;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;
import com.valsaro.mizhe.model.net.request.DoExposeReportRequest;
import com.valsaro.mizhe.model.net.request.GetExposeCommentsRequest;
import com.valsaro.mizhe.model.net.request.GetExposeDetailRequest;
import com.valsaro.mizhe.model.net.request.GetExposeVoteRequest;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.tbk.TbkApi;
import com.valsaro.mizhe.tbk.TbkApiFactory;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.utils.ShareUtils;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.views.ColorfulTextView;
import com.valsaro.mizhe.views.CustomImageView;
import com.valsaro.mizhe.views.ExposeDetailWebView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.HashMap;

public class ExposeDetailActivity extends BaseActivity {
    /**
     * Created once in onCreate. Every activity result is passed to it, and it is attached to each
     * ShareModel before sharing.
     */
    Tencent mTencent;

    ImageView mImgStatus;

    PullToRefreshListView mRefreshList;
    ListView mList;

    CustomImageView voteBtn;

    View refreshButton;
    ProgressBar loadingBar;

    private View likeContainer;

    private View commentButton;

    private View shareContainer;

    View mHeaderView;

    View mFooterView;

    ProgressBar mProgressBarVote;

    View mTopBar;

    int mHeaderCount;
    int mFooterCount;

    View contentView;

    ExposeItem exposeItem;

    /**
     * Hides the share menu item while true. It is written only through setLoading, which also
     * rebuilds the menu.
     */
    private boolean loading;
    private MenuItem shareMenuItem;

    private String itemId;

    /**
     * loadDetail sets both flags to true before queuing the detail request.
     */
    boolean detailLoading;
    boolean commentsLoading;

    GetExposeDetailRequest detailRequest;

    GetExposeCommentsRequest commentsRequest;

    GetExposeVoteRequest voteStateRequest;

    DoExposeReportRequest reportRequest;
    AddExposeVoteRequest addVoteRequest;

    int pendingCount;

    /**
     * Backs the comment list. A comment returned from the comment screen is inserted at index 0,
     * and onDestroy clears the list.
     */
    ArrayList<ExposeComment> comments = new ArrayList<ExposeComment>();

    ExposeCommentAdapter commentAdapter;

    int selectedIndex = -1;

    boolean commentsEnded = false;

    boolean hasMoreComments = true;

    /**
     * Id of the only menu item this activity adds, matched in onOptionsItemSelected.
     */
    private final int shareMenuId = 1;

    /**
     * onActivityResult reads a new comment only when a result with this code comes back RESULT_OK.
     */
    private final int shareRequestCode = 1001;

    /**
     * Each listener is created once with this activity. refreshComments and loadMoreComments swap
     * between commentsListener and loadMoreListener on the same request object, so whichever was
     * set last receives that response.
     */
    private ApiRequestListener detailListener = new DetailListener(this);

    private ApiRequestListener commentsListener = new CommentsListener(this);

    ApiRequestListener loadMoreListener = new CommentsMoreListener(this);

    ApiRequestListener voteListener = new VoteListener(this);

    ApiRequestListener voteStateListener = new VoteStateListener(this);

    ApiRequestListener reportListener = new ReportListener(this);

    MizheApplication app;

    /**
     * page is the comments page requested last. previousPage keeps the value from before each
     * change, e.g. page 3 to previousPage 3 and page 4.
     */
    int page = 1;
    int previousPage = 1;

    /**
     * Target for the tbk API reply requested in convertTaobaoUrl.
     */
    Handler handler = new ExposeHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expose_detail);

        app = (MizheApplication) getApplicationContext();

        // Its result is kept in mTencent for QQ sharing and activity results.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());

        // BaseActivity may already have set mActionBar; otherwise the support action bar is
        // fetched here.
        if (mActionBar == null) {
            mActionBar = getSupportActionBar();
        }
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setTitle(R.string.title_expose_detail);

        voteBtn = (CustomImageView) findViewById(R.id.btn_expose_list_vote);
        likeContainer = findViewById(R.id.expose_like_container);
        commentButton = findViewById(R.id.comment_btn);
        shareContainer = findViewById(R.id.expose_share_container);

        mRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // refresh list
        mRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
        mImgStatus = (ImageView) findViewById(R.id.img_expose_list_status);
        mTopBar = findViewById(R.id.expose_detail_top_bar);
        // The top bar and the vote progress bar both start hidden.
        mTopBar.setVisibility(View.GONE);
        mProgressBarVote = (ProgressBar) findViewById(R.id.progress_vote);
        mProgressBarVote.setVisibility(View.GONE);

        contentView = findViewById(R.id.empty_view);

        refreshButton = findViewById(R.id.btn_refresh);

        loadingBar = (ProgressBar) findViewById(R.id.empty_loading);

        // On re-creation the item comes from the saved bundle, but itemId is read from the
        // launching intent in both branches.
        if (savedInstanceState != null) {
            exposeItem = savedInstanceState.getParcelable("expose_item");
            itemId = getIntent().getStringExtra("item_id");
        } else {
            exposeItem = getIntent().getParcelableExtra("expose_item");
            itemId = getIntent().getStringExtra("item_id");
        }

        // The vote icon shows the stroke image only when isVoted is 1. The status badge shows hot
        // for "1" and choice for "2" or "4". Any other or null status leaves the image as laid
        // out.
        if (exposeItem != null) {
            if (exposeItem.isVoted == 1) {
                voteBtn.setImageResource(R.drawable.ic_headshot_stroke);
            } else {
                voteBtn.setImageResource(R.drawable.ic_headshot_default);
            }
            if (exposeItem.status != null && exposeItem.status.equals("1")) {
                mImgStatus.setImageResource(R.drawable.ic_expose_images_hot);
            } else if (exposeItem.status != null && exposeItem.status.equals("2")) {
                mImgStatus.setImageResource(R.drawable.ic_expose_images_choice);
            } else if (exposeItem.status != null && exposeItem.status.equals("4")) {
                mImgStatus.setImageResource(R.drawable.ic_expose_images_choice);
            }
        }

        mImgStatus.setOnClickListener(new StatusClickListener(this));

        // The scroll listener goes on the inner ListView, while item clicks are set on the
        // pull-to-refresh wrapper.
        mList = mRefreshList.getRefreshableView();

        Utils.getActionbarContainer(ExposeDetailActivity.this).setOnClickListener(
                new ActionBarClickListener(this));

        refreshButton.setOnClickListener(new RefreshClickListener(this));

        mRefreshList.setOnItemClickListener(new CommentItemClickListener(this));

        mList.setOnScrollListener(new CommentScrollListener(this));

        likeContainer.setOnClickListener(new CommentsTabClickListener(this));

        commentButton.setOnClickListener(new ShareClickListener(this));

        shareContainer.setOnClickListener(new ShareStatusClickListener(this));

        // loadDetail needs exposeItem or itemId, which were set just above.
        loadDetail();

        enableReceiver();
    }

    /**
     * Shows the loading bar in place of the refresh button.
     */
    final void loadDetail() {
        loadingBar.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.GONE);

        detailLoading = true;
        commentsLoading = true;

        // The request is built and queued only when detailRequest is still null.
        if (detailRequest == null) {
            detailRequest = new GetExposeDetailRequest();
            detailRequest.setSupportCache(false).setTarget(ExposeItem.class)
                    .setRequestListener(detailListener);

            // For example, an intent with no expose_item and item_id "x" asks for zid "x".
            detailRequest.setZid(exposeItem != null ? exposeItem.zid : itemId);
            app.getRequestQueue().add(detailRequest);
        }
    }

    /**
     * Returns the one shared comments request, built lazily without cache and with 20 comments per
     * page. Callers set its listener, type, page and item before queuing.
     */
    final GetExposeCommentsRequest getCommentsRequest() {
        if (commentsRequest == null) {
            commentsRequest = new GetExposeCommentsRequest();
            commentsRequest.setTarget(ExposeComments.class).setSupportCache(false);
            commentsRequest.setPageSize(20);
        }
        return commentsRequest;
    }

    /**
     * Writes the count only when voteCount is above zero, so the header text stays as inflated at
     * zero. The count's digits are coloured bg_red inside the formatted string; for 12 the "12" is
     * highlighted. mHeaderView must already exist.
     */
    final void updateVoteCount() {
        if (exposeItem != null && exposeItem.voteCount > 0L) {
            ((ColorfulTextView) mHeaderView.findViewById(R.id.tv_expose_vote_count))
                    .setKeywordColorRes(String.format("%d\u4eba\u89c9\u5f97\u503c", Long.valueOf(exposeItem.voteCount)),
                            String.valueOf(exposeItem.voteCount), R.color.bg_red, this);
            ((ColorfulTextView) mHeaderView.findViewById(R.id.tv_expose_vote_count)).commit();
        }
    }

    /**
     * Starts again at page 1 with commentsListener. exposeItem must be non-null for its zid.
     */
    final void refreshComments() {
        setLoading(true);
        previousPage = page;
        page = 1;
        commentsRequest = getCommentsRequest();
        commentsRequest.setRequestListener(commentsListener);
        commentsRequest.setType("2").setPage(page).setItemId(exposeItem.zid);
        app.getRequestQueue().add(commentsRequest);
    }

    /**
     * Shows the footer, then asks for the next page with loadMoreListener. For example, from page
     * 2 previousPage becomes 2 and page 3.
     */
    final void loadMoreComments() {
        mFooterView.setVisibility(View.VISIBLE);
        previousPage = page;
        page++;
        setLoading(true);
        commentsRequest = getCommentsRequest();
        commentsRequest.setRequestListener(loadMoreListener);
        commentsRequest.setType("2").setPage(page).setItemId(exposeItem.zid);
        app.getRequestQueue().add(commentsRequest);
    }

    /**
     * The vote request is built once, so its zid is fixed from the first call. Each later call
     * queues the same object again.
     */
    final void addVote() {
        mProgressBarVote.setVisibility(View.VISIBLE);
        if (addVoteRequest == null) {
            addVoteRequest = new AddExposeVoteRequest();
            addVoteRequest.setSupportCache(false).setTarget(CommonData.class);
            addVoteRequest.setZid(exposeItem.zid);
            addVoteRequest.setRequestListener(voteListener);
        }
        app.getRequestQueue().add(addVoteRequest);
    }

    /**
     * Built once with the current item's zid and reportListener, then re-queued on every call.
     */
    final void reportExpose() {
        if (reportRequest == null) {
            reportRequest = new DoExposeReportRequest();
            reportRequest.setSupportCache(false).setTarget(CommonData.class);
            reportRequest.setZid(exposeItem.zid);
            reportRequest.setRequestListener(reportListener);
        }
        app.getRequestQueue().add(reportRequest);
    }

    /**
     * Same lazy build-and-requeue pattern as addVote, reporting to voteStateListener with a
     * VoteState result.
     */
    final void loadVoteState() {
        if (voteStateRequest == null) {
            voteStateRequest = new GetExposeVoteRequest();
            voteStateRequest.setSupportCache(false).setTarget(VoteState.class);
            voteStateRequest.setZid(exposeItem.zid);
            voteStateRequest.setRequestListener(voteStateListener);
        }
        app.getRequestQueue().add(voteStateRequest);
    }

    final void setupHeaderView(ListView listView) {
        // The placeholder image is used for an empty URI, while loading and on failure.
        DisplayImageOptions options = MizheApplication.getApp().getImageOptionsBuilder()
                .showImageForEmptyUri(R.drawable.special_placeholder)
                .showStubImage(R.drawable.special_placeholder).showImageOnFail(R.drawable.special_placeholder).build();
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.header_expose_detail, null);
        // The promotion is appended after the title and highlighted in bg_red.
        String title = exposeItem.title + " " + exposeItem.promotion;
        ((ColorfulTextView) mHeaderView.findViewById(R.id.tv_expose_title))
                .setKeywordColorRes(title, exposeItem.promotion, R.color.bg_red, this);
        ((ColorfulTextView) mHeaderView.findViewById(R.id.tv_expose_title)).commit();
        // Nicknames longer than 7 characters are cut to the first 7 plus "...". A 10-character
        // nick shows 7 characters and the dots. nick must not be null.
        if (exposeItem.nick.length() > 7) {
            ((TextView) mHeaderView.findViewById(R.id.tv_expose_thanks))
                    .setText(String.format("\u611f\u8c22 %s \u7684\u7206\u6599",
                            exposeItem.nick.substring(0, 7) + "..."));
        } else {
            ((TextView) mHeaderView.findViewById(R.id.tv_expose_thanks))
                    .setText(String.format("\u611f\u8c22 %s \u7684\u7206\u6599", exposeItem.nick));
        }
        CustomImageView image = (CustomImageView) mHeaderView.findViewById(R.id.iv_expose_img);
        // The placeholder is also passed directly to displayImage.
        MizheApplication.getApp().displayImage(exposeItem.img, image, options, R.drawable.special_placeholder);
        ((TextView) mHeaderView.findViewById(R.id.tv_expose_source))
                .setText(new StringBuilder("\u6765\u81ea")
                        .append(!TextUtils.isEmpty(exposeItem.source) ? exposeItem.source : "\u5176\u4ed6").toString());
        ((TextView) mHeaderView.findViewById(R.id.tv_expose_time)).setText(Utils.getTime(exposeItem.create_time));
        // Safe to call here because mHeaderView was assigned above.
        updateVoteCount();
        ((ExposeDetailWebView) mHeaderView.findViewById(R.id.wv_expose_desc)).setContent(exposeItem.desc);
        listView.addHeaderView(mHeaderView);
        // The header badge is shown only for status "2" or "4". "1", other values and null hide
        // it, unlike mImgStatus, which shows a hot icon for "1".
        if (exposeItem.status == null || !exposeItem.status.equals("1")) {
            if (exposeItem.status != null && exposeItem.status.equals("2")) {
                mHeaderView.findViewById(R.id.iv_expose_badge).setVisibility(View.VISIBLE);
                ((CustomImageView) mHeaderView.findViewById(R.id.iv_expose_badge)).setImageResource(R.drawable.ic_expose_images_choice);
            } else if (exposeItem.status != null && exposeItem.status.equals("4")) {
                mHeaderView.findViewById(R.id.iv_expose_badge).setVisibility(View.VISIBLE);
                ((CustomImageView) mHeaderView.findViewById(R.id.iv_expose_badge)).setImageResource(R.drawable.ic_expose_images_choice);
            } else {
                mHeaderView.findViewById(R.id.iv_expose_badge).setVisibility(View.GONE);
            }
        } else {
            mHeaderView.findViewById(R.id.iv_expose_badge).setVisibility(View.GONE);
        }
        mHeaderView.findViewById(R.id.v_expose_buy).setOnClickListener(new HeaderClickListener(this));
    }

    // asks Taobao for the click url of the given items; the result arrives on the handler
    final void convertTaobaoUrl(String numIids) {
        // Logged-out users are sent as uid "1". With uid 42, outer_code becomes "tu42".
        String uid = MizheApplication.getApp().isLogin()
                ? String.valueOf(UserInfoManager.getInstance().getUserInfo().uid) : "1";
        // The tbk implementation is picked by the configured call method.
        TbkApi tbkStrategy = TbkApiFactory.createApi(
                ConfigManager.getInstance().getCallTaobaoMethod());
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("num_iids", numIids);
        params.put("type", "tu");
        params.put("outer_code", "tu" + uid);
        tbkStrategy.request("taobao.tbk.item.convert", new String[]{"click_url"}, params, handler, this);
    }

    /**
     * The footer stays hidden until loadMoreComments shows it.
     */
    final void setupFooterView(ListView listView) {
        mFooterView = LayoutInflater.from(this).inflate(R.layout.footer_expose_comments, null);
        listView.addFooterView(mFooterView);
        mFooterView.setVisibility(View.GONE);
    }

    /**
     * Any NullPointerException from the progress call is printed and ignored.
     * invalidateOptionsMenu then re-runs onCreateOptionsMenu so the share item's visibility
     * follows the flag.
     */
    final void setLoading(boolean loading) {
        this.loading = loading;
        try {
            setSupportProgressBarIndeterminateVisibility(loading);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        shareMenuItem = menu.add(0, shareMenuId, 0, R.string.share);
        shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        shareMenuItem.setIcon(R.drawable.ic_share);
        shareMenuItem.setVisible(!loading);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sharing is ignored until exposeItem exists. Dialog 1001 is built in onCreateDialog.
        if (item.getItemId() == shareMenuId && exposeItem != null) {
            showDialog(1001);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the item and its id are kept; comments and paging are not saved.
        outState.putParcelable("expose_item", exposeItem);
        outState.putString("item_id", itemId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the Tencent SDK first, whatever the request code.
        mTencent.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == shareRequestCode) {
            // The new comment goes to the top of the list. The footer becomes INVISIBLE, so it
            // keeps its space. commentAdapter must already be set.
            ExposeComment comment = (ExposeComment) data.getParcelableExtra("comment");
            comments.add(0, comment);
            if (mFooterView != null) {
                mFooterView.setVisibility(View.INVISIBLE);
            }
            commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog dialog;
        switch (id) {
            // Builds a list dialog with four share targets. Any other id gets no dialog.
            case 1001:
                dialog = new AlertDialog.Builder(this).setTitle("\u5206\u4eab")
                        .setItems(new String[]{"QQ\u7a7a\u95f4", "\u5fae\u4fe1", "\u670b\u53cb\u5708",
                                "\u65b0\u6d6a\u5fae\u535a"}, new ShareDialogClickListener(this)).create();
                break;
            default:
                dialog = null;
                break;
        }
        return dialog;
    }

    @Override
    public void doReceive(Intent intent) {
        super.doReceive(intent);
        // The action is null-checked before comparing. The received ShareModel gets this
        // activity's Tencent instance before it is shared.
        if (intent.getAction() != null && intent.getAction().equals("com.valsaro.mizhe.share.auth.ok")) {
            ShareModel shareModel = (ShareModel) intent.getParcelableExtra("share_model");
            shareModel.mShareTencent = mTencent;
            ShareUtils.getShareUtilsInstance(this).share(shareModel);
        }
    }

    @Override
    protected void onDestroy() {
        // Finishes each request that was created, whichever were never used.
        if (detailRequest != null) {
            detailRequest.finish();
        }
        if (commentsRequest != null) {
            commentsRequest.finish();
        }
        if (addVoteRequest != null) {
            addVoteRequest.finish();
        }
        if (reportRequest != null) {
            reportRequest.finish();
        }
        if (voteStateRequest != null) {
            voteStateRequest.finish();
        }
        if (comments != null) {
            comments.clear();
        }
        // The list is cleared and the item dropped before the base class tears down.
        exposeItem = null;
        super.onDestroy();
    }
}
