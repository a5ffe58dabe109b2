/*
 * Shows one product from a brand sale: price, discount, postage, sales volume, shop description, a
 * large picture, and a buy button whose label and countdown depend on server time compared with
 * the sale's start and end. The product comes from saved state or the intent. If present, the
 * views are filled at once and either a converted click URL is requested (start less than 59
 * seconds away) or the sale detail is loaded; if absent, an empty layout is shown and the click
 * URL is requested for the intent's item id. Countdown timers drive updateStartCountdown and
 * updateSaleCountdown, which refresh the text, fetch the click URL at 59 seconds before start and
 * redraw the details at zero. The menu offers sharing when a shop id is set, and onDestroy cancels
 * both timers and finishes the request.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.BrandProduct;
import com.valsaro.mizhe.model.BrandRecItems;
import com.valsaro.mizhe.model.ShareModel;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.net.request.GetTemaiDetailRequest;
import com.valsaro.mizhe.tbk.TbkApi;
import com.valsaro.mizhe.tbk.TbkApiFactory;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.utils.AppConfig;
import com.valsaro.mizhe.utils.MizheLog;
import com.valsaro.mizhe.utils.ServerClock;
import com.valsaro.mizhe.utils.ShareUtils;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.views.CustomImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.tauth.Tencent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class BrandProductDetailActivity extends BaseActivity {
    private BrandProduct brandProduct;
    private CustomImageView picImage;
    /**
     * The four sample image views and their containers are added in onCreate in a fixed order, so
     * index n of one list matches index n of the other.
     */
    ArrayList<CustomImageView> picViews = new ArrayList<CustomImageView>(4);
    ArrayList<View> picContainers = new ArrayList<View>(4);

    private TextView nameText;
    private TextView priceText;
    private TextView discountText;
    private TextView postageText;
    private TextView shopDesText;
    private TextView volumeText;
    TextView timerText;
    /**
     * The sale window in milliseconds, derived from the product's start and end seconds times
     * 1000; the end may later be capped at 10:00 of the next day.
     */
    long startTimeMillis;
    long endTimeMillis;

    /**
     * The last countdown split into hours, minutes and seconds, shared by both update methods and
     * tested for 0:0:0 and for 59 seconds left.
     */
    private long hours;
    private long minutes;
    private long remainingSeconds;

    private SaleCountdownTimer saleTimer;
    private StartCountdownTimer startTimer;
    /**
     * Both formats take hours, minutes and seconds in that order; the start format adds a suffix
     * after the seconds.
     */
    private String saleCountdownFormat = "%d小时%d分%d秒";
    private String startCountdownFormat = "%d小时%d分%d秒后开抢";

    Button buyButton;
    ProgressBar loadingProgress;
    ProgressBar convertProgress;
    DisplayImageOptions imageOptions;

    private GetTemaiDetailRequest temaiRequest;
    /**
     * One listener is built per activity and attached to the detail request when that request is
     * first created.
     */
    private RequestListener requestListener = new TemaiDetailListener(this);

    private int type;
    private String temaiId;
    private String itemId;
    private Tencent mTencent;

    /**
     * 区域的容器
     */
    private View contentLayout;
    LinearLayout productLayout;
    LinearLayout emptyLayout;
    View clickArea;
    ProgressBar detailProgress;
    String url;
    /**
     * Set to true when the start countdown reaches 59 seconds and the click URL is requested.
     */
    boolean reloaded = false;

    String shopId;
    String shopAnchor;

    /**
     * Opens the item in the Taobao app page when a recent enough Taobao app
     * is installed, otherwise in the web view without rebate.
     */
    final void openItemPage() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.taobao.taobao", 0);
            // The version name with its dots removed is read as one integer, for example "3.7.2"
            // becomes 372 and meets the threshold, while "3.6.0" becomes 360 and opens the web
            // view instead.
            if (info != null
                    && Integer.parseInt(info.versionName.replace(".", "")) >= 372) {
                Intent intent = new Intent(this,
                        TaobaoAppMiddleWebviewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("num_iid", brandProduct.productNumIId);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, NoRebateWebviewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", getString(R.string.taobao_item_detail));
                intent.putExtra("num_iid", brandProduct.productNumIId);
                intent.putExtra("tip", brandProduct.tip);
                intent.putExtra("origin", brandProduct.origin);
                intent.putExtra("from_tuan_brand", true);
                startActivity(intent);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // When the Taobao app is not installed, the web view without rebate is opened with the
            // same extras as the low-version branch.
            Intent intent = new Intent(this, NoRebateWebviewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", getString(R.string.taobao_item_detail));
            intent.putExtra("from_tuan_brand", true);
            intent.putExtra("tip", brandProduct.tip);
            intent.putExtra("origin", brandProduct.origin);
            intent.putExtra("num_iid", brandProduct.productNumIId);
            startActivity(intent);
        } catch (NumberFormatException e) {
            // A version name that cannot be parsed, such as one containing letters, still opens
            // the Taobao middle page.
            Intent intent = new Intent(this,
                    TaobaoAppMiddleWebviewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("num_iid", brandProduct.productNumIId);
            startActivity(intent);
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle data) {
        super.onCreate(data);
        setContentView(R.layout.activity_brand_product_detail);
        imageOptions = MizheApplication
                .getInstance()
                .getImageOptionBuilderWithBg()
                .showImageForEmptyUri(R.drawable.default_small_image)
                .showStubImage(R.drawable.default_small_image)
                .showImageOnFail(R.drawable.default_small_image).build();

        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
                getApplicationContext());

        // A saved bundle takes precedence over the intent, and onSaveInstanceState writes the
        // product under the same key.
        if (data != null) {
            brandProduct = data.getParcelable("brand_product");
        } else {
            brandProduct = getIntent().getParcelableExtra("brand_product");
        }

        // These extras are only used when no product is available: tid and type feed
        // loadTemaiDetail, and iid feeds requestClickUrl.
        type = getIntent().getIntExtra("type", 0);
        temaiId = getIntent().getStringExtra("tid");
        itemId = getIntent().getStringExtra("iid");

        if (mActionBar == null) {
            mActionBar = getSupportActionBar();
        }

        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setTitle(R.string.brand_product_detail);

        contentLayout = findViewById(R.id.sv_detail);

        convertProgress = (ProgressBar) findViewById(R.id.pgb_convert);
        loadingProgress = (ProgressBar) findViewById(R.id.pgb_loading);
        priceText = (TextView) findViewById(R.id.tv_product_price);
        timerText = (TextView) findViewById(R.id.tv_time);
        volumeText = (TextView) findViewById(R.id.tv_volume);
        discountText = (TextView) findViewById(R.id.tv_product_discount);
        postageText = (TextView) findViewById(R.id.tv_postage);
        shopDesText = (TextView) findViewById(R.id.tv_shop_des);
        nameText = (TextView) findViewById(R.id.tv_product_name);
        picImage = (CustomImageView) findViewById(R.id.iv_pic);
        buyButton = (Button) findViewById(R.id.btn_product_buy);
        // The buy button starts hidden; onCreate shows it only in the branch that loads the sale
        // detail.
        buyButton.setVisibility(View.GONE);

        picViews.add((CustomImageView) findViewById(R.id.iv_sample));
        picViews.add((CustomImageView) findViewById(R.id.iv_sample2));
        picViews.add((CustomImageView) findViewById(R.id.iv_sample3));
        picViews.add((CustomImageView) findViewById(R.id.iv_sample4));

        picContainers.add(findViewById(R.id.sample_container));
        picContainers.add(findViewById(R.id.sample_container2));
        picContainers.add(findViewById(R.id.sample_container3));
        picContainers.add(findViewById(R.id.sample_container4));

        productLayout = (LinearLayout) findViewById(R.id.ll_product);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        clickArea = findViewById(R.id.v_click_area);
        detailProgress = (ProgressBar) findViewById(R.id.pgb_detail);

        clickArea.setOnClickListener(new ClickAreaListener(this));

        // Server time and shopStartTime are both in seconds. For example, start 1000 and server
        // 960 gives 40, which is below 59, so the click URL is requested now. A start further away
        // shows the button and loads the detail, leaving the URL request to the start countdown at
        // 59 seconds.
        if (brandProduct != null) {
            setUpViews();
            if (brandProduct.shopStartTime - ServerClock.getServerTime(0L) < 59) {
                requestClickUrl(brandProduct.productNumIId);
            } else {
                buyButton.setVisibility(View.VISIBLE);
                loadTemaiDetail();
            }
        } else {
            // Without a product, the empty layout replaces the product layout and the click URL is
            // requested for the intent's item id.
            productLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            requestClickUrl(itemId);
        }

        enableReceiver();
    }

    final void setUpViews() {
        fillProductDetails();

        buyButton.setOnClickListener(new BrandBuyClickListener(this));
    }

    private void requestClickUrl(String iid) {
        convertProgress.setVisibility(View.VISIBLE);
        TbkApi s = TbkApiFactory
                .createApi(AppConfig.getInstance().getTbkType());

        // Logged-out users are sent as uid "1", so outer_code is "br1"; a logged-in uid 42 gives
        // "br42".
        String uid = MizheApplication.getApp().isLogin() ? String
                .valueOf(UserInfoManager.getInstance().getUserInfo().uid)
                : "1";

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("num_iids", iid);
        params.put("type", "br");
        params.put("outer_code", "br" + uid);
        // The conversion asks only for the click_url field, and its result arrives in the
        // ConvertHandler held in handler.
        s.request("taobao.tbk.item.convert",
                new String[]{"click_url"}, params, handler, this);
    }

    /**
     * Though declared after requestClickUrl, this field is set when the activity is constructed,
     * so it is already non-null when onCreate first requests a click URL.
     */
    private Handler handler = new ConvertHandler(this);

    final void fillProductDetails() {
        contentLayout.setVisibility(View.VISIBLE);

        // The price is divided by 100 and shown with two decimals, for example 12900 becomes
        // ￥129.00.
        final String productPriceStr = "￥"
                + String.format("%.2f", brandProduct.productPrice / 100);

        priceText.setText(productPriceStr);
        nameText.setText(brandProduct.productName);
        // The discount is divided by 10 and shown with one decimal, for example 75 becomes 7.5
        // followed by the discount suffix.
        discountText.setText(String.format("%.1f",
                Float.valueOf(brandProduct.productDis) / 10)
                + "折");

        // Postage type 1 means free shipping, 2 means half shipping, and any other value shows
        // regular shipping.
        if (brandProduct.productPostageType == 1) {
            postageText.setText(R.string.free_shipping);
        } else if (brandProduct.productPostageType == 2) {
            postageText.setText(R.string.half_shipping);
        } else {
            postageText.setText(R.string.shipping);
        }

        String s;
        // Volumes below 10000 are shown whole, those below a million with one decimal in units of
        // ten thousand (25300 gives 2.5万), and larger ones as whole units of ten thousand (1234567
        // gives 123万).
        if (brandProduct.productVolumn < 10000) {
            s = String.valueOf(brandProduct.productVolumn);
        } else if (brandProduct.productVolumn < 1000000) {
            s = String.format("%.1f万", (float) brandProduct.productVolumn / 10000);
        } else {
            s = String.format("%d万",
                    (int) (brandProduct.productVolumn / 10000.0F));
        }
        volumeText.setText(getString(R.string.brand_product_volume, s));

        // A description made only of whitespace counts as empty and shows the placeholder text.
        if (brandProduct.shopDes.trim().equals("")) {
            shopDesText.setText(R.string.shop_no_description);
        } else {
            shopDesText.setText(brandProduct.shopDes);
        }

        // The picture spans the full width and is 0.8 of Utils.getWidth tall, and it is loaded
        // with the 670x670 suffix appended to the product picture URL.
        int size = (int) (0.8 * Utils.getWidth(MizheApplication.getApp()));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, size);
        picImage.setLayoutParams(layoutParams);
        MizheApplication.getApp().displayImage(
                brandProduct.productPic + "_670x670.jpg", picImage,
                imageOptions, R.drawable.default_small_image);
        endTimeMillis = brandProduct.shopEndTime * 1000L;
        startTimeMillis = brandProduct.shopStartTime * 1000L;

        // Four states are checked in order: not started, ended, sold out (status other than 1),
        // and on sale. Before the start, the button shows the hour only when shopStartTime is a
        // whole multiple of 3600 seconds (for example 7200 shows its hour), otherwise a generic
        // coming-soon label, and the start countdown is launched.
        if (startTimeMillis > ServerClock.getServerTime(0L) * 1000) {
            SimpleDateFormat format = new SimpleDateFormat("HH");
            String hour = format.format(startTimeMillis);
            if (brandProduct.shopStartTime % 3600 == 0) {
                buyButton.setText(hour + "点开抢");
                buyButton.setBackgroundResource(R.drawable.selector_btn_ultra);
            } else {
                buyButton.setText("即将开抢");
                buyButton.setBackgroundResource(R.drawable.selector_btn_ultra);
            }
            updateStartCountdown(true);
        } else if (endTimeMillis <= ServerClock.getServerTime(0L) * 1000) {
            timerText.setText(R.string.countdown_0);
            buyButton.setText("已结束");
            buyButton.setBackgroundResource(R.drawable.selector_btn_purple);
        } else if (brandProduct.productStatus != 1) {
            timerText.setText("特卖抢光了");
            buyButton.setText(R.string.buy_over);
            buyButton.setBackgroundResource(R.drawable.selector_btn_purple);
        } else {
            // During the sale, the countdown end is capped at 10:00 of the next day, so a long
            // sale counts down only to that point.
            if (endTimeMillis > getNextDayMillis()) {
                endTimeMillis = getNextDayMillis();
            }
            updateSaleCountdown(true);
            buyButton.setText(R.string.buy);
            buyButton.setBackgroundResource(R.drawable.selector_btn_orange);
        }
    }

    final void loadTemaiDetail() {
        loadingProgress.setVisibility(View.VISIBLE);

        // The request is created once and reused on later loads, and the listener is attached only
        // at creation.
        if (temaiRequest == null) {
            temaiRequest = new GetTemaiDetailRequest();
            temaiRequest.setRequestListener(requestListener);
        }

        // Without a product, the intent's tid and type are used; with one, the brand id is sent
        // with the fixed type 3.
        if (brandProduct == null) {
            temaiRequest.setTemaiId(temaiId);
            temaiRequest.setType(type);
        } else {
            temaiRequest.setTemaiId(brandProduct.productBrandId);
            temaiRequest.setType(3);
        }

        addRequestToQueue(temaiRequest);
    }

    /**
     * Update the sale countdown timer
     */
    final void updateSaleCountdown(boolean launch) {
        volumeText.setVisibility(View.VISIBLE);
        // Remaining milliseconds are split by integer division, for example 3723000 ms gives 1
        // hour, 62 minus 60 = 2 minutes, and 3723 minus 3600 minus 120 = 3 seconds.
        long timeMillis = endTimeMillis
                - (ServerClock.getServerTime(0L) * 1000);
        hours = timeMillis / (60 * 60 * 1000);
        minutes = timeMillis / (60 * 1000) - hours * 60;
        remainingSeconds = timeMillis / 1000 - hours * 60 * 60 - minutes * 60;
        String s = String.format(saleCountdownFormat, hours, minutes,
                remainingSeconds);

        timerText.setText(s);

        // Any running sale timer is cancelled before a new one starts, so only one sale timer runs
        // when launch is true.
        if (launch) {
            MizheLog.d("interval", "begin");
            if (saleTimer != null) {
                saleTimer.cancel();
            }
            saleTimer = new SaleCountdownTimer(this);
            saleTimer.start();
        }

        // The sale end is detected only at exactly 0:0:0, which stops the timer and shows zero
        // time and the sold-out label.
        if (hours == 0 && minutes == 0 && remainingSeconds == 0) {
            if (saleTimer != null) {
                saleTimer.cancel();
            }
            timerText.setText(R.string.countdown_0);
            buyButton.setText(R.string.buy_over);
        }
    }

    /**
     * Update the start countdown timer
     */
    final void updateStartCountdown(boolean launch) {
        // The sales volume stays hidden while the sale has not started.
        volumeText.setVisibility(View.GONE);
        long timeMillis = startTimeMillis
                - (ServerClock.getServerTime(0L) * 1000);
        hours = timeMillis / (60 * 60 * 1000);
        minutes = timeMillis / (60 * 1000) - hours * 60;
        remainingSeconds = timeMillis / 1000 - hours * 60 * 60 - minutes * 60;
        String countdownStr = String.format(startCountdownFormat, hours,
                minutes, remainingSeconds);

        timerText.setText(countdownStr);

        if (launch) {
            MizheLog.d("interval", "begin");
            if (startTimer != null) {
                startTimer.cancel();
            }
            startTimer = new StartCountdownTimer(this);
            startTimer.start();
        }

        // At 59 seconds before the start, the same threshold onCreate uses, the click URL is
        // fetched, preferring the intent's item id over the product's.
        if (hours == 0 && minutes == 0 && remainingSeconds == 59) {
            reloaded = true;
            if (!TextUtils.isEmpty(itemId)) {
                requestClickUrl(itemId);
            } else if (brandProduct != null) {
                requestClickUrl(brandProduct.productNumIId);
            }
        }

        // At zero the start timer stops and fillProductDetails runs again. The start is then no
        // longer later than the server time, so it picks the ended, sold-out or on-sale branch.
        if (hours == 0 && minutes == 0 && remainingSeconds == 0) {
            if (startTimer != null) {
                startTimer.cancel();
            }
            fillProductDetails();
        }
    }

    /**
     * Takes the date from server time (seconds times 1000), sets 10:00:00 on that date in the
     * default time zone, and adds one day; a server time on any day at 15:30 gives 10:00 of the
     * following day.
     */
    private static long getNextDayMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ServerClock.getServerTime(0L) * 1000);
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        cal.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        cal.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
        cal.set(Calendar.HOUR_OF_DAY, 10);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);

        return cal.getTimeInMillis() + 24 * 60 * 60 * 1000;
    }

    /**
     * Item ids for the options menu; they start at 2 because Menu.FIRST (1) is used by the share
     * submenu.
     */
    private final int itemShareQq = 2;
    private final int itemShareWeibo = 3;
    private final int itemShareWechat = 4;
    private final int itemShareMoments = 5;
    private final int itemHome = 7;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();

        // The share submenu appears only when a shop id is set; the home item is always added.
        if (!TextUtils.isEmpty(shopId)) {
            SubMenu shareMenu = menu.addSubMenu(Menu.NONE, Menu.FIRST, Menu.NONE,
                    R.string.share);
            shareMenu.add(Menu.NONE, itemShareQq, Menu.NONE, R.string.share_qq);
            shareMenu.add(Menu.NONE, itemShareWeibo, Menu.NONE,
                    R.string.share_weibo);
            shareMenu.add(Menu.NONE, itemShareWechat, Menu.NONE,
                    R.string.share_wechat);
            shareMenu.add(Menu.NONE, itemShareMoments, Menu.NONE,
                    R.string.share_moments);

            MenuItem item = shareMenu.getItem();
            item.setIcon(R.drawable.ic_action_share);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        menu.add(Menu.NONE, itemHome, 1, R.string.go_to_home)
                .setIcon(R.drawable.ic_menu_home)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == itemHome) {
            Intent i = new Intent(this, HomeActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP returns to an existing HomeActivity and drops the activities
            // above it.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        } else if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            String text = getString(R.string.share_shop);
            String url = "";
            // The share link is formatted from shopId and shopAnchor, and it stays empty when
            // there is no shop id or formatting throws.
            try {
                if (!TextUtils.isEmpty(shopId))
                    url = String.format("http://brand.shop.example/shop/%s.html#%s", shopId, shopAnchor);
            } catch (Exception e) {
                e.printStackTrace();
                url = "";
            }

            // Each target passes a fixed numeric code to ShareUtils as it stands, together with
            // the 100x100 product picture; QQ also gets the text a second time and the Tencent
            // instance.
            switch (item.getItemId()) {
                case itemShareQq:
                    ShareUtils.getShareUtilsInstance(this).share(
                            1004, text, url,
                            brandProduct.productPic + "_100x100.jpg", text,
                            mTencent);
                    break;
                case itemShareWeibo:
                    ShareUtils.getShareUtilsInstance(this).share(
                            1002, text, url,
                            brandProduct.productPic + "_100x100.jpg");
                    break;
                case itemShareWechat:
                    ShareUtils.getShareUtilsInstance(this).share(
                            1003, text, url,
                            brandProduct.productPic + "_100x100.jpg");
                    break;
                case itemShareMoments:
                    ShareUtils.getShareUtilsInstance(this).share(
                            1001, text, url,
                            brandProduct.productPic + "_100x100.jpg");
                    break;
                default:
                    // Items that are not share targets, including the submenu itself, go straight
                    // to the base class.
                    return super.onOptionsItemSelected(item);
            }

            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void doReceive(Intent intent) {
        super.doReceive(intent);
        // A share-authorisation broadcast carries a ShareModel, which gets this activity's Tencent
        // instance before the share is run again.
        if (intent.getAction() != null
                && intent.getAction().equals("com.valsaro.mizhe.share.auth.ok")) {
            ShareModel share = intent.getParcelableExtra("share_model");
            share.mShareTencent = mTencent;
            ShareUtils.getShareUtilsInstance(this).share(share);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The product is saved only when present, so a recreated activity without it falls back to
        // the intent extra.
        if (brandProduct != null) {
            outState.putParcelable("brand_product", brandProduct);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Every activity result is forwarded to the Tencent instance so QQ share callbacks are
        // delivered.
        mTencent.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Both timers are cancelled and cleared so no further ticks reach this activity once it is
        // destroyed.
        if (saleTimer != null) {
            saleTimer.cancel();
            saleTimer = null;
        }
        if (startTimer != null) {
            startTimer.cancel();
            startTimer = null;
        }
        if (temaiRequest != null) {
            temaiRequest.finish();
        }
        // Clearing the sample images drops their bitmaps before the list itself is released.
        if (picViews != null) {
            for (CustomImageView iv : picViews)
                iv.setImageBitmap(null);
            picViews = null;
        }

        super.onDestroy();
    }
}
