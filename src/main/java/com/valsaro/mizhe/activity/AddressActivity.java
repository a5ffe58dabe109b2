package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.AddressAdapter;
import com.valsaro.mizhe.model.Address;
import com.valsaro.mizhe.model.net.request.GetAddressListRequest;

/**
 * The delivery-address list (written from its helpers AddressLoadCallback, AddAddressClickListener,
 * AddressRetryClickListener and AddressAdapter). From the pay page ("address_type" 0) a tap picks
 * the address and returns it as the "address" result; from Mine a tap opens it for editing.
 * Adding or editing reloads the list; a new address made while picking is returned at once.
 */
public class AddressActivity extends BaseSwipeBackActivity {
    /** AddressAdapter's mode: 1 picks an address, 0 edits it. */
    int mode;
    AddressAdapter adapter;
    EmptyView emptyView;
    private GetAddressListRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        setTitle(R.string.title_address);
        mode = getIntent().getIntExtra("address_type", -1) == 0 ? 1 : 0;
        ListView listView = (ListView) findViewById(R.id.lv_address);
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        listView.setEmptyView(emptyView);
        adapter = new AddressAdapter(this);
        adapter.setMode(mode);
        listView.setAdapter(adapter);
        findViewById(R.id.btn_add_address).setOnClickListener(new AddAddressClickListener(this));
        loadAddresses();
    }

    final void loadAddresses() {
        if (request != null && !request.isFinished) {
            request.finish();
        }
        emptyView.showLoading();
        request = new GetAddressListRequest();
        request.setPage(1).setPageSize(100);
        request.setRequestListener(new AddressLoadCallback(this));
        addRequestToQueue(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        Address address = data == null ? null : (Address) data.getParcelableExtra("address");
        if (mode == 1 && requestCode == 1 && address != null) {
            setResult(RESULT_OK, new Intent().putExtra("address", address));
            finish();
        } else {
            loadAddresses();
        }
    }
}
