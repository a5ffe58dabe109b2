/*
 * Lets the user search malls by keyword and page through the results in a pull-to-refresh list,
 * with each mall marked by whether it is already a favourite. A search key press, or the
 * fragment's first activity creation, runs GetMallsTask, which resets to page 1 and replaces the
 * shared mData list. Pulling up from the list end runs GetMoreMallsTask, which moves to the next
 * page and appends to the list. Both tasks read mQuery and write mCurrentPage, and the adapter
 * shows mData directly, so each task notifies the adapter after changing the list.
 */
package com.valsaro.mizhe.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.adapter.AddFavMallAdapter;
import com.valsaro.mizhe.model.Mall;
import com.valsaro.mizhe.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AddMallFavFragment extends BaseMizheFragment {

    PullToRefreshListView mListView;
    AddFavMallAdapter mAdapter;
    /**
     * Backing list handed to the adapter in onActivityCreated; the tasks change it in place rather
     * than replacing it, so the adapter keeps showing the same list object.
     */
    ArrayList<Mall> mData = new ArrayList<Mall>();
    EditText mEdtSearch;
    /**
     * Query sent with every page request; it is set only from the search box, so the first load
     * runs before it has any value.
     */
    String mQuery;
    View mEmptyView;
    InputMethodManager imm;
    /**
     * Page last requested, starting at 1; mLastPage keeps the previous value so a failed load-more
     * can restore it.
     */
    int mCurrentPage = 1;
    int mLastPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtained once here and reused by the key listener to hide the soft keyboard after a
        // search.
        imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_add_mall_fav, container, false);
        mListView = (PullToRefreshListView) mFragmentView.findViewById(R.id.pull_refresh_list);
        mListView.setMode(Mode.PULL_FROM_END);
        // The tip set here shows before any search runs; an empty search result replaces it with
        // the not-found text.
        mEmptyView = mFragmentView.findViewById(R.id.empty_list);
        ((TextView) mEmptyView.findViewById(R.id.txt_empty_tip)).setText(R.string.not_found_coupon);

        mEdtSearch = (EditText) mFragmentView.findViewById(R.id.edt_search_text);
        mEdtSearch.setHint(R.string.hint_search_mall);

        mEdtSearch.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false for every other key lets the EditText handle it normally; only a
                // search that was started consumes the event.
                boolean b = false;
                // Only the key-down of Search or Enter counts, so the matching key-up cannot start
                // a second search.
                if (mEdtSearch.isFocused() && event.getAction() == KeyEvent.ACTION_DOWN
                        && (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Blank or whitespace-only input is ignored, but the stored query keeps its
                    // untrimmed text.
                    if(mEdtSearch.getText().toString().trim().length()>0){
                        mQuery = mEdtSearch.getText().toString();
                        imm.hideSoftInputFromWindow(mEdtSearch.getWindowToken(), 0);
                        Utils.executeTask(new GetMallsTask());
                        // Clearing the box does not affect the running task, which reads mQuery
                        // rather than the field.
                        mEdtSearch.setText("");
                        b = true;
                    }
                }
                return b;
            }
        });

        mListView.setShowIndicator(false);
        mListView.setMode(Mode.PULL_FROM_START);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // Pull-down does nothing; only pull-up from the end loads more.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Utils.executeTask(new GetMoreMallsTask());
            }
        });
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAdapter = new AddFavMallAdapter(getActivity(), mData);
        mListView.setAdapter(mAdapter);

        // Initial load, made before anything is typed, so mQuery is still null here.
        Utils.executeTask(new GetMallsTask());
    }

    private void addListViewHeader() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View header = inflater.inflate(R.layout.layout_loading_more_new, null);
        ListView lv = mListView.getRefreshableView();
        lv.addHeaderView(header);
    }

    public class GetMallsTask extends AsyncTask<Object, Void, List<Mall>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
            // Each new search starts over at page 1, dropping the paging of the previous query.
            mCurrentPage = 1;
        }

        @Override
        protected List<Mall> doInBackground(Object... params) {
            List<Mall> result = null;
            try {
                // Asks for 21 malls per page; onPostExecute uses the same 21 to decide whether
                // another page may exist.
                result = mizheApi.searchMall(mQuery, mCurrentPage, 21).mallList;
                for (Iterator<Mall> iterator = result.iterator(); iterator.hasNext();) {
                    Mall mall = iterator.next();
                    // The favourite flag comes from the local database, checked for each mall by
                    // its id under the "bm" type.
                    if(mDb.isSubjectInFav(String.valueOf(mall.mallId), "bm")){
                        mall.isInFav = true;
                    }else{
                        mall.isInFav = false;
                    }
                }
           } catch (Exception e) {
                if(getActivity()!=null){
                    ((BaseActivity) getActivity()).handleException(e);
                }

                e.printStackTrace();
                result = null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(List<Mall> result) {
            // A null result leaves the current list and paging mode as they were.
            if (result != null) {
                mData.clear();
                mData.addAll(result);
                // A full page of 21 means more may follow, so pulling from the end stays enabled;
                // for example, 15 results mark the last page and turn pulling off.
                if(result.size()<21){
                    mListView.setMode(Mode.DISABLED);
                }else{
                    mListView.setMode(Mode.PULL_FROM_END);
                }
            }
            // An empty list shows the not-found tip and turns off pulling, since there is nothing
            // to page.
            if (mData.size() > 0) {
                mEmptyView.setVisibility(View.GONE);

            } else {
                mEmptyView.setVisibility(View.VISIBLE);
                mListView.setMode(Mode.DISABLED);
                ((TextView) mEmptyView.findViewById(R.id.txt_empty_tip)).setText(R.string.not_found_search);
            }
            // When the fragment is detached, the progress bar and adapter are left alone.
            if (getSherlockActivity() != null) {
                getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    public class GetMoreMallsTask extends AsyncTask<Object, Void, List<Mall>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getSherlockActivity().setSupportProgressBarIndeterminateVisibility(true);
            // For example, from page 2, mLastPage becomes 2 and page 3 is requested.
            mLastPage = mCurrentPage;
            mCurrentPage++;
        }

        @Override
        protected List<Mall> doInBackground(Object... params) {
            List<Mall> result = null;
            try {
                result = mizheApi.searchMall(mQuery, mCurrentPage, 21).mallList;
                for (Iterator<Mall> iterator = result.iterator(); iterator.hasNext();) {
                    Mall mall = iterator.next();
                    if(mDb.isSubjectInFav(String.valueOf(mall.mallId), "bm")){
                        mall.isInFav = true;
                    }else{
                        mall.isInFav = false;
                    }
                }
            } catch (Exception e) {
                if(getActivity()!=null){
                    ((BaseActivity) getActivity()).handleException(e);
                }
                e.printStackTrace();
                result = null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(List<Mall> result) {
            // Ends the pull-up indicator first, whatever the outcome.
            mListView.onRefreshComplete();
            if (result != null) {
                // Appends after the existing rows, whereas GetMallsTask replaces them.
                mData.addAll(result);

                if(result.size()<21){
                    mListView.setMode(Mode.DISABLED);
                }else{
                    mListView.setMode(Mode.PULL_FROM_END);
                }
            }else{
                // Rolls the page back on failure so the next pull-up asks for the same page again;
                // for example, a failed page 3 restores mCurrentPage to 2.
                mCurrentPage = mLastPage;
            }
            if (mData.size() > 0) {
                mEmptyView.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
                mListView.setMode(Mode.DISABLED);
                ((TextView) mEmptyView.findViewById(R.id.txt_empty_tip)).setText(R.string.not_found_search);
            }
            if (getSherlockActivity() != null) {
                getSherlockActivity().setSupportProgressBarIndeterminateVisibility(false);
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
