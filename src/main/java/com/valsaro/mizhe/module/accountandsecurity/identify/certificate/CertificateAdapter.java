/*
 * Binds each saved certificate to a row and sends both kinds of tap back to the owning fragment.
 * The edit-mode flag is read on every bind, so toggling it through setEditMode changes all visible
 * rows at once. Each bind replaces the row's listeners, so a recycled row always acts on the
 * certificate it currently shows.
 */
package com.valsaro.mizhe.module.accountandsecurity.identify.certificate;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.InflaterAdapter;
import com.valsaro.mizhe.model.CertificateInfo;
import com.valsaro.mizhe.module.accountandsecurity.identify.fragment.IdInfoListFragment;

import java.util.List;

/**
 * Rows of the saved ID certificates (written from IdInfoListFragment, its only user): name and
 * number; a tap opens the entry for editing (request code 10000 with "certificateInfo", as
 * CommitIdentityInfoActivity reads it), and in edit mode a delete button removes it.
 */
public final class CertificateAdapter extends InflaterAdapter<CertificateInfo> {
    /**
     * Receives the selection, delete and commit-activity calls made from row clicks.
     */
    private final IdInfoListFragment fragment;
    private boolean editMode;

    public CertificateAdapter(Activity activity, List<CertificateInfo> certificates, IdInfoListFragment fragment) {
        super(activity, certificates);
        this.fragment = fragment;
    }

    /**
     * notifyDataSetChanged makes visible rows rebind, which shows or hides their delete buttons.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as-is, because the text, visibility and both listeners are
        // overwritten below on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_certificate, parent, false);
        }
        final CertificateInfo info = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_certificate_name)).setText(info.mName);
        ((TextView) convertView.findViewById(R.id.tv_certificate_number)).setText(info.getNumber());
        View delete = convertView.findViewById(R.id.btn_delete_certificate);
        delete.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The listener captures this bind's info. A row rebound to another position gets a new
        // listener, so it never deletes a stale entry.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment is given the certificate first and the delete request by mCid
                // second, in that order.
                fragment.setSelectedCertificate(info);
                fragment.deleteCertificate(info.mCid);
            }
        });
        // Tapping the row opens editing even in edit mode, as the whole row stays clickable.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putParcelable("certificateInfo", info);
                fragment.startCommitActivity(10000, data);
            }
        });
        return convertView;
    }
}
