/*
 * Adapter that lays items out two per row in a list, mixing banner ads (AdsMap) into the deal
 * (Tuan) items. append and insertTopAds feed rebuildItems, which merges the ads into items and
 * notifies either parentAdapter or this adapter. getView then fills each row's left and right
 * columns through bindCell. bindCell draws an ad image or a deal cell with price, status, labels
 * and a click listener chosen by deal type. getCount and bindCell both read items, so it must be
 * rebuilt before the row count is read.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.model.Tuan;
import com.valsaro.mizhe.utils.MizheLog;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class TuanNewAdapter extends MizheBaseAdapter<Object> {
    /**
     * Cells per row; getCount divides by it and getView maps row r to item indexes 2r and 2r+1.
     */
    protected final int columns = 2;
    /**
     * The list that is actually shown: after append it is mData itself, or a merged copy holding
     * ads when rebuildItems finds both lists non-empty.
     */
    private List<Object> items = new ArrayList<Object>();
    List<AdsMap> topAds= new ArrayList<AdsMap>();

    private BaseAdapter parentAdapter;

    /**
     * When false, getCount adds one before dividing, so an odd count rounds up; when true an odd
     * count rounds down and the last item gets no row.
     */
    private boolean isEvent = true;
    boolean isHome = false;
    String cat;

    public TuanNewAdapter(Activity activity) {
        super(activity, new ArrayList<Object>());
    }

    public void setIsEvent(boolean value){
        isEvent = value;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public void setIsHome(boolean isHome) {
        this.isHome = isHome;
    }

    public void setParentAdapter(BaseAdapter parent) {
        parentAdapter = parent;
    }

    @Override
    public int getCount() {
        // Example: 7 items gives 4 rows when isEvent is false, 3 when it is true; the spare cell
        // of the last row is hidden by bindCell.
        int size = items.size();

        if (!this.isEvent) {
            size++;
        }
        return size / columns;
    }

    @Override
    public void append(List data) {
        mData.addAll(data);
        items = mData;
        rebuildItems();
    }

    /**
     * Ads given while mData is empty are only stored and get merged on the next append.
     */
    public void insertTopAds(List<AdsMap> topAds){
        this.topAds = topAds;
        if (mData.size() > 0) {
            rebuildItems();
        }
    }

    /**
     * Leaves items untouched when either mData or topAds is null or empty.
     */
    private void rebuildItems() {

        if (mData != null && mData.size() > 0 && topAds != null && topAds.size() > 0) {
            List<Object> listTmp = new LinkedList<Object>();
            // With three or more ads, the first two lead the list and each later ad i goes at
            // index (i-1)*22 of the growing list. Example: ads 2 and 3 land at 22 and 44, and
            // insertion stops at the first index past the list's end.
            if (topAds.size() > 2) {
                listTmp.add(0, topAds.get(1));
                listTmp.add(0, topAds.get(0));
                listTmp.addAll(mData);
                for(int i = 2; i < topAds.size(); i++){
                    int index = (i - 1) * 22;
                    if (listTmp.size() > index) {
                        listTmp.add(index, topAds.get(i));
                    } else {
                        break;
                    }
                }
            } else {
                // With one or two ads, all of them are placed before the data.
                listTmp.addAll(topAds);
                listTmp.addAll(mData);
            }
            items = listTmp;
        }
        // A set parentAdapter is notified instead of this adapter.
        if (parentAdapter != null) {
            parentAdapter.notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        RowViewHolder rowHolder = null;
        if (view == null) {
            view = LayoutInflater.from(mActivity).inflate(R.layout.partial_tuan_row_new, null);
            rowHolder = new RowViewHolder();
            rowHolder.leftColumn = (RelativeLayout) view.findViewById(R.id.left_column);
            rowHolder.rightColumn = (RelativeLayout) view.findViewById(R.id.right_column);
            view.setTag(rowHolder);
        } else {
            rowHolder = (RowViewHolder) view.getTag();
        }
        // 9dp spacing below each row; the first row also gets it above.
        int marginTop = Utils.dip2px(mActivity, 9);
        if (position == 0) {
            view.setPadding(0, marginTop, 0, marginTop);
        } else {
            view.setPadding(0, 0, 0, marginTop);
        }
        int cur = position * columns;
        for (int i = 0; i < columns; i++) {
            int index = cur + i;
            ViewGroup column = null;
            if (i == 0) {
                column = rowHolder.leftColumn;
            } else {
                column = rowHolder.rightColumn;
            }
            // An empty column has never held a cell, so bindCell inflates one into it.
            if (column.getChildCount() == 0) {
                bindCell(index, null, column);
            } else {
                // the column itself carries the cell holder as its tag
                bindCell(index, column, column);
            }

        }
        return view;
    }

    /**
     * Returns the cell view, which is the column itself after inflation; it returns null only in
     * the non-debug branch when the view's tag is not a SingleViewHolder.
     */
    private View bindCell(int position, View view, ViewGroup parent) {
        SingleViewHolder cellHolder = null;
        if (view == null) {
            // attaching to the parent returns the parent itself as the cell view
            view = LayoutInflater.from(mActivity).inflate(R.layout.partial_tuan_single_new, parent, true);
            cellHolder = new SingleViewHolder();
            cellHolder.titleText = (TextView) view.findViewById(R.id.textview_name);
            cellHolder.image = (CustomDraweeView) view.findViewById(R.id.imageview_product);
            cellHolder.priceText = (TextView) view.findViewById(R.id.textview_price);
            cellHolder.statusText = (TextView) view.findViewById(R.id.status_text);
            cellHolder.statusIcon = (ImageView) view.findViewById(R.id.status_icon);
            cellHolder.todayTag = (ImageView) view.findViewById(R.id.today_tag);
            cellHolder.labelImage = (CustomDraweeView) view.findViewById(R.id.label_image);
            cellHolder.typeImage = (CustomDraweeView) view.findViewById(R.id.right_icon);
            cellHolder.rootView = view;
            cellHolder.tuanContainer = (RelativeLayout) view.findViewById(R.id.container_tuan);
            cellHolder.adImage = (CustomDraweeView) view.findViewById(R.id.ad_image);
            cellHolder.hiddenLayout = (RelativeLayout) view.findViewById(R.id.hidden_layout);
            view.setTag(cellHolder);
        } else {
            if (view.getTag() instanceof SingleViewHolder) {
                cellHolder = (SingleViewHolder) view.getTag();
            } else {
                if (MizheLog.DEBUG) {
                    throw new RuntimeException("unknown view for BrandAdapter");
                } else {
                    return null;
                }
            }
        }
        // Indexes past the end come from rounding an odd count up in getCount; that cell is made
        // invisible and its click listener is cleared.
        if (position >= items.size()) {
            ((View) cellHolder.tuanContainer.getParent()).setVisibility(View.INVISIBLE);
            cellHolder.rootView.setOnClickListener(null);
            return view;
        } else {
            ((View) cellHolder.tuanContainer.getParent()).setVisibility(View.VISIBLE);
            cellHolder.hiddenLayout.setVisibility(View.GONE);
        }
        Object item = items.get(position);


        // Cell width is half of the screen width minus 27dp, and the ad height keeps a 450:348
        // ratio. Example: width 500 gives height 500*450/348 = 646.
        int width = (int) ((Utils.getWidth(MizheApplication.getApp()) - Utils.dip2px(MizheApplication.getApp(), 27)) / 2f);
        int height = width * 450 / 348;

        RelativeLayout.LayoutParams lpImg = new RelativeLayout.LayoutParams(width, width);
        // The product image is square, width by width.
        cellHolder.image.setLayoutParams(lpImg);

        if (item instanceof AdsMap) {
            AdsMap adsItem = (AdsMap) item;

            RelativeLayout.LayoutParams lpCoin = new RelativeLayout.LayoutParams(width, height);
            cellHolder.adImage.setLayoutParams(lpCoin);
            com.valsaro.mizhe.fresco.FrescoHelper.loadSmallImage(adsItem.get("img"), cellHolder.adImage);

            cellHolder.tuanContainer.setVisibility(View.GONE);
            cellHolder.adImage.setVisibility(View.VISIBLE);
            cellHolder.adImage.setOnClickListener(new AdsClickListener2(this, adsItem));
        }
        else {
            cellHolder.tuanContainer.setVisibility(View.VISIBLE);
            cellHolder.adImage.setVisibility(View.GONE);
            Tuan tuanItem = (Tuan) item;

            String priceText = "￥" + Utils.deRound((int) tuanItem.price, 100);
            cellHolder.priceText.setText(priceText);
            // A negative elapsedSince for the start time selects the pre-start text in a green
            // colour.
            if (TimeUtils.elapsedSince(tuanItem.startTime) < 0) {
                cellHolder.statusText.setVisibility(View.VISIBLE);
                cellHolder.priceText.setTextColor(Color.parseColor("#ff3c00"));
                cellHolder.statusIcon.setVisibility(View.GONE);
                SimpleDateFormat df = new SimpleDateFormat("HH");//设置日期格式
                String dateStr = df.format(new Date(tuanItem.startTime * 1000));
                // A start time that is a whole multiple of 3600 seconds shows its hour (e.g. 7200
                // formats to its local "HH" hour) before the fixed text. Any other start time gets
                // the generic text.
                if (tuanItem.startTime % 3600 == 0) {
                    cellHolder.statusText.setText(dateStr + "点开抢");
                    cellHolder.statusText.setTextColor(Color.parseColor("#8DBB1A"));
                    cellHolder.statusText.setBackgroundColor(mActivity.getResources().getColor(R.color.transparent));
                } else {
                    cellHolder.statusText.setText("即将开抢");
                    cellHolder.statusText.setTextColor(Color.parseColor("#8DBB1A"));
                    cellHolder.statusText.setBackgroundColor(mActivity.getResources().getColor(R.color.transparent));
                }
            } else {
                cellHolder.statusText.setTextColor(Color.parseColor("#999999"));
                cellHolder.statusText.setBackgroundColor(mActivity.getResources().getColor(R.color.transparent));
                // Checked in order: end time passed, then status other than 1, then discount
                // display, then view count.
                if (TimeUtils.elapsedSince(tuanItem.endTime) > 0) {
                    cellHolder.statusText.setText("已结束");
                    cellHolder.priceText.setTextColor(Color.parseColor("#999999"));
                    cellHolder.statusIcon.setVisibility(View.VISIBLE);
                    cellHolder.statusIcon.setImageResource(R.drawable.icon_finish);
                } else if (tuanItem.status != 1) {
                    cellHolder.statusText.setText("已抢光");
                    cellHolder.priceText.setTextColor(Color.parseColor("#999999"));
                    cellHolder.statusIcon.setVisibility(View.VISIBLE);
                    cellHolder.statusIcon.setImageResource(R.drawable.icon_qiangguang);
                } else if (tuanItem.aid > 0 || tuanItem.type == 5 || tuanItem.type == 6) {
                    // Discount is divided by ten with one decimal, e.g. 85 shows "8.5折".
                    String s = String.format("%.1f", Float.valueOf(tuanItem.discount) / 10f) + "折";
                    cellHolder.statusText.setText(s);
                    cellHolder.priceText.setTextColor(Color.parseColor("#ff3c00"));
                    cellHolder.statusIcon.setVisibility(View.GONE);
                } else {
                    cellHolder.statusText.setText(mActivity.getString(R.string.total_view_times,getViewTimes(tuanItem.clicks+tuanItem.volumn)));
                    cellHolder.priceText.setTextColor(Color.parseColor("#ff3c00"));
                    cellHolder.statusIcon.setVisibility(View.GONE);
                }
            }

            if (tuanItem.labelImg != null && !tuanItem.labelImg.equals("") && tuanItem.labelImg.length() > 0) {
                com.valsaro.mizhe.fresco.FrescoHelper.loadSmallImage(tuanItem.labelImg, cellHolder.labelImage);
                cellHolder.labelImage.setVisibility(View.VISIBLE);
            } else {
                cellHolder.labelImage.setVisibility(View.GONE);
            }

            long startTime = tuanItem.startTime;
            long now = TimeUtils.elapsedSince(0);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(startTime * 1000);
            Calendar nowc = Calendar.getInstance();
            nowc.setTimeInMillis(now * 1000);
            // Start and now are compared as year-month-day strings. Calendar.MONTH is zero-based
            // on both sides, so a match means the same calendar day.
            String t = "" + c.get(Calendar.YEAR) + "-" + c.get(Calendar.MONTH) + "-" + c.get(Calendar.DAY_OF_MONTH);

            String nt = "" + nowc.get(Calendar.YEAR) + "-" + nowc.get(Calendar.MONTH) + "-" + nowc.get(Calendar.DAY_OF_MONTH);
            if (!t.equals(nt)) {
                cellHolder.todayTag.setVisibility(View.GONE);
                cellHolder.titleText.setText(tuanItem.title);
            } else {
                cellHolder.todayTag.setVisibility(View.VISIBLE);
                // Two full-width spaces are prefixed to the title only when the today tag is
                // visible.
                cellHolder.titleText.setText("　　" + tuanItem.title);
            }

            if (!TextUtils.isEmpty(tuanItem.typeImg)) {
                cellHolder.typeImage.setVisibility(View.VISIBLE);
                com.valsaro.mizhe.fresco.FrescoHelper.loadSmallImage(tuanItem.typeImg, cellHolder.typeImage);
            } else {
                cellHolder.typeImage.setVisibility(View.GONE);
            }
            // Types 5 and 6 each get their own click listener and the "!320x320.jpg" image suffix.
            // Other deals use TuanClickListener2 and a 400 or 250 suffix depending on Utils.IsPad.
            if(tuanItem.type == 5){
                cellHolder.rootView.setOnClickListener(new Type5ClickListener(this,position, tuanItem));
            }
            else if(tuanItem.type == 6){
                cellHolder.rootView.setOnClickListener(new Type6ClickListener(this,position, tuanItem));
            }
            else {
                cellHolder.rootView.setOnClickListener(new TuanClickListener2(this,position, tuanItem));
            }
            if (tuanItem.type == 5 || tuanItem.type == 6) {
                MizheApplication.getApp().a(tuanItem.img + "!320x320.jpg", cellHolder.image, R.drawable.bg_product_default);
            } else {
                if(Utils.IsPad(mActivity)){
                    MizheApplication.getApp().a(tuanItem.img + "_400x400.jpg", cellHolder.image, R.drawable.bg_product_default);
                }else{
                    MizheApplication.getApp().a(tuanItem.img + "_250x250.jpg", cellHolder.image, R.drawable.bg_product_default);
                }
            }
        }

        return view;
    }

    /**
     * Below 10000 the count shows as is; below 1000000 it shows in units of 万 with one decimal;
     * beyond that as a whole number of 万. Examples: 9999 → "9999", 12345 → "1.2万", 1234567 →
     * "123万".
     */
    public String getViewTimes(int times){
        if (times < 10000 )
            return String.valueOf(times);
        else if(times < 1000000)
            return String.format("%.1f万", times/10000f);
        else
            return String.format("%d万", (int)(times/10000f));

    }

    /**
     * Per-cell view references, stored as the tag of the column that the cell was inflated into.
     */
    public static class SingleViewHolder
    {
        View rootView;
        TextView titleText;
        CustomDraweeView image;
        TextView priceText;
        TextView statusText;
        ImageView statusIcon;
        ImageView todayTag;
        CustomDraweeView labelImage;
        CustomDraweeView typeImage;
        RelativeLayout tuanContainer;
        CustomDraweeView adImage;
        RelativeLayout hiddenLayout;

        protected SingleViewHolder()
        {
            super();
        }
    }
}
