/*
 * Lays out brand products two to a row, optionally followed by a titled divider and a "guess you
 * like" section of similar brands. Positions map to three row kinds: product rows first, then one
 * divider right after them, then one row per GuessLikeItem. getCount, getItemViewType and getView
 * all derive this split from getRowCount, so they must change together. Each product row holds a
 * left and a right container that bindSingleProduct fills. Clicks go to BrandItemClickListener and
 * SimilarBrandClickListener, which read the activity, callback, page and event name kept here.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.fresco.ImageRequestWrapper;
import com.valsaro.mizhe.model.GuessLikeItem;
import com.valsaro.mizhe.model.MartShowItem;
import com.valsaro.mizhe.model.Product;
import com.valsaro.mizhe.utils.LogUtils;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.ObjectUtils;
import com.valsaro.mizhe.utils.PromotionIconRenderer;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BrandProductAdapter extends InflaterAdapter<MartShowItem> {

    /**
     * Header text and icon URL for the divider row. When either is empty, the layout's own content
     * for it stays.
     */
    private String guessLikeTitle;
    private String guessLikeIcon;
    private List<GuessLikeItem> guessLikeItems;
    /**
     * The extra section shows only when this is true and guessLikeItems is non-empty.
     */
    private boolean showGuessLike = false;
    /**
     * Package-visible so BrandItemClickListener can call it. It may be null, which the listener
     * checks.
     */
    OnBrandItemClickListener brandItemClickListener;

    /**
     * Both are read by the click listeners and by reportExposure, and stay null until setAnalytics
     * is called.
     */
    String page;
    String eventName;

    public BrandProductAdapter(Activity activity, List<MartShowItem> items) {
        super(activity, items);
    }

    public final void setShowGuessLike(boolean showGuessLike) {
        this.showGuessLike = showGuessLike;
    }

    public final void setGuessLikeHeader(String title, String icon) {
        this.guessLikeTitle = title;
        this.guessLikeIcon = icon;
    }

    public final void setGuessLikeItems(List<GuessLikeItem> items) {
        this.guessLikeItems = items;
    }

    public final void setBrandItemClickListener(OnBrandItemClickListener brandItemClickListener) {
        this.brandItemClickListener = brandItemClickListener;
    }

    public final void setAnalytics(String page, String eventName) {
        this.page = page;
        this.eventName = eventName;
    }

    @Override
    public final int getCount() {
        // Without the extra section the count is just the product rows. With it, the count adds
        // one divider plus one row per similar brand: 5 items and 4 guess-like items give 3 + 1 +
        // 4 = 8.
        if (!showGuessLike) {
            return getRowCount();
        } else {
            if (ObjectUtils.isEmpty2(guessLikeItems)) {
                return getRowCount();
            } else {
                return getRowCount() + 1 + guessLikeItems.size();
            }
        }
    }

    /**
     * Two products per row, rounding up. 5 items give (5 + 1) / 2 = 3 rows, with the last row
     * holding one product; 0 items give 0 rows.
     */
    private int getRowCount() {
        return (items.size() + 1) / 2;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        // Returns 0 for product rows, -1 for the single divider at position getRowCount(), and 1
        // for the guess-like rows after it. With 3 product rows, position 3 is the divider and
        // positions 4 onward are guess-like.
        return position < getRowCount() ? 0 : position == getRowCount() ? -1 : 1;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == 0) {
            RowViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_martshow_item, null);
                holder = new RowViewHolder();
                holder.leftContainer = (RelativeLayout) convertView.findViewById(R.id.ll_product_left);
                holder.rightContainer = (RelativeLayout) convertView.findViewById(R.id.ll_product_right);

                convertView.setTag(holder);
            } else {
                holder = (RowViewHolder) convertView.getTag();
            }

            // Every row but the first gets a 3 dp top gap from the row above. The padding is set
            // on each bind, because a recycled first row could otherwise keep a gap.
            int space = MizheUtils.dpToPx(3.0F);
            if (position == 0) {
                convertView.setPadding(0, 0, 0, 0);
            } else {
                convertView.setPadding(0, space, 0, 0);
            }
            // Row n covers items 2n and 2n + 1, so row 2 binds items 4 and 5.
            int basePos = position * 2;
            int count = 2;
            for (int i = 0; i < count; i++) {
                ViewGroup container;
                if (i == 0) {
                    container = holder.leftContainer;
                } else {
                    container = holder.rightContainer;
                }
                int index = basePos + i;
                // An empty container has never been bound, so bindSingleProduct inflates into it.
                // Otherwise the container itself is passed as the recycled view, because its tag
                // already holds the product holder.
                if (container.getChildCount() == 0) {
                    bindSingleProduct(index, null, container);
                } else {
                    bindSingleProduct(index, container, container);
                }
            }
        } else if (type == -1) {
            // The divider is inflated anew on every call and is never taken from convertView.
            convertView = inflater.inflate(R.layout.item_guess_like_divider, null);
            TextView titleView = (TextView) convertView.findViewById(R.id.tv_guess_like_title);
            CustomDraweeView iconView = (CustomDraweeView) convertView.findViewById(R.id.iv_guess_like_icon);
            if (!TextUtils.isEmpty(guessLikeTitle)) {
                titleView.setText(guessLikeTitle);
            }
            // The icon is loaded only when a URL is set; otherwise the layout's own image stays.
            if (!TextUtils.isEmpty(guessLikeIcon)) {
                FrescoHelper.newRequestWrapper().setUrl(guessLikeIcon)
                        .setSmallImageType()
                        .setPlaceholderResId(-1)
                        .into(iconView);
            }
        } else if (type == 1) {
            GuessLikeViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_guess_you_like, null);
                holder = new GuessLikeViewHolder();
                holder.rootView = convertView;
                holder.brandImage = (CustomDraweeView) convertView.findViewById(R.id.iv_brand_recommend);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_recommend_title);
                holder.descView = (TextView) convertView.findViewById(R.id.tv_recommend_desc);
                holder.productContainer = (LinearLayout) convertView.findViewById(R.id.ll_recommend_product_container);
                convertView.setTag(holder);
            } else {
                holder = (GuessLikeViewHolder) convertView.getTag();
            }
            // Guess-like rows start one past the divider. With 3 product rows, position 4 maps to
            // guessLikeItems index 0.
            int index = position - getRowCount() - 1;
            GuessLikeItem item = guessLikeItems.get(index);
            FrescoHelper.loadSmallImage(item.mLogo, holder.brandImage);
            holder.titleView.setText(item.itemTitle);
            // Promotion text takes priority, and the buying count is the fallback.
            if (!TextUtils.isEmpty(item.itemPromotion)) {
                holder.descView.setText(item.itemPromotion);
            } else {
                holder.descView.setText(item.buyingCount);
            }
            List<Product> products = item.itemProducts;
            // Each product fills the child view at the same index in productContainer. The layout
            // must therefore hold at least as many children as the item has products. Children
            // beyond that count keep whatever they showed before.
            for (int i = 0; i < products.size(); i++) {
                Product pro = products.get(i);
                View v = holder.productContainer.getChildAt(i);
                CustomDraweeView pic = (CustomDraweeView) v.findViewById(R.id.iv_guess_product);
                TextView title = (TextView) v.findViewById(R.id.tv_guess_title);
                TextView price = (TextView) v.findViewById(R.id.tv_guess_price);
                int width = MizheUtils.getScreenWidth();
                // Three square images share the screen width minus 6 dp, so each side is a third
                // of that remainder.
                int imageSize = (width - MizheUtils.dpToPx(6.0F)) / 3;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageSize, imageSize);
                pic.setLayoutParams(lp);
                FrescoHelper.newRequestWrapper().setUrl(pro.mImage)
                        .setSize("210x210")
                        .into(pic);
                title.setText(pro.mTitle);
                String priceString = MizheUtils.formatNumber(pro.mPrice, 100);
                price.setText(priceString);
            }
            // A new listener per bind carries the current item, so a recycled row never opens the
            // previous brand.
            holder.rootView.setOnClickListener(new SimilarBrandClickListener(this, item));
        } else {
            // Any type other than 0, -1 or 1 is logged and yields a null view.
            LogUtils.error(getClass().getName(), "Error Type for getView");
            convertView = null;
        }
        return convertView;
    }


    /**
     * Binds the item at position into one half of a row and returns the view that carries its
     * holder. When convertView is null, it inflates into parent with attachToRoot true, and
     * LayoutInflater then returns parent itself. The holder is therefore tagged on the container,
     * and rootView is the container, so the next bind finds that tag. A view with a foreign tag
     * throws when LogUtils.enabled is set and otherwise returns null without binding.
     */
    private View bindSingleProduct(final int position, View convertView, ViewGroup parent) {
        BrandProductViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_brand_product_single, parent, true);
            holder = new BrandProductViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.group_buying_title);
            holder.productImage = (CustomDraweeView) convertView.findViewById(R.id.group_buying_img);
            holder.labelImage = (CustomDraweeView)convertView.findViewById(R.id.iv_label);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
            holder.originPriceView = (TextView) convertView.findViewById(R.id.tv_origin_price);
            holder.discountView = (TextView) convertView.findViewById(R.id.tv_discount);
            holder.soldOutImage = (CustomImageView) convertView.findViewById(R.id.group_sellout_img);
            holder.priceSymbolView = (TextView) convertView.findViewById(R.id.brand_product_price_symbol);
            holder.newImage = (CustomImageView) convertView.findViewById(R.id.iv_new_pic);
            holder.tagsContainer = (LinearLayout) convertView.findViewById(R.id.ll_img_tags);
            holder.rootView = convertView;
            holder.mainContainer = (RelativeLayout) convertView.findViewById(R.id.main_container);
            holder.defaultContainer = (RelativeLayout) convertView.findViewById(R.id.main_container_default);
            convertView.setTag(holder);
        } else if (convertView.getTag() instanceof BrandProductViewHolder){
            holder = (BrandProductViewHolder) convertView.getTag();
        } else {
            if (LogUtils.enabled) {
                throw new RuntimeException("unknown view for BrandAdapter");
            } else {
                return convertView = null;
            }
        }
        // A position past the end occurs only for the right half of the last row when the item
        // count is odd.
        if (position < items.size()) {
            ((View) (holder.mainContainer.getParent())).setVisibility(View.VISIBLE);
            holder.defaultContainer.setVisibility(View.GONE);
            MartShowItem product = items.get(position);

            // Two square images share the screen width minus 9 dp. If dpToPx(9) gives 27 on a 1080
            // px screen, (1080 - 27) / 2 = 526.5, which truncates to 526.
            int imgSize = (int) ((MizheUtils.getScreenWidth() - MizheUtils.dpToPx(9.0F)) / 2.0F);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgSize, imgSize);
            holder.productImage.setLayoutParams(params);

            String price = MizheUtils.formatNumber(product.mPrice, 100);
            String originPrice = MizheUtils.formatNumber(product.mPriceOri, 100);
            holder.priceView.setText(price);
            holder.originPriceView.setText(originPrice);
            // The strike-through flag is OR-ed into the paint, which keeps the paint's other
            // flags.
            holder.originPriceView.getPaint().setFlags(holder.originPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            if (product.mStock > 0) {
                holder.soldOutImage.setVisibility(View.GONE);
            } else {
                holder.soldOutImage.setVisibility(View.VISIBLE);
            }
            // At 100 or above, the original price and the discount are hidden. INVISIBLE keeps
            // their space, so the cell's layout does not shift between items.
            if (product.mDiscount >= 100) {
                holder.originPriceView.setVisibility(View.INVISIBLE);
                holder.discountView.setVisibility(View.INVISIBLE);
            } else {
                holder.originPriceView.setVisibility(View.VISIBLE);
                holder.discountView.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(product.mActivityIcon)) {
                holder.labelImage.setVisibility(View.VISIBLE);
                FrescoHelper.newRequestWrapper()
                        .setUrl(product.mActivityIcon)
                        .setSmallImageType()
                        .setPlaceholderResId(-1)
                        .into(holder.labelImage);
            } else {
                holder.labelImage.setVisibility(View.GONE);
            }

            String discount = MizheUtils.formatFixed(product.mDiscount, 10, 1) + "折";
            holder.discountView.setText(discount);
            holder.titleView.setText(product.mTitle);

            // A new listener per bind captures this product and its item index for the click
            // handler and its tracking event.
            holder.rootView.setOnClickListener(new BrandItemClickListener(this, product, position));
            FrescoHelper.newRequestWrapper()
                    .setUrl(product.mImage)
                    .setPlaceholderSize(ImageRequestWrapper.PlaceHolderSize.Size_Middle)
                    .setSize("320x320")
                    .into(holder.productImage);

            // Runs on every bind, so tag views in the recycled tagsContainer are redrawn from the
            // current product's promotions.
            PromotionIconRenderer.renderIconPromotions(activity, product.mIconPromotions, holder.tagsContainer);
        } else {
            ((View) (holder.mainContainer.getParent())).setVisibility(View.INVISIBLE);
            // The empty half above is hidden but keeps its space, so the lone product still takes
            // half the row. Its click is cleared so that a recycled half does not still open an
            // earlier product.
            holder.rootView.setOnClickListener(null);
        }
        return convertView;
    }

    private static final class RowViewHolder {
        RelativeLayout leftContainer;
        RelativeLayout rightContainer;
    }

    private static final class GuessLikeViewHolder {
        View rootView;
        private CustomDraweeView brandImage;
        private TextView titleView;
        private TextView descView;
        private LinearLayout productContainer;
    }

    /**
     * The parent of mainContainer is what gets shown or hidden for an empty half. defaultContainer
     * is hidden whenever a product is bound.
     */
    protected static final class BrandProductViewHolder {
        View rootView;
        RelativeLayout mainContainer;
        RelativeLayout defaultContainer;
        CustomDraweeView productImage;
        CustomDraweeView labelImage;
        TextView titleView;
        TextView priceView;
        TextView originPriceView;
        TextView discountView;

        TextView priceSymbolView;
        CustomImageView soldOutImage;
        CustomImageView newImage;
        LinearLayout tagsContainer;
    }

    /**
     * Callback that BrandItemClickListener invokes before it opens the product details.
     */
    public interface OnBrandItemClickListener {
        void onBrandItemClick();
    }

    /**
     * Reports the ids of every item in rows 0 through position as one comma-joined string.
     * Position 2 gives end 5, so items 0 to 5 are joined and the trailing comma is cut. With an
     * empty list the builder is empty, so substring throws and the catch prints the trace, and no
     * event is sent. Any other failure is caught the same way.
     */
    public final void reportExposure(int position) {
        try {
            StringBuilder builder = new StringBuilder();
            int end = position * 2 + 1;
            for (int i = 0, size = items.size(); i <= end && i < size; i++) {
                MartShowItem item = items.get(i);
                builder.append(item.mIId + ",");
            }
            String ids = builder.substring(0, builder.length() - 1);
            if (!TextUtils.isEmpty(ids)) {
                Map<String, Object> args = new HashMap<String, Object>();
                args.put("ids", ids);
                args.put("page", page);
                AnalyticsManager.peekInstance().trackEvent("list_show", args);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
