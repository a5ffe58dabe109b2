/*
 * Shows the user's collected products in a pull-to-refresh list loaded in one request, and deletes
 * the checked ones while in edit mode. loadList and deleteSelected each finish any unfinished
 * request of their own kind before dispatching a new one through ApiRequestDispatcher, with
 * results going to listCallback and deleteCallback. Edit mode turns off pulling while the adapter
 * shows check boxes, and deleteSelected maps the adapter's checked positions to item group ids.
 * onActivityResult compares the shown group ids with CollectionPrefs and starts a refresh when
 * they differ.
 */
package com.valsaro.mizhe.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.ProductGridAdapter;
import com.valsaro.mizhe.model.CollectionProductList;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.Tuan;
import com.valsaro.mizhe.model.net.request.DeleteCollectionRequest;
import com.valsaro.mizhe.model.net.request.GetCollectionListRequest;
import com.valsaro.mizhe.module.collection.utils.CollectionPrefs;
import com.valsaro.mizhe.net.ApiRequestDispatcher;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.mizhe.views.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CollectionProductFragment extends BaseFragment {

    PullToRefreshListView listView;
    EmptyView emptyView;
    /**
     * Created in onCreate and shown while a delete request runs.
     */
    LoadingDialog loadingDialog;

    ProductGridAdapter adapter;

    private GetCollectionListRequest listRequest;
    private DeleteCollectionRequest deleteRequest;

    private RequestListener<CollectionProductList> listCallback = new CollectionProductListCallback(this);
    private RequestListener<CommonData> deleteCallback = new CollectionProductDeleteCallback(this);
    View.OnClickListener editClickListener = new CollectionRetryClickListener(this);
    View.OnClickListener deleteClickListener = new OpenTomorrowListener(this);

    /**
     * Rebuilt on each deleteSelected call; selectedPositions holds the matching list positions in
     * the same order.
     */
    List<String> selectedGroupIds = new ArrayList<>();
    List<Integer> selectedPositions = new ArrayList<>();
    /**
     * Comma-joined group ids sent with the delete request.
     */
    private String selectedIds = "";

    public CollectionProductFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public final void enterEditMode() {
        adapter.setEditMode(true);
        // Disabling the pull mode means no refresh can start while items are being checked.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter.notifyDataSetChanged();
    }

    public final void exitEditMode() {
        adapter.setEditMode(false);
        adapter.notifyDataSetChanged();

        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Checked state is cleared after leaving edit mode, so entering it again starts with
        // nothing checked.
        adapter.clearChecked();
    }

    /**
     * Returns the adapter's edit-mode flag, or false before onCreateView has built the adapter.
     */
    public final boolean isAllSelected() {
        if (adapter == null) {
            return false;
        }
        return adapter.isEditMode();
    }

    /**
     * Returns the adapter's item count, or 0 before the adapter exists.
     */
    public final int getSelectedCount() {
        if (adapter == null) {
            return 0;
        }
        return adapter.getCount();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so it already exists when deleteSelected shows it.
        loadingDialog = new LoadingDialog(getActivity(), R.string.loading);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_collection_rebate_product, null);
        listView = (PullToRefreshListView) mFragmentView.findViewById(R.id.listview);
        listView.setOnRefreshListener(new PullToRefreshListener(this));

        emptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);
        // The fetching hint shows until the first list result arrives.
        emptyView.showWithDefaults(R.mipmap.img_oeder_empty_bg, R.string.hint_fetching, -1, -1, null);
        listView.setEmptyView(emptyView);

        adapter = new ProductGridAdapter(getActivity(), this);
        listView.setAdapter(adapter);

        loadList();
        return mFragmentView;
    }

    final void loadList() {
        if (listRequest != null && !listRequest.isFinished) {
            listRequest.finish();
            listRequest = null;
        }
        listRequest = new GetCollectionListRequest();
        // One request with page -1 and page size 100; no further pages are requested.
        listRequest.setPage(-1).setPageSize(100);
        listRequest.setRequestListener(listCallback);
        ApiRequestDispatcher.dispatch(listRequest);

        // Switches the empty view to its loading state for each reload.
        emptyView.showLoading();
    }

    @Override
    public void onDetach() {
        // Finishes any unfinished list or delete request when the fragment detaches.
        super.onDetach();
        if (listRequest != null && !listRequest.isFinished) {
            listRequest.finish();
            listRequest = null;
        }

        if (deleteRequest != null && !deleteRequest.isFinished) {
            deleteRequest.finish();
            deleteRequest = null;
        }
    }

    public final void deleteSelected() {
        selectedGroupIds.clear();
        selectedPositions.clear();
        List<Tuan> tuans = adapter.getItems();
        // Each map key is a list position used to index the adapter's items, and only entries
        // marked true count. For example, {0:true, 2:true, 3:false} selects items 0 and 2.
        for (Map.Entry<Integer, Boolean> entry : adapter.getCheckedItems().entrySet()) {
            if (entry.getValue()) {
                selectedGroupIds.add(tuans.get(entry.getKey()).groupId);
                selectedPositions.add(entry.getKey());
            }
        }

        if (selectedGroupIds.size() > 0) {
            if (selectedGroupIds.size() == 1) {
                // A single id is used as it is; with several, each later id is added after a
                // comma, so ids "a", "c" become "a,c".
                selectedIds = "" + selectedGroupIds.get(0);
            } else if (selectedGroupIds.size() > 1) {
                selectedIds = "" + selectedGroupIds.get(0);
                for (int i = 1; i < selectedGroupIds.size(); i++) {
                    selectedIds += "," + selectedGroupIds.get(i);
                }
            }
        }

        // With nothing checked, only a toast is shown and no request is sent.
        if (selectedGroupIds.size() > 0) {
            if (deleteRequest != null && !deleteRequest.isFinished) {
                deleteRequest.finish();
                deleteRequest = null;
            }
            deleteRequest = new DeleteCollectionRequest();
            deleteRequest.setItemIds(selectedIds).setRequestListener(deleteCallback);
            // Avoids calling show on a dialog that is already visible.
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
            ApiRequestDispatcher.dispatch(deleteRequest);
        } else {
            ToastUtils.showToast("请选择您要删除的收藏!", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 如果收藏改变了，就刷新收藏列表
        List<String> groupIds = new ArrayList<>();
        for (Tuan tuan : adapter.getItems()) {
            groupIds.add(tuan.groupId);
        }
        // Any difference between the shown ids and the stored collection puts the list into its
        // refreshing state.
        if (!CollectionPrefs.hasSameProducts(getActivity(), groupIds)) {
            listView.setRefreshing();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    static class PullToRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
        final CollectionProductFragment fragment;

        PullToRefreshListener(CollectionProductFragment fragment) {
            this.fragment = fragment;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }


        @Override
        public void onRefresh(PullToRefreshBase<ListView> arg0) {
            fragment.loadList();
        }
    }
}
