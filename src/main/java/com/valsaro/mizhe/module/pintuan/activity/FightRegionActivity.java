/*
 * Shows a city picker: an alphabet-indexed list of regions under a header row for the located and
 * current regions. onCreate builds the top bar and list, puts the empty view into its loading
 * state, starts the location client and queues the city list request. Results come back through
 * the callback objects given to LocationHelper and to the request, and both receive this activity.
 */
package com.valsaro.mizhe.module.pintuan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseSwipeBackActivity;
import com.valsaro.mizhe.annotation.FieldAnnotation;
import com.valsaro.mizhe.module.pintuan.adapter.RegionNameAdapter;
import com.valsaro.mizhe.module.pintuan.model.CityListResult;
import com.valsaro.mizhe.module.pintuan.model.RegionName;
import com.valsaro.mizhe.module.pintuan.request.GetCityListRequest;
import com.valsaro.mizhe.utils.LocationHelper;
import com.valsaro.mizhe.views.AlphabetListView;
import com.valsaro.mizhe.views.SimpleTopBar;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Back navigation goes through the top bar button with id 1, which onTopBarClick handles.
 */
@AnalyticsPage(name = "切换城市页")
public class FightRegionActivity extends BaseSwipeBackActivity implements SimpleTopBar.TopBarCallback {
    private SimpleTopBar topBar;
    @FieldAnnotation
    private AlphabetListView cityList;
    @FieldAnnotation
    RegionNameAdapter cityAdapter;
    @FieldAnnotation
    EmptyView emptyView;

    TextView locationText;
    TextView tipText;
    private LinearLayout locationLayout;
    ImageView refreshIcon;
    LocationHelper locationHelper;
    /**
     * Read from the key_current_region extra and shown in the header.
     */
    private String currentRegion;
    private TextView currentLocationText;

    private GetCityListRequest cityRequest;
    List<RegionName> regions = new ArrayList<>();

    /**
     * Stays false until showLocatedRegion sets it.
     */
    boolean regionChanged = false;

    public FightRegionActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.pintuan_layout_city);
        currentRegion = getIntent().getStringExtra("key_current_region");

        topBar = (SimpleTopBar) findViewById(R.id.top_bar);
        topBar.setBackgroundResource(R.color.base_act_bg);
        topBar.setTopBarCallback(this);
        topBar.reset();
        // Id 1 here must match the case handled in onTopBarClick.
        topBar.addButton(1, R.drawable.ic_actbar_back, R.drawable.mypage_btn_pressed);
        topBar.setButtonsVisible(true);
        topBar.showTitle();
        topBar.setTitle("选择收货地址");
        topBar.setTitleColor(R.color.text_main_33);

        cityList = (AlphabetListView) findViewById(R.id.alv_city_list);
        StickyListHeadersListView listView = cityList.getListView();
        View locationHeader = View.inflate(this, R.layout.pintuan_layout_city_header, null);
        locationText = (TextView) locationHeader.findViewById(R.id.tv_city_location);
        tipText = (TextView) locationHeader.findViewById(R.id.tv_city_tip);
        refreshIcon = (ImageView) locationHeader.findViewById(R.id.iv_refresh);
        locationLayout = (LinearLayout) locationHeader.findViewById(R.id.ll_location);
        locationLayout.setOnClickListener(new LocateClickListener(this));
        currentLocationText = (TextView) locationHeader.findViewById(R.id.tv_current_location);
        currentLocationText.setText(currentRegion);
        // Added as a list header, so the location row scrolls together with the cities.
        listView.addHeaderView(locationHeader);

        // The adapter is built over the regions field.
        cityAdapter = new RegionNameAdapter(this, regions);
        cityList.setAdapter(cityAdapter, new RegionSectionIndexer(this));
        cityList.disable();

        emptyView = (EmptyView) findViewById(R.id.ev_name_empty);
        // The empty view shows loading while the list has no rows.
        cityList.getListView().setEmptyView(emptyView);
        emptyView.showLoading();

        locationHelper = new LocationHelper(this);
        locationHelper.setCallback(new RegionLocateCallback(this));
        // The header starts in its locating state: the status text is shown, and the refresh icon
        // and tip are hidden.
        locationText.setVisibility(View.VISIBLE);
        refreshIcon.setVisibility(View.GONE);
        tipText.setVisibility(View.GONE);
        locationText.setText("定位中...");
        locationHelper.locationClient.start();

        loadCityList();
    }

    final void loadCityList() {
        // Calls finish on any previous request before queuing a new one, so cityRequest tracks
        // only the latest.
        if (cityRequest != null) {
            cityRequest.finish();
        }
        cityRequest = new GetCityListRequest();
        cityRequest.setRequestListener(cityListener);
        addRequestToQueue(cityRequest);
    }

    /**
     * Created during construction, before onCreate, so it exists when loadCityList first runs.
     */
    private RequestListener<CityListResult> cityListener = new CityListCallback(this);

    /** The located region is shown: tapping the location row no longer starts locating again. */
    static void showLocatedRegion(FightRegionActivity activity) {
        // Only sets the flag; no view changes here.
        activity.regionChanged = true;
    }

    @Override
    public final void onTopBarClick(View view) {
        // Only the back button is handled; other ids are ignored.
        switch (view.getId()) {
            case 1:
                onBackPressed();
                break;
        }
    }
}
