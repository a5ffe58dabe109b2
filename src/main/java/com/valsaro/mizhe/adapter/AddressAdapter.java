/*
 * Lists addresses, each row showing name, phone, region joined with detail, and an icon for the
 * default address. The mode field, 1 by default, controls the row's controls: in mode 0 an edit
 * button is shown with its own listener, in other modes it is hidden. Row clicks go to an
 * AddressClickListener built on each bind with that row's address. The two static helpers take the
 * adapter explicitly: one starts the address editor for a result, the other returns an address to
 * the calling activity and finishes it.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.AddressItemActivity;
import com.valsaro.mizhe.model.Address;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.MizheUtils;

import java.util.ArrayList;

public final class AddressAdapter extends InflaterAdapter<Address> {
    /**
     * Also picks the editor's request code: 1 only when mode is 1, and 0 otherwise, so mode 0 or 2
     * both give 0.
     */
    int mode;

    // Opens the address editor for the given address
    static void editAddress(AddressAdapter adapter, Address address) {
        Intent intent = new Intent(adapter.activity, AddressItemActivity.class);
        intent.putExtra("address", address);
        ActivityNavigator.startActivityForResultSlide(adapter.activity, intent, adapter.mode != 1 ? 0 : 1);
    }

    // Hands the chosen address back to the calling activity and closes it
    static void returnAddress(AddressAdapter adapter, Address address) {
        Intent intent = new Intent();
        intent.putExtra("address", address);
        // The address goes back under the same "address" extra key that the editor receives.
        adapter.activity.setResult(Activity.RESULT_OK, intent);
        adapter.activity.finish();
    }

    public AddressAdapter(Activity activity) {
        super(activity, new ArrayList<Address>());
        this.mode = 1;
    }

    public final void setMode(int paramInt) {
        this.mode = paramInt;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        AddressViewHolder holder = null;
        Address address = this.items.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.item_address, null);

            holder = new AddressViewHolder();
            holder.itemView=convertView;
            holder.addressInfo = ((RelativeLayout)convertView.findViewById(R.id.rl_address_information));
            holder.defaultIcon = ((ImageView)convertView.findViewById(R.id.iv_address_is_default));
            holder.name = ((TextView)convertView.findViewById(R.id.tv_custom_name));
            holder.phone = ((TextView)convertView.findViewById(R.id.tv_custom_phone));
            holder.address = ((TextView)convertView.findViewById(R.id.tv_custom_address));
            holder.editButton = ((ImageView)convertView.findViewById(R.id.img_edit_address));
            convertView.setTag(holder);
        } else {
            holder = (AddressViewHolder)convertView.getTag();
        }
        // A new listener is attached on every bind because a recycled row must point at the
        // address now at this position.
        holder.itemView.setOnClickListener(new AddressClickListener(this, address));

        int space = MizheUtils.dpToPx(10.0F);
        int vSpace = MizheUtils.dpToPx(8.0F);
        holder.itemView.setPadding(space, vSpace, space, 0);
        holder.addressInfo.setPadding(MizheUtils.dpToPx(15.0F), space, space, space);
        // Only the value 1 counts as default; any other value hides the icon.
        if (address.mIsDefault == 1) {
            holder.defaultIcon.setVisibility(View.VISIBLE);
        } else {
            holder.defaultIcon.setVisibility(View.GONE);
        }
        holder.name.setText(address.mName);
        holder.phone.setText(address.mPhone);
        // Region and detail are concatenated with no separator.
        holder.address.setText(address.getRegion()+address.mDetail);
        if (mode == 0) {
            holder.editButton.setVisibility(View.VISIBLE);
            holder.editButton.setOnClickListener(new AddressEditClickListener(this, address));
        } else {
            holder.editButton.setVisibility(View.GONE);
        }
        return convertView;
    }

    private final class AddressViewHolder {
        public View itemView;
        public RelativeLayout addressInfo;
        public TextView name;
        public TextView phone;
        public TextView address;
        public ImageView defaultIcon;
        public ImageView editButton;

    }

}
