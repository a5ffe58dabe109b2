/*
 * Builds a mall page: a ListView of malls under a header with a search box, a favorites shortcut
 * and eight image-and-title tiles. Creating the view calls init, which reads cached malls and
 * cached ad resources from the local database in background tasks. If no malls are cached, or
 * Utils.isMallDataExpired reports the cache as stale, refresh fetches malls from the API and
 * stores them back to the database. Both mall loaders replace mallList in place and append a Mall
 * with id -1002 before notifying the adapter. Tiles take their image, text and click target from
 * the cached resources. Search text becomes a web search URL opened in RebateWebViewActivity.
 */
package com.valsaro.mizhe.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.activity.MyFavoritesActivity;
import com.valsaro.mizhe.activity.RebateWebViewActivity;
import com.valsaro.mizhe.adapter.MallListAdapter;
import com.valsaro.mizhe.model.AdsResource;
import com.valsaro.mizhe.model.Mall;
import com.valsaro.mizhe.model.MallItems;
import com.valsaro.mizhe.model.Resources;
import com.valsaro.mizhe.utils.Configuration;
import com.valsaro.mizhe.utils.IntentUtils;
import com.valsaro.mizhe.utils.MizheLog;
import com.valsaro.mizhe.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RebatePageFragment extends BaseMizheFragment {
    View mEmptyView;
    public ListView mListView;
    MallListAdapter mAdapter;
    List<Mall> mallList = new ArrayList<Mall>();
    private GetMallsTask mGetMallsTask;
    private GetInitMallTask mGetInitMall;
    public RelativeLayout my_follow;
    private DisplayImageOptions mOptionsSecond;
    /**
     * Parallel lists filled in onCreateView. Indices 0-3 are the first row of header tiles and 4-7
     * the second, and loadAdsResources pairs shortcut i with entry i of each list.
     */
    private ArrayList<ImageView> imageViews = new ArrayList<ImageView>(8);
    private ArrayList<View> clickViews = new ArrayList<View>(8);
    private ArrayList<TextView> textViews = new ArrayList<TextView>(8);
    /**
     * Sent as the unid parameter in search URLs; stays "1" unless a user is logged in when the
     * view is created, and then holds that user's uid.
     */
    String outCode = "1";
    String pid = "";

    EditText mEdtSearch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same default drawable is shown for an empty URI, while loading and on failure in the
        // header tiles.
        mOptionsSecond = MizheApplication.getApp().getImageOptionsBuilder().showImageForEmptyUri(R.drawable.top_mall_default_pic)
                .showStubImage(R.drawable.top_mall_default_pic)
                .showImageOnFail(R.drawable.top_mall_default_pic).build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        super.onCreateView(inflater, group, savedInstanceState);
        mFragmentView = inflater.inflate(R.layout.fragment_mall, group, false);
        mListView = (ListView)mFragmentView.findViewById(R.id.mall_listview);
        mAdapter = new MallListAdapter(getActivity(), mallList);

        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        View headView = mInflater.inflate(R.layout.mall_listview_header, null);

        // The lists are cleared first because onCreateView can run again on the same fragment.
        // Without this, old views would stay at indices 0-7 and new tiles would never be filled.
        imageViews.clear();
        textViews.clear();
        clickViews.clear();
        imageViews.add((ImageView)headView.findViewById(R.id.top_mall_img1));
        imageViews.add((ImageView)headView.findViewById(R.id.top_mall_img2));
        imageViews.add((ImageView)headView.findViewById(R.id.top_mall_img3));
        imageViews.add((ImageView)headView.findViewById(R.id.top_mall_img4));
        textViews.add((TextView)headView.findViewById(R.id.top_mall_title1));
        textViews.add((TextView)headView.findViewById(R.id.top_mall_title2));
        textViews.add((TextView)headView.findViewById(R.id.top_mall_title3));
        textViews.add((TextView)headView.findViewById(R.id.top_mall_title4));
        clickViews.add(headView.findViewById(R.id.top_layout_mall_1));
        clickViews.add(headView.findViewById(R.id.top_layout_mall_2));
        clickViews.add(headView.findViewById(R.id.top_layout_mall_3));
        clickViews.add(headView.findViewById(R.id.top_layout_mall_4));

        imageViews.add((ImageView)headView.findViewById(R.id.top_taobao_img1));
        imageViews.add((ImageView)headView.findViewById(R.id.top_taobao_img2));
        imageViews.add((ImageView)headView.findViewById(R.id.top_taobao_img3));
        imageViews.add((ImageView)headView.findViewById(R.id.top_taobao_img4));
        textViews.add((TextView)headView.findViewById(R.id.top_taobao_title1));
        textViews.add((TextView)headView.findViewById(R.id.top_taobao_title2));
        textViews.add((TextView)headView.findViewById(R.id.top_taobao_title3));
        textViews.add((TextView)headView.findViewById(R.id.top_taobao_title4));
        clickViews.add(headView.findViewById(R.id.top_layout_taobao_1));
        clickViews.add(headView.findViewById(R.id.top_layout_taobao_2));
        clickViews.add(headView.findViewById(R.id.top_layout_taobao_3));
        clickViews.add(headView.findViewById(R.id.top_layout_taobao_4));

        // The list shows this view when the adapter holds no rows.
        mEmptyView = mFragmentView.findViewById(android.R.id.empty);
        mListView.setEmptyView(mEmptyView);

        my_follow = (RelativeLayout)headView.findViewById(R.id.my_follow);
        my_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getActivity(), MyFavoritesActivity.class);
                IntentUtils.startActivityAnimFromLeft(getActivity(), intent);
            }
        });

        mEdtSearch = (EditText)headView.findViewById(R.id.rebate_search_edt);
        // outCode and pid are read only here, so a login after the view is built does not change
        // search URLs until the view is created again.
        if (mApp.isLoggedIn()) {
            outCode = String.valueOf(mApp.getUser().uid);
        }
        pid = Configuration.getInstance().getPid();
        mEdtSearch.setHint(getString(R.string.rebate_search_hint));
        mEdtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on key-down of search or enter while the box is focused and its text
                // is not blank. Returning true consumes that key; any other key falls through with
                // false.
                if (mEdtSearch.isFocused() && event.getAction() == KeyEvent.ACTION_DOWN
                        && (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        && mEdtSearch.getText().toString().trim().length() > 0) {

                    // When Utils.checkUrl accepts the text, a dialog appears first. Its
                    // setNegativeButton button runs the same search as the else branch, and the
                    // other button only closes the dialog.
                    if (Utils.checkUrl(mEdtSearch.getText().toString())) {
                        new AlertDialog.Builder(getActivity())
                                .setTitle("提醒")
                                .setMessage(getString(R.string.not_support_search))
                                .setNegativeButton("确定",
                                        new AlertDialog.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                dialog.dismiss();
                                                // The text is read again when the button is clicked
                                                // and URL-encoded, so spaces and symbols survive in
                                                // q; pid and outCode fill the other parameters.
                                                String weburl = String
                                                        .format(
                                                                "http://s8.m.taobao.com/munion/search.htm?q=%s&pid=%s&unid=%s",
                                                                Uri.encode(mEdtSearch.getText().toString()), pid, outCode);
                                                Intent intent = new Intent(getActivity(),
                                                        RebateWebViewActivity.class);
                                                intent.putExtra("title", mEdtSearch.getText().toString());
                                                intent.putExtra("url", weburl);
                                                IntentUtils.startActivityAnimFromLeft(getActivity(), intent);
                                                // The box is emptied after the launch, so returning
                                                // to this page shows no old query.
                                                mEdtSearch.setText("");
                                            }
                                        })
                                .setPositiveButton(R.string.cancel,
                                        new AlertDialog.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                            }
                                        }).show();
                    } else {
                        String weburl = String
                                .format("http://s8.m.taobao.com/munion/search.htm?q=%s&pid=%s&unid=%s",
                                        Uri.encode(mEdtSearch.getText().toString()), pid,
                                        outCode);
                        Intent intent = new Intent(getActivity(),
                                RebateWebViewActivity.class);
                        intent.putExtra("title", mEdtSearch.getText().toString());
                        intent.putExtra("url", weburl);
                        IntentUtils.startActivityAnimFromLeft(getActivity(), intent);
                        mEdtSearch.setText("");
                    }

                    return true;
                }
                return false;
            }
        });

        // The header is added before setAdapter, which older platform versions require for header
        // views to show.
        mListView.addHeaderView(headView);
        mListView.setAdapter(mAdapter);

        // Starts loading from the cache as soon as the view exists, not in onActivityCreated.
        init();
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void init() {
        // A cache load still running is cancelled before a new one starts; a cancelled AsyncTask
        // skips onPostExecute, so it cannot overwrite mallList later.
        if (mGetInitMall != null && mGetInitMall.getStatus() != AsyncTask.Status.FINISHED)
            mGetInitMall.cancel(true);
        mGetInitMall = new GetInitMallTask();
        Utils.executeTask(mGetInitMall);
        // The resource task is not stored, so it cannot be cancelled and a new one runs on each
        // init.
        Utils.executeTask(new GetInitResourcesData());
    }

    final void refresh() {
        // Same pattern as init: at most one tracked network load, and a pending one is cancelled
        // before another starts.
        if (mGetMallsTask != null && mGetMallsTask.getStatus() != AsyncTask.Status.FINISHED)
            mGetMallsTask.cancel(true);
        mGetMallsTask = new GetMallsTask();
        Utils.executeTask(mGetMallsTask);
    }

    public class GetMallsTask extends AsyncTask<Object, Void, List<Mall>> {

        @Override
        protected List<Mall> doInBackground(Object... params) {
            // This local list hides the outer mallList field; the field is changed only in
            // onPostExecute on the main thread.
            List<Mall> mallList = null;
            try {
                MallItems list = mizheApi.getMalls("1", "0");
                // Saves the response as JSON with a timestamp in seconds; for example,
                // 1,700,000,000,000 ms is stored as 1,700,000,000.
                mDb.saveMallRebate(list.toJsonString(), System.currentTimeMillis() / 1000);
                mallList = list.mallList;
            } catch (Exception e) {
                if (getActivity() != null)
                    ((BaseActivity)getActivity()).handleException(e);
            }
            return mallList;
        }

        @Override
        protected void onPostExecute(List<Mall> result) {
            // A null result (after an exception) leaves the list as it was.
            if (result != null) {
                mallList.clear();
                mallList.addAll(result);
                // Appends a Mall whose only set field is mallId -1002, after the real entries; the
                // adapter receives it like any other row.
                Mall aMall = new Mall();
                aMall.mallId = -1002;
                mallList.add(aMall);
                mAdapter.notifyDataSetChanged();
            }
        }

    }

    /** 从缓存中获取商城列表数据 ***/
    public class GetInitMallTask extends AsyncTask<Object, Void, List<Mall>> {

        @Override
        protected List<Mall> doInBackground(Object... params) {
            List<Mall> mallList = null;
            try {
                // Any database error is logged and treated as an empty cache, which leads to a
                // network refresh below.
                mallList = mDb.getMallRebate();
            } catch (Exception e) {
                MizheLog.e("mallpagefragment", e);
            }
            return mallList;
        }

        @Override
        protected void onPostExecute(List<Mall> result) {
            if (result != null) {
                mallList.clear();
                mallList.addAll(result);
                // With cached rows in hand, the empty view is hidden and the list shown without
                // waiting for the network.
                mEmptyView.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                Mall mall = new Mall();
                mall.mallId = -1002;
                mallList.add(mall);
                mAdapter.notifyDataSetChanged();

                // Cached malls are shown first; the network is called only when the cache is
                // stale, or at once when nothing was cached.
                if (Utils.isMallDataExpired(mDb)) {
                    refresh();
                }
            } else {
                refresh();
            }
        }

    }

    /** 从DB中获取广告资源数据 ***/
    public class GetInitResourcesData extends AsyncTask<Object, Void, Resources> {

        @Override
        protected Resources doInBackground(Object... params) {
            Resources result = null;
            try {
                MizheLog.d("resource", "get");
                result = mDb.getAds();
            } catch (Exception e) {
                MizheLog.e("resource", e);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Resources result) {
            // Without cached resources, the header tiles keep their layout defaults and have no
            // click handlers.
            if (result != null) {
                loadAdsResources(result);
            }
        }

    }

    final void loadAdsResources(Resources result) {
        // Shortcut i fills tile i in order; tiles past the number of shortcuts keep their earlier
        // content and click handlers.
        for (int i = 0; i < result.taobaoShortcutList.size(); i++) {
            final AdsResource ads = result.taobaoShortcutList.get(i);
            ImageLoader.getInstance().displayImage(ads.img, imageViews.get(i), mOptionsSecond);
            textViews.get(i).setText(ads.desc);

            clickViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The unid is chosen at click time, so it follows the current login state. A
                    // target containing unid=1 gets it replaced, for example unid=42 for uid 42,
                    // or left as unid=1 when logged out.
                    String unid = mApp.isLoggedIn() ? String.valueOf(MizheApplication.getApp().getUser().uid) : "1";
                    startWebView(ads.target.replace("unid=1", String.format("unid=%s", unid)), ads.desc);
                }
            });
        }
    }

    final void startWebView(String url, String title) {
        Intent intent = Utils.getWebViewIntent(getActivity());
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // Logged-in users go straight to the web view; others are routed through
        // Utils.showDialogBeforeGoToWeb with the same intent.
        if (MizheApplication.getApp().isLogin()) {
            IntentUtils.startWebViewActivity(getActivity(), intent);
        } else {
            Utils.showDialogBeforeGoToWeb(getActivity(), intent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Takes the fragment's root view out of any parent it is still attached to.
        ViewGroup parent = (ViewGroup)mFragmentView.getParent();
        if (parent != null) {
            parent.removeView(mFragmentView);
        }

    }

    @Override
    public void onDetach() {
        // Cancels a pending network load so its onPostExecute does not run after the fragment has
        // left its activity.
        if (mGetMallsTask != null && mGetMallsTask.getStatus() != AsyncTask.Status.FINISHED)
            mGetMallsTask.cancel(true);
        mGetMallsTask = null;
        super.onDetach();
    }

}
