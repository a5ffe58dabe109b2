/*
 * Grid adapter for saved products. Each list row holds two Tuan items side by side, so getCount
 * returns half the item count, rounded up, and getView binds item indexes 2·row and 2·row+1 into
 * the left and right panels. Edit mode and the checkedItems map, keyed by item index, are shared
 * with ProductGridClickListener and ProductLongClickListener: a long press enters edit mode, and
 * taps then toggle checks instead of opening the detail screen. removeItems deletes the checked
 * indexes from the backing list.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fragment.BaseFragment;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.Tuan;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 品牌收藏，团
 */
public final class ProductGridAdapter extends InflaterAdapter<Tuan> {

    /**
     * Holds the two panels of one row; each panel later carries its own ProductViewHolder as its
     * tag.
     */
    protected static final class RowViewHolder {
        RelativeLayout leftPanel;
        RelativeLayout rightPanel;        
    }

    protected static final class ProductViewHolder {
        View root;
        TextView title;
        TextView collectionTipText;
        TextView price;
        TextView priceSymbol;
        TextView discount;
        CustomDraweeView image;
        CustomImageView soldOutImg;
        RelativeLayout collectionTipPanel;
        CustomImageView favoriteIcon;
        
        RelativeLayout imagePanel;

        RelativeLayout mainContainer;
        RelativeLayout defaultContainer;
        CustomImageView defaultImage;

        /**
         * The price views' original colour lists, captured at inflation time so that a recycled
         * cell that was greyed for an unavailable product can get its normal colours back.
         */
        ColorStateList priceColors;
        ColorStateList priceSymbolColors;
    }

    BaseFragment fragment;

    /**
     * Maps an item index (not a row index) to its checked state; an index that is absent counts as
     * unchecked.
     */
    HashMap<Integer, Boolean> checkedItems = new HashMap<>();
    boolean editMode;

    private Activity activity2;

    public ProductGridAdapter(Activity context, BaseFragment fragment2) {
        super(context, new ArrayList<Tuan>());
        this.fragment = fragment2;
        this.activity2 = context;
    }

