/*
 * Lists the user's saved identity certificates and opens the commit screen to add or edit one.
 * onCreateView binds the list and empty view to an adapter over the shared certificates list, and
 * onActivityCreated loads the first page and subscribes to EventBus. The two request callbacks
 * update that list in place and refresh the adapter. A CertificateInfo event can trigger a delete
 * and always triggers a reload.
 */
package com.valsaro.mizhe.module.accountandsecurity.identify.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.MotionTrackListView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fragment.BaseFragment;
import com.valsaro.mizhe.model.CertificateInfo;
import com.valsaro.mizhe.module.accountandsecurity.identify.activity.CommitIdentityInfoActivity;
import com.valsaro.mizhe.module.accountandsecurity.identify.certificate.CertificateAdapter;
import com.valsaro.mizhe.module.accountandsecurity.identify.request.DeleteCardNumberRequest;
import com.valsaro.mizhe.module.accountandsecurity.identify.request.GetCardNumberRequest;
import com.valsaro.mizhe.utils.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class IdInfoListFragment extends BaseFragment {
    private MotionTrackListView listView;
    EmptyView emptyView;
    private LinearLayout addInfoLayout;
    CertificateAdapter adapter;
    /**
     * Set through setSelectedCertificate or onEventMainThread before a delete;
     * DeleteCertificateCallback removes this exact object on success.
     */
    CertificateInfo selectedCertificate;
    /**
     * Shared with CertificateAdapter and changed in place by the callbacks; reassigning it would
     * leave the adapter showing the old list.
     */
    List<CertificateInfo> certificates = new ArrayList();
    /**
     * Mirrored into the adapter. The list callback resets it to false after each load, and the
     * menu shows Done or Edit from it.
     */
    boolean editMode = false;

    private GetCardNumberRequest getCardNumberRequest;
    private DeleteCardNumberRequest deleteCardNumberRequest;

    private com.valsaro.minebex.callback.RequestListener listCallback = new CertificateListCallback(
            this);
    View.OnClickListener addClickListener = new AddClickListener(this);
    private com.valsaro.minebex.callback.RequestListener deleteCallback = new DeleteCertificateCallback(
            this);

    public IdInfoListFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(
                R.layout.oversea_fragment_certificate_list, container, false);
        listView = (MotionTrackListView) mFragmentView.findViewById(R.id.listview);
        emptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);
        addInfoLayout = (LinearLayout) mFragmentView.findViewById(R.id.ll_add_id_info);
        listView.setEmptyView(emptyView);
        adapter = new CertificateAdapter(getActivity(), certificates, this);
        listView.setAdapter(adapter);
        return mFragmentView;

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle("常用证件信息");
        setHasOptionsMenu(true);

        loadCertificates();
        addInfoLayout.setOnClickListener(addClickListener);
        // The check avoids registering this fragment twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setHasOptionsMenu(true);
        loadCertificates();
    }

    /**
     * Finishes and drops any pending list request before queueing a new first-page request of 20,
     * so the fragment holds at most one list request. The empty view shows loading until the
     * callback runs.
     */
    final void loadCertificates() {
        if (getCardNumberRequest != null) {
            getCardNumberRequest.finish();
            getCardNumberRequest = null;
        }
        getCardNumberRequest = new GetCardNumberRequest();
        getCardNumberRequest.setFirstPage().setPageSize(20);
        getCardNumberRequest.setRequestListener(listCallback);
        emptyView.showLoading();
        addRequestToQueue(getCardNumberRequest);
    }

    /**
     * Follows the same one-at-a-time pattern for deleting record cid;
     * DeleteCertificateCallback.onComplete closes the loading dialog.
     */
    public final void deleteCertificate(int cid) {
        if (deleteCardNumberRequest != null) {
            deleteCardNumberRequest.finish();
            deleteCardNumberRequest = null;
        }
        deleteCardNumberRequest = new DeleteCardNumberRequest();
        deleteCardNumberRequest.mEntityParams.put("cid", cid);
        deleteCardNumberRequest.setRequestListener(deleteCallback);
        showLoadingDialog("删除中", true);
        addRequestToQueue(deleteCardNumberRequest);
    }

    public final void setSelectedCertificate(CertificateInfo certificateInfo) {
        selectedCertificate = certificateInfo;
    }

    /**
     * General form of the add and edit launches. request_code is put after the optional extras, so
     * it overrides any request_code inside data.
     */
    public final void startCommitActivity(int requestCode, Bundle data) {
        Intent intent = new Intent(getActivity(), CommitIdentityInfoActivity.class);
        if (data != null) {
            intent.putExtras(data);
        }
        intent.putExtra("request_code", requestCode);
        ActivityNavigator.startActivityHold(getActivity(), intent);
    }

    /**
     * EventBus calls this on the main thread for each posted CertificateInfo. A record with both a
     * number and a name is deleted by its mCid. Every event, including the new CertificateInfo
     * that CommitResultListener posts, then reloads the list.
     */
    public void onEventMainThread(CertificateInfo certificateInfo) {
        if ((!TextUtils.isEmpty(certificateInfo.getNumber())) && (!TextUtils.isEmpty(certificateInfo.mName))) {
            selectedCertificate = certificateInfo;
            deleteCertificate(certificateInfo.mCid);
        }
        setHasOptionsMenu(true);
        loadCertificates();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        // An empty list gets no menu item, so edit mode cannot be entered without rows.
        if (adapter.getCount() != 0) {
            MenuItem menuItem;
            if (editMode) {
                menuItem = menu.add(Menu.NONE, 1, 1, "完成");
            } else {
                menuItem = menu.add(Menu.NONE, 2, 1, "编辑");
            }
            // 2 is MenuItem.SHOW_AS_ACTION_ALWAYS, which keeps the item in the action bar.
            menuItem.setShowAsAction(2);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu.FIRST is 1, so this matches ids 1 (Done) and 2 (Edit). Either one flips editMode,
        // and the invalidation rebuilds the menu with the other label.
        if (item.getItemId() == Menu.FIRST || item.getItemId() == Menu.FIRST + 1) {
            editMode = !editMode;
            adapter.setEditMode(editMode);
        }
        getActivity().invalidateOptionsMenu();
        return super.onOptionsItemSelected(item);
    }
}
