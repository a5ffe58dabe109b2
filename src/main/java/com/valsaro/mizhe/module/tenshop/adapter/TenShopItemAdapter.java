/*
 * Binds ten-yuan shop items into grid rows. onCreateCustomViewHolder inflates a row and caches its
 * child views in ItemViewHolder. onBindCustomViewHolder fills in the price, join count, product
 * image, optional label image, and title with tag labels. Each bind attaches a new
 * ItemClickListener, which calls back into trackProductClick so the click event carries the item
 * id and its position. The item list starts empty and is filled through the LoadMoreAdapter base,
 * which also supplies context, fragment and items.
 */
package com.valsaro.mizhe.module.tenshop.adapter;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.analyse.AnalyseTracker;
import com.valsaro.minebex.frame.adapter.LoadMoreAdapter;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.fresco.ImageRequestWrapper;
import com.valsaro.mizhe.module.pintuan.utils.FightTextUtils;
import com.valsaro.mizhe.module.pintuan.view.PriceTextView;
import com.valsaro.mizhe.module.pintuan.view.TextLayoutWithLabels;
import com.valsaro.mizhe.module.tenshop.model.TenShop;
import com.valsaro.mizhe.utils.FontManager;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.ObjectUtils;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Two-column item adapter for the ten-yuan shop. Every element of items is cast to TenShop when
 * bound, so only TenShop objects may be added to it.
 */
public final class TenShopItemAdapter extends LoadMoreAdapter<Object> {

    @Override
    public RecyclerView.ViewHolder onCreateCustomViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.tenshop_item_layout, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindCustomViewHolder(RecyclerView.ViewHolder recyclerHolder, int position) {
        ItemViewHolder holder = (ItemViewHolder) recyclerHolder;
        TenShop tenShop = (TenShop) items.get(position);
        holder.priceView.setPrice(tenShop.mPrice);
        // The count shown here is the same mClickNum that the click listener passes on to the
        // detail page.
        holder.tipsView.setText(MizheUtils.formatCount(tenShop.mClickNum) + "人已团");
        FrescoHelper.newRequestWrapper().setUrl(tenShop.mImg).setPlaceholderSize(ImageRequestWrapper.PlaceHolderSize.Size_Middle).into(holder.productImage);
        // The label view is hidden with GONE when there is no label URL, so a reused holder does
        // not keep a label from the item it showed before.
        if (!TextUtils.isEmpty(tenShop.mLabelImg)) {
            holder.labelImage.setVisibility(View.VISIBLE);
            FrescoHelper.newRequestWrapper().setUrl(tenShop.mLabelImg).setPlaceholderResId(-1).into(holder.labelImage);
        } else {
            holder.labelImage.setVisibility(View.GONE);
        }
        // The item's tag text is passed as the shipping argument and becomes the single orange tag
        // next to the title.
        bindTitleLabels(tenShop.mTitle, tenShop.mTagTxt, holder.titleLabels);
        // A new listener is set on every bind because holders are reused for other rows, and the
        // captured item and position must match the current data.
        holder.itemView.setOnClickListener(new ItemClickListener(this, tenShop, position));
    }

    /**
     * Sends the click event under the hosting fragment, with the item id stored under "ids" and
     * the list position under "position".
     */
    public void trackProductClick(int iid, int position) {
        Map<String, Object> item = new HashMap<>();
        item.put("ids", iid);
        item.put("position", position);
        AnalyseTracker.getInstance().trackEvent(fragment, "十元店_商品_点击", item);
    }

    /**
     * Sets the title on the label layout and adds at most one tag view, built in code with 11sp
     * orange text and an outlined background, when the tag text is non-empty. layoutLabels runs in
     * both branches, so the title is laid out even when there is no tag.
     */
    private void bindTitleLabels(String title, String shipping, TextLayoutWithLabels titleLabels) {
        List<String> labelList = new ArrayList<>();
        if (!TextUtils.isEmpty(shipping))
            labelList.add(shipping);
        titleLabels.setLabelText(title);
        if (ObjectUtils.isEmpty3(labelList)) {
            titleLabels.layoutLabels();
        } else {
            for (String string : labelList) {
                TextView label = new TextView(context);
                label.setTextSize(11f);
                label.setTextColor(Color.parseColor("#ff6600"));
                int paddingH = FightTextUtils.dpToPx(3f);
                int paddingV = FightTextUtils.dpToPx(1f);
                label.setPadding(paddingH, paddingV, paddingH, paddingV);
                label.setBackgroundResource(R.drawable.fight_bg_r3_stroke1_fill_ff6600);
                label.setTypeface(FontManager.getTypeface());
                label.setText(string);
                titleLabels.addLabel(label);
            }
            titleLabels.layoutLabels();
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever its index changes.
        return position;
    }

    @Override
    public int getCustomItemViewType(int position) {
        // Every row shares one view type, so any cached holder can be reused for any item.
        return 0;
    }

    @Override
    public int getCustomItemCount() {
        return items.size();
    }

    /**
     * Looks up the row's child views once at creation, so binding does not search the view tree
     * again for each item.
     */
    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public CustomDraweeView productImage;
        public CustomDraweeView labelImage;
        public ImageView soldOutImage;
        public TextLayoutWithLabels titleLabels;
        public PriceTextView priceView;
        public TextView tipsView;

        public ItemViewHolder(View view) {
            super(view);
            productImage = (CustomDraweeView) view.findViewById(R.id.iv_product);
            labelImage = (CustomDraweeView) view.findViewById(R.id.iv_label);
            soldOutImage = (ImageView) view.findViewById(R.id.iv_sellout);
            titleLabels = (TextLayoutWithLabels) view.findViewById(R.id.tlwl_tenshop_title);
            priceView = (PriceTextView) view.findViewById(R.id.tv_price);
            tipsView=(TextView)view.findViewById(R.id.tv_tips);
        }
    }

    /**
     * Starts with an empty list held by the base adapter; items arrive later through addAll from
     * the paging callback.
     */
    public TenShopItemAdapter(Fragment fragment) {
        super(fragment, new ArrayList<Object>());
    }
}