    public void setEditMode(boolean isEditMode) {
        this.editMode = isEditMode;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public HashMap<Integer, Boolean> getCheckedItems() {
        return checkedItems;
    }

    public void clearChecked() {
        checkedItems.clear();
    }

    /**
     * Binds one row. A panel with no children has never been filled, so null is passed and
     * bindProductView inflates into it. Otherwise the panel itself is passed as the recycled view,
     * since it carries the product holder as its tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RowViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_double_show_container, null);
            holder = new RowViewHolder();
            holder.leftPanel = (RelativeLayout) convertView.findViewById(R.id.rl_product_left);
            holder.rightPanel = (RelativeLayout) convertView.findViewById(R.id.rl_product_right);

            convertView.setTag(holder);
        } else {
            holder = (RowViewHolder) convertView.getTag();
        }

        // Only the first row gets top padding (8dp); every row gets 8dp at the bottom.
        int padding = MizheUtils.dpToPx(8);
        if (position == 0) {
            convertView.setPadding(0, padding, 0, padding);
        } else {
            convertView.setPadding(0, 0, 0, padding);
        }

        // each row shows two products
        int start = position * 2;
        for (int i = 0; i < 2; i++) {
            ViewGroup child = i == 0 ? holder.leftPanel : holder.rightPanel;
            if (child.getChildCount() == 0) {
                bindProductView(start + i, null, child);
            } else {
                bindProductView(start + i, child, child);
            }
        }

        return convertView;
    }

    /**
     * Binds the item at the given index into a panel and returns the view it used. For an index
     * past the end of the list, as in the right cell of the last row when the count is odd, it
     * shows the default placeholder and removes the click listener.
     */
    private View bindProductView(int position, View convertView, ViewGroup parent) {

        ProductViewHolder holder = null;

        if (convertView == null) {
            // With attachToRoot true, inflate returns the parent panel itself rather than the
            // inflated layout. The holder is therefore tagged on the panel, which is what getView
            // later passes back as convertView.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_collection_product_single, parent, true);
            holder = new ProductViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.group_buying_title);
            holder.image = (CustomDraweeView) convertView.findViewById(R.id.group_buying_img);

            holder.price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.discount = (TextView) convertView.findViewById(R.id.tv_discount);
            holder.soldOutImg = (CustomImageView) convertView.findViewById(R.id.group_sellout_img);

            holder.priceSymbol = (TextView) convertView.findViewById(R.id.brand_product_price_symbol);
            holder.priceColors = holder.price.getTextColors();
            holder.priceSymbolColors = holder.priceSymbol.getTextColors();
            holder.collectionTipPanel = (RelativeLayout) convertView.findViewById(R.id.rl_collection_tip);
            holder.collectionTipText = (TextView) convertView.findViewById(R.id.tv_collection_tip);
            holder.favoriteIcon = (CustomImageView) convertView.findViewById(R.id.change_icon_img);
            holder.root = convertView;
            
            holder.imagePanel = (RelativeLayout) convertView.findViewById(R.id.group_image_panel);
            
            holder.mainContainer = (RelativeLayout) convertView.findViewById(R.id.main_container);
            holder.defaultContainer = (RelativeLayout) convertView.findViewById(R.id.main_container_default);
            holder.defaultImage = (CustomImageView) convertView.findViewById(R.id.iv_cpro_default);

            convertView.setTag(holder);
        } else {
            holder = (ProductViewHolder) convertView.getTag();
        }

        Tuan tuan = null;
        
        if(position >= items.size()){
            holder.mainContainer.setVisibility(View.GONE);
            holder.defaultContainer.setVisibility(View.VISIBLE);
            holder.root.setOnClickListener(null);
        }else{
            holder.mainContainer.setVisibility(View.VISIBLE);
            holder.defaultContainer.setVisibility(View.GONE);
            
            if (editMode) {
                holder.favoriteIcon.setVisibility(View.VISIBLE);
                // The containsKey check keeps get from returning null, which would throw when
                // unboxed in the condition.
                if (checkedItems.containsKey(position) && checkedItems.get(position))
                    holder.favoriteIcon.setImageResource(R.mipmap.ic_favorite_checked);
                else
                    holder.favoriteIcon.setImageResource(R.mipmap.ic_favorite_check);
            } else {
                holder.favoriteIcon.setVisibility(View.GONE);
            }
            
            tuan = items.get(position);

            final Resources resources = activity.getResources();
            // Square image side: screen width minus 24dp of margins, split over two columns; for
            // example (1080 − 72) / 2 = 504px on a 3x-density screen 1080px wide.
            int width = (int) ((MizheUtils.getScreenWidth() - MizheUtils.dpToPx(24)) / 2f);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
            holder.image.setLayoutParams(params);
            holder.imagePanel.setLayoutParams(params);

            // Price in hundredths is formatted with two decimals, for example 1990 becomes
            // "19.90". The integer part "19" is then set to 18dp bold. If the locale's decimal
            // separator is not '.', indexOf returns -1 and the span covers the whole string.
            String priceStr = String.format("%.2f", tuan.price / 100f);
            SpannableString priceSpan = new SpannableString(priceStr);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(18, true);
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            int spanEnd = priceStr.indexOf('.');
            if (spanEnd < 0) {
                spanEnd = priceStr.length();
            }
            priceSpan.setSpan(sizeSpan, 0, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceSpan.setSpan(boldSpan, 0, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.price.setText(priceSpan);

            
            
            // Status 1 keeps the normal price colours and hides the sold-out image. Any other
            // status greys the price and shows that image.
            if(tuan.status == 1){
                holder.soldOutImg.setVisibility(View.GONE);
                holder.priceSymbol.setTextColor(holder.priceSymbolColors);
                holder.price.setTextColor(holder.priceColors);
            }else{
                holder.soldOutImg.setVisibility(View.VISIBLE);
                holder.priceSymbol.setTextColor(resources.getColor(R.color.text_main_99));
                holder.price.setTextColor(resources.getColor(R.color.text_main_99));
            }
            
            // A start time not yet reached (negative elapsed time) shows the "starts at" banner
            // with the formatted time.
            if (TimeUtils.elapsedSince(tuan.startTime) >= 0) {
                // 开抢
                holder.collectionTipPanel.setVisibility(View.GONE);
            } else {
                // 未开抢
                holder.collectionTipPanel.setVisibility(View.VISIBLE);
                holder.collectionTipText.setText(TimeUtils.formatMonthDayTime(tuan.startTime) + "开抢");
            }

            holder.discount.setText(MizheUtils.formatFixed(tuan.discount, 10, 1) + "折");

            holder.title.setText(tuan.title);

            // Listeners are created anew on each bind, so they capture the current index, holder
            // and product.
            holder.root.setOnClickListener(new ProductGridClickListener(this, position, holder, tuan));
            holder.root.setOnLongClickListener(new ProductLongClickListener(this));
            
            FrescoHelper.loadSmallImage(tuan.img, holder.image);
        }
        
        return convertView;
    }

    @Override
    public int getCount() {
        // Rounds up so an odd count still gets a final row, for example 5 items give 3 rows and
        // the last right cell shows the placeholder.
        int count = items.size();
        return count % 2 == 0 ? (count / 2) : (count / 2 + 1);
    }

    /**
     * Collects the objects first and removes them afterwards, because removing by index one at a
     * time would shift the later indexes. remove(Object) drops the first equal element, and
     * checkedItems is left unchanged here.
     */
    public void removeItems(List<Integer> positions) {
        List<Tuan> removedList = new ArrayList<Tuan>();
        for (int i = 0; i < positions.size(); ++i) {
            removedList.add(items.get(positions.get(i)));
        }
        for (int i = 0; i < removedList.size(); ++i) {
            items.remove(removedList.get(i));
        }

    }
}
