/*
 * Lays out recommended products two to a list row. getCount halves the item count, getView maps
 * row p to items 2p and 2p+1, and bindProduct fills the left and right cell. Each cell is a
 * container from item_product_recom_double. The product view is inflated into it on first use, and
 * its ProductViewHolder is tagged on the container itself for reuse. A tap goes to
 * RecomClickListener with the item index and data.
 */
package com.valsaro.mizhe.module.product_detail.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.InflaterAdapter;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.module.product_detail.model.RecomInfo;
import com.valsaro.mizhe.utils.LogUtils;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.views.SquareCustomDraweeView;

import java.util.List;

public final class RecomAdapter extends InflaterAdapter<RecomInfo>{

	private boolean padded = true;
	public RecomAdapter(Activity activity, List<RecomInfo> items) {
		super(activity, items);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * padded starts true and is never reassigned in this class, so the count rounds down: 5 items
	 * give 2 rows and the fifth item gets no row. With padded false it rounds up to 3, and the
	 * last row's right cell is blank.
	 */
	@Override
	public final int getCount(){
		int realCount = super.getCount();
		int marginCount;
		if(!padded){
			marginCount = (realCount+1)/2;
		}else{
			marginCount = realCount/2;
		}
		return marginCount;
	}
	

	//row对应的是item_product_recom_double
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		RowViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_product_recom_double, null);
			holder = new RowViewHolder();
			holder.leftContainer = (RelativeLayout)convertView.findViewById(R.id.ll_product_left);
			holder.rightContainer = (RelativeLayout)convertView.findViewById(R.id.ll_product_right);
			convertView.setTag(holder);
		}else{
			holder = (RowViewHolder)convertView.getTag();
		}

		// The first row gets 3dp above and below, and later rows only below, so every gap is 3dp,
		// including the top edge.
		int padding = MizheUtils.dpToPx(3f);
		if(position == 0)
			convertView.setPadding(0, padding, 0, padding);
		else
			convertView.setPadding(0, 0, 0, padding);

		int index = position * 2;
		for(int i =0; i < 2; i++){
			final ViewGroup container = (i == 0)? holder.leftContainer: holder.rightContainer;
			int convertIndex = index+i;
			// An empty container has never been bound, so null makes bindProduct inflate.
			// Otherwise the container itself is passed as the view to reuse.
			final View conView = container.getChildCount() ==0 ? null : container;
			bindProduct(convertIndex, conView, container);
		}

		return convertView;
	}

	private View bindProduct(int index, View convertView, ViewGroup parent){
		ProductViewHolder holder;
		if(convertView == null){
			// With attachToRoot true, inflate adds the layout to the container and returns the
			// container. The lookups and the tag therefore apply to the container, which is why
			// getView passes it back on later binds.
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_product_recom, parent, true);
			holder = new ProductViewHolder();
			holder.titleView = (TextView)convertView.findViewById(R.id.group_buying_title);
			holder.imageView = (SquareCustomDraweeView)convertView.findViewById(R.id.img);
			holder.priceView = (TextView)convertView.findViewById(R.id.tv_price);
			holder.discountView = (TextView)convertView.findViewById(R.id.tv_discount);
			holder.container = (LinearLayout)convertView.findViewById(R.id.main_container);
			convertView.setTag(holder);
		}else if(convertView.getTag() instanceof ProductViewHolder){
			holder = (ProductViewHolder)convertView.getTag();
		}else{
			if (LogUtils.enabled) {
				throw new RuntimeException("unknown view for BrandAdapter");
			}
			return null;
		}

		// An index past the list arises only in the blank right cell of a rounded-up last row.
		// That cell is made INVISIBLE to keep its space, and its old listener is removed.
		if(index >= items.size()){
			holder.container.setVisibility(View.INVISIBLE);
			holder.container.setOnClickListener(null);
		}else{
			holder.container.setVisibility(View.VISIBLE);
			RecomInfo product = items.get(index);
			holder.titleView.setText(product.title);
			FrescoHelper.loadImageWithSuffix(product.img, holder.imageView, "320x320");
			holder.priceView.setText(MizheUtils.formatNumber(product.price, 100));
			holder.discountView.setText(product.sale_tip);
			holder.container.setOnClickListener(new RecomClickListener(this, index, product));
		}
		return convertView;
	}
	
	private static final class RowViewHolder {
		RelativeLayout leftContainer;
		RelativeLayout rightContainer;

		private RowViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}
	
	protected static final class ProductViewHolder {
		TextView titleView;
		SquareCustomDraweeView imageView;
		TextView priceView;
		TextView discountView;
		LinearLayout container;

		protected ProductViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}
}
