/*
 * Lets the user create a shipping address, or edit one passed in the "address" intent extra.
 * onCreate fills the form, submit validates it and shows a confirmation dialog, and the static
 * addAddress, updateAddress and deleteAddress helpers queue network requests whose callbacks
 * receive the results. Province, city and area are picked through RegionSelector, which loads
 * child regions in a background task and walks a chain of single-choice dialogs, or they are
 * filled from a located position via LocationHelper. Both paths write into editAddress, the shared
 * working copy, while originalAddress keeps the loaded values so onPreFinish can detect unsaved
 * changes. setLoading switches the accept menu item and the progress indicator while a request
 * runs.
 */
package com.valsaro.mizhe.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.Address;
import com.valsaro.mizhe.model.AddressUpdateData;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.RegionModel;
import com.valsaro.mizhe.model.net.request.AddAddressRequest;
import com.valsaro.mizhe.model.net.request.DelAddressRequest;
import com.valsaro.mizhe.model.net.request.UpdAddressRequest;
import com.valsaro.mizhe.utils.LocationHelper;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.RegionDatabase;
import com.valsaro.mizhe.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AddressItemActivity extends BaseSwipeBackActivity {

    /**
     * Id of the single accept menu item; onOptionsItemSelected matches it to start submit.
     */
    private final int refreshItemId = 1;

    private EditText receiverInput;
    EditText phoneInput;
    private EditText detailInput;
    private EditText postcodeInput;
    TextView regionText;
    CheckBox defaultCheck;
    private View defaultLayout;
    private RegionSelector regionSelector;
    private boolean loading = false;
    /**
     * editAddress is the working copy filled by the form and the region picker and sent in
     * requests; originalAddress is the unmodified address from the intent, and stays null when
     * creating a new one.
     */
    Address editAddress, originalAddress, pendingAddress;
    private LocationHelper locationHelper;
    AlertDialog loadingDialog;
    TextView loadingTitle;
    ProgressBar loadingProgress;
    Button deleteButton;
    AddAddressRequest addRequest;
    UpdAddressRequest updateRequest;
    DelAddressRequest deleteRequest;

    /**
     * Each listener is created once per activity and reused by every request of its kind.
     */
    RequestListener<AddressUpdateData> addListener = new AddressCreateCallback(this);
    RequestListener<AddressUpdateData> updateListener = new AddressUpdateCallback(this);
    RequestListener<CommonData> deleteListener = new AddressDeleteCallback(this);

    /**
     * Finishes any still-running earlier delete so only the newest request is active, turns on
     * loading, then queues a delete for editAddress.mId; only meaningful in edit mode, where
     * editAddress carries the id of an existing address.
     */
    static void deleteAddress(AddressItemActivity activity) {
        if (activity.deleteRequest != null && !activity.deleteRequest.isFinished) {
            activity.deleteRequest.finish();
        }
        activity.setLoading(true);
        activity.deleteRequest = new DelAddressRequest();
        activity.deleteRequest.setAddressId(activity.editAddress.mId);
        activity.deleteRequest.setRequestListener(activity.deleteListener);
        activity.addRequestToQueue(activity.deleteRequest);
    }

    /**
     * Same pattern as deleteAddress but sends the whole editAddress, so submit must already have
     * copied the form values into it.
     */
    static void updateAddress(AddressItemActivity activity) {
        if (activity.updateRequest != null && !activity.updateRequest.isFinished) {
            activity.updateRequest.finish();
        }
        activity.setLoading(true);
        activity.updateRequest = new UpdAddressRequest();
        activity.updateRequest.setAddress(activity.editAddress);
        activity.updateRequest.setRequestListener(activity.updateListener);
        activity.addRequestToQueue(activity.updateRequest);
    }

    /**
     * Same pattern again, used when the screen was opened without an address to edit.
     */
    static void addAddress(AddressItemActivity activity) {
        if (activity.addRequest != null && !activity.addRequest.isFinished) {
            activity.addRequest.finish();
        }
        activity.setLoading(true);
        activity.addRequest = new AddAddressRequest();
        activity.addRequest.setAddress(activity.editAddress);
        activity.addRequest.setRequestListener(activity.addListener);
        activity.addRequestToQueue(activity.addRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_item);
        try {
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setDisplayShowHomeEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        deleteButton = (Button) findViewById(R.id.btn_delete);
        // The presence of the "address" extra alone decides edit mode versus create mode; the same
        // test is repeated further down for the phone field listener.
        if (getIntent().hasExtra("address")) { // 编辑地址
            if (mActionBar != null) {
                mActionBar.setTitle(R.string.address_edit);
            }
            originalAddress = getIntent().getParcelableExtra("address");
            // A zip of "0" is normalized to "" before cloning, so editAddress and the later
            // comparison in onPreFinish both see the empty form value rather than "0".
            originalAddress.mZip = TextUtils.equals(originalAddress.mZip, "0") ? ""
                    : originalAddress.mZip;
            // Edits go to a clone so that originalAddress remains the unchanged baseline for
            // change detection.
            editAddress = (Address) originalAddress.clone();
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            if (mActionBar != null) {
                mActionBar.setTitle(R.string.address_new);
            }
            editAddress = new Address();
            deleteButton.setVisibility(View.GONE);
        }
        this.receiverInput = (EditText) findViewById(R.id.et_address_people);
        this.phoneInput = (EditText) findViewById(R.id.et_address_phone);
        this.detailInput = (EditText) findViewById(R.id.et_address_detail);
        this.postcodeInput = (EditText) findViewById(R.id.et_address_post);
        this.regionText = (TextView) findViewById(R.id.tv_address_region_selector);
        this.defaultCheck = (CheckBox) findViewById(R.id.cb_default_address);
        this.defaultLayout = findViewById(R.id.ll_default);

        this.defaultCheck.post(new TouchAreaExpander(this));

        if (getIntent().hasExtra("address")) {
            // Only installed in edit mode, where the phone field starts pre-filled.
            this.phoneInput.setOnFocusChangeListener(new ClearOnFocusListener(this));
        }

        this.deleteButton.setOnClickListener(new DeleteAddressClickListener(this));

        // RegionSelector installs its own click listener on regionText, so tapping the region text
        // starts the region flow.
        regionSelector = new RegionSelector(regionText);
        // 设置自动定位回调逻辑
        locationHelper = new LocationHelper(this);
        // The location callback and the location icon give a second way to fill the region besides
        // the manual dialogs.
        locationHelper.setCallback(new RegionPickerCallback(this));

        RelativeLayout locationRight = (RelativeLayout) findViewById(R.id.rl_address_location_right);
        // 为定位图标设置点击事件
        locationRight.setOnClickListener(new AddressActionClickListener(this));

        if (this.originalAddress != null) {
            this.receiverInput.setText(this.originalAddress.mName);
            this.regionText.setText(this.originalAddress.getRegion());
            this.phoneInput.setText(this.originalAddress.mPhone);
            this.detailInput.setText(this.originalAddress.mDetail);
            // Both empty and "0" mean no postcode, so the field is left blank in either case.
            if (!TextUtils.isEmpty(this.originalAddress.mZip)
                    && !TextUtils.equals(this.originalAddress.mZip, "0")) {
                this.postcodeInput.setText(this.originalAddress.mZip);
            } else {
                this.postcodeInput.setText("");
            }
            this.defaultCheck.setChecked(this.originalAddress.mIsDefault == 1);
            if (this.defaultCheck.isChecked()) {
                this.defaultLayout.setVisibility(View.GONE);// 当地址为默认收获地址时，如果继续为其设置默认收货地址则不显示设置默认收货地址的操作区域
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is cleared first because invalidateOptionsMenu rebuilds it on every setLoading
        // call; without the clear, accept items would pile up.
        menu.clear();
        MenuItem item = menu.add(0, refreshItemId, 4, getString(R.string.ic_actionbar_menu_refresh));
        item.setIcon(R.mipmap.ic_action_accept);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // While loading, the accept item is hidden and the indeterminate progress shows instead,
        // so no second submit can be started from the menu.
        if (loading) {
            item.setVisible(false);
            setSupportProgressBarIndeterminateVisibility(true);
        } else {
            setSupportProgressBarIndeterminateVisibility(false);
            item.setVisible(true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == refreshItemId) {
            submit();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
    }

    @Override
    @SuppressWarnings("deprecation")
    protected Dialog onCreateDialog(int id) {
        // Dialogs requested through showDialog are all built by RegionSelector; ids 1001, 1002 and
        // 1003 give the province, city and area lists, and any other id yields null.
        return regionSelector.createDialog(id);
    }

    /**
     * 提交操作，先检查参数的合法性，并弹出确认对话框
     */
    final void submit() {
        // Checks run in a fixed order: receiver, phone, region text, detail, postcode. The first
        // empty or invalid field shows its toast and stops the chain. For example, a name with an
        // empty phone shows tip_input_mobile_number, and no dialog opens.
        String name = this.receiverInput.getText().toString();
        Address pendingAddress = null;
        if (!TextUtils.isEmpty(name)) {
            String tel = this.phoneInput.getText().toString();
            if (!TextUtils.isEmpty(tel)) {
                String region = this.regionText.getText().toString();
                if (!TextUtils.isEmpty(region)) {
                    String detail = this.detailInput.getText().toString();
                    if (!TextUtils.isEmpty(detail)) {
                        String zip = this.postcodeInput.getText().toString();
                        // The postcode is optional: an empty value passes, otherwise it must pass
                        // MizheUtils.isVerifyCode and not be "000000". Since && binds tighter than
                        // ||, the empty check alone is enough to pass.
                        if (TextUtils.isEmpty(zip) || MizheUtils.isVerifyCode(zip)
                                && !zip.equals("000000")) {
                            // The region is not copied here, because the region dialogs or the
                            // location callback already wrote its names and ids into editAddress;
                            // only the region text was checked above.
                            this.editAddress.mName = name;
                            this.editAddress.mPhone = tel;
                            this.editAddress.mDetail = detail;
                            this.editAddress.mIsDefault = this.defaultCheck.isChecked() ? 1 : 0;
                            this.editAddress.mZip = zip;
                            pendingAddress = this.editAddress;
                        } else {
                            ToastUtils.showToast(R.string.label_postalcode_format);
                        }

                    } else {
                        ToastUtils.showToast(R.string.tip_input_detail_address);
                    }

                } else {
                    ToastUtils.showToast(R.string.tip_input_province_city);
                }

            } else {
                ToastUtils.showToast(R.string.tip_input_mobile_number);
            }

        } else {
            ToastUtils.showToast(R.string.tip_input_receiver);
        }
        // Nothing is saved yet; the request starts only from the positive button's
        // SaveAddressClickListener, and Cancel just closes the dialog.
        if (pendingAddress != null) {
            final Address addr = pendingAddress;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.dialog_title_confirm_address);
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_address_confirm,
                    null);
            ((TextView) contentView.findViewById(R.id.tv_address_confirm_person))
                    .setText(addr.mName);
            ((TextView) contentView.findViewById(R.id.tv_address_confirm_tel)).setText(addr.mPhone);
            ((TextView) contentView.findViewById(R.id.tv_address_confirm_area))
                    .setText(addr.getRegion());
            ((TextView) contentView.findViewById(R.id.tv_address_confirm_detail))
                    .setText(addr.mDetail);
            // With no postcode the whole zip row is hidden instead of showing an empty value.
            if (TextUtils.isEmpty(addr.mZip)) {
                contentView.findViewById(R.id.ll_address_confirm_zip).setVisibility(View.GONE);
            } else {
                ((TextView) contentView.findViewById(R.id.tv_address_confirm_zip))
                        .setText(addr.mZip);
            }
            builder.setView(contentView);
            builder.setNegativeButton(R.string.operate_cancel, null);
            builder.setPositiveButton(R.string.operate_confirm, new SaveAddressClickListener(this, addr));
            builder.show();
        }
    }

    /** Puts a located province, city and area into an address (names and ids). */
    static void fillRegion(Address address, RegionModel province, RegionModel city, RegionModel area) {
        address.mProvince = province.name;
        address.mProvinceId = Integer.valueOf(province.id);
        address.mCity = city.name;
        address.mCityId = Integer.valueOf(city.id);
        address.mArea = area.name;
        address.mAreaId = Integer.valueOf(area.id);
    }

    public final void setLoading(boolean loading) {
        this.loading = loading;
        // Makes the system rebuild the menu through onCreateOptionsMenu, which reads the new
        // loading flag.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onPreFinish() {
        String name = this.receiverInput.getText().toString();
        String tel = this.phoneInput.getText().toString();
        String detail = this.detailInput.getText().toString();
        String zip = this.postcodeInput.getText().toString();
        String region = this.regionText.getText().toString();
        boolean isSame = true;
        if (this.originalAddress != null) {
            // In edit mode the current text is laid over a clone of editAddress, so a region
            // already picked into editAddress also counts as a change compared with
            // originalAddress.
            Address currentAddress = (Address) this.editAddress.clone();
            currentAddress.mName = name;
            currentAddress.mPhone = tel;
            currentAddress.mDetail = detail;
            currentAddress.mZip = zip;
            // The default flag is taken from the checkbox only while the checkbox itself is
            // visible; otherwise the value cloned from editAddress is compared.
            if (this.defaultCheck.getVisibility() == View.VISIBLE) {
                currentAddress.mIsDefault = this.defaultCheck.isChecked() ? 1 : 0;
            }
            isSame = this.originalAddress.equals(currentAddress);
        } else {
            // In create mode any non-empty field or a checked default box counts as a change worth
            // asking about.
            isSame = TextUtils.isEmpty(name) && TextUtils.isEmpty(tel) && TextUtils.isEmpty(detail)
                    && TextUtils.isEmpty(zip) && TextUtils.isEmpty(region)
                    && !this.defaultCheck.isChecked();
        }
        if (!isSame) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("保存更改");
            builder.setMessage("地址信息已经更改，是否保存？");
            builder.setNegativeButton("取消", new FinishOnClickListener(this));
            builder.setPositiveButton("确定", new AddressItemResetListener(this));
            AlertDialog alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
            return true;
        }
        return false;
    }

    /**
     * Starts location lookup and shows a waiting dialog with a custom title; all of this happens
     * only when locationHelper exists.
     */
    public final void showLoadingDialog() {
        if (this.locationHelper != null) {
            this.locationHelper.locationClient.start();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            ViewGroup title = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.dialog_title_loading, null);
            this.loadingTitle = (TextView) title.findViewById(android.R.id.title);
            this.loadingProgress = (ProgressBar) title.findViewById(R.id.pb_title);
            builder.setCustomTitle(title);
            builder.setMessage(getString(R.string.tip_please_waiting));
            builder.setPositiveButton(getString(R.string.operate_confirm),
                     new RegionConfirmListener(this));
            // Cancel only closes the location dialog (the delete confirmation listener that stood
            // here would have deleted the address).
            builder.setNegativeButton(getString(R.string.operate_cancel), null);
            this.loadingDialog = builder.show();
            // The confirm button starts disabled, and pendingAddress is cleared so an earlier
            // located result cannot be confirmed in this dialog.
            Button button = this.loadingDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            if (button != null) {
                button.setEnabled(false);
                this.pendingAddress = null;
            }
        }
    }

    /**
     * Runs the three-step region pick. Each step loads children of the chosen parent in
     * RegionLoadTask, then shows a dialog or, when only one choice exists, picks it without
     * asking. Dialog ids equal the level codes: 1001 province, 1002 city, 1003 area.
     */
    final class RegionSelector {
        final AddressItemActivity addressActivity = AddressItemActivity.this;

        private final int provinceLevelCode = 1001;
        private final int cityLevelCode = 1002;
        private final int areaLevelCode = 1003;

        private final int provinceDialogId = 1001;
        private final int cityDialogId = 1002;
        private final int areaDialogId = 1003;

        private String[] provinceNames;
        private String[] cityNames;
        private String[] areaNames;

        private ArrayList<RegionModel> provinces = new ArrayList<RegionModel>();
        private ArrayList<RegionModel> cities = new ArrayList<RegionModel>();
        private ArrayList<RegionModel> areas = new ArrayList<RegionModel>();

        private RegionModel selectedProvince, selectedCity, selectedArea;
        private TextView regionText;

        /**
         * Must be set to the level of the list being loaded before a RegionLoadTask runs, because
         * both onPostExecute and the click listener branch on it.
         */
        int currentLevel;

        public RegionSelector(TextView textview) {
            this.regionText = textview;
            this.regionText.setOnClickListener(new LocateAddressClickListener(this,AddressItemActivity.this));
        }

        /**
         * Every list opens with index 0 marked as the initial choice.
         */
        public final Dialog createDialog(int id) {
            android.app.Dialog dialog = null;
            RegionClickListener clickListener = new RegionClickListener();
            AlertDialog.Builder builder = new AlertDialog.Builder(AddressItemActivity.this);
            switch (id) {
                case provinceLevelCode:
                    builder.setTitle(getString(R.string.title_select_province));
                    builder.setSingleChoiceItems(provinceNames, 0, clickListener);
                    dialog = builder.create();
                    dialog.setOnDismissListener(new RemoveDialog1002DismissListener(this));
                    break;
                case cityLevelCode:
                    builder.setTitle(getString(R.string.title_select_city));
                    builder.setSingleChoiceItems(cityNames, 0, clickListener);
                    dialog = builder.create();
                    dialog.setOnDismissListener(new RemoveDialog1002OnDismissListener(this));
                    break;
                case areaLevelCode:
                    builder.setTitle(getString(R.string.title_select_area));
                    builder.setSingleChoiceItems(areaNames, 0,clickListener);
                    dialog = builder.create();
                    dialog.setOnDismissListener(new RemoveDialog1003DismissListener(this));
                    break;
            }
            return dialog;
        }

        private final class RegionClickListener implements DialogInterface.OnClickListener {

            private int selectedIndex = 0;

            @Override
            public final void onClick(DialogInterface dialog, int which) {
                this.selectedIndex = which;
                // Choosing a province or city moves currentLevel on before the load starts, so the
                // loaded children are treated as the next level. For example, picking index 2 sets
                // selectedProvince to provinces.get(2), moves to the city level and loads the
                // cities under that province's id.
                if (currentLevel == provinceLevelCode) {
                    dismissDialog(provinceDialogId);
                    selectedProvince = provinces.get(which);
                    String provinceCode = provinces.get(which).id;
                    currentLevel = cityLevelCode;
                    new RegionLoadTask().execute(provinceCode);
                } else if (currentLevel == cityLevelCode) {
                    dismissDialog(cityDialogId);
                    selectedCity = cities.get(which);
                    String cityCode = cities.get(which).id;
                    currentLevel = areaLevelCode;
                    new RegionLoadTask().execute(cityCode);
                } else if (currentLevel == areaLevelCode) {
                    dismissDialog(areaDialogId);
                    selectedArea = areas.get(which);
                    // The region text joins the three names with no separator, and the same names
                    // and ids go into editAddress as in fillRegion.
                    regionText.setText(selectedProvince.name + selectedCity.name
                            + selectedArea.name);
                    if (editAddress != null) {
                        editAddress.mProvince = selectedProvince.name;
                        editAddress.mProvinceId = Integer
                                .valueOf(selectedProvince.id);
                        editAddress.mCity = selectedCity.name;
                        editAddress.mCityId = Integer.valueOf(selectedCity.id);
                        editAddress.mArea = selectedArea.name;
                        editAddress.mAreaId = Integer.valueOf(selectedArea.id);
                    }
                }
            }
        }

        final class RegionLoadTask extends AsyncTask<String, Void, List<RegionModel>> {

            @Override
            protected final List<RegionModel> doInBackground(String... params) {
                // params[0] is the id of the parent region whose children are wanted.
                return loadRegions(params);
            }

            @Override
            protected final void onPostExecute(List<RegionModel> result) {
                super.onPostExecute(result);

                // A null result ends here silently, with currentLevel already moved to this level.
                if (result == null)// 数据获取失败，不提示
                    return;

                // 获取省
                if (currentLevel == provinceLevelCode) {
                    int length = result.size();
                    provinces.clear();
                    provinces.addAll(result);
                    provinceNames = new String[length];

                    for (int i = 0; i < length; i++) {
                        provinceNames[i] = result.get(i).name;
                    }
                    showDialog(provinceDialogId);
                } else if (currentLevel == cityLevelCode) {
                    // 获取市
                    int length = result.size();
                    cityNames = new String[length];
                    cities.clear();
                    cities.addAll(result);
                    // 如果只有一个市，则直接获取该市下面的县信息
                    for (int i = 0; i < length; i++) {
                        cityNames[i] = result.get(i).name;
                    }

                    // A single city is chosen automatically and its areas loaded right away,
                    // skipping the city dialog.
                    if (cityNames.length == 1) {
                        selectedCity = cities.get(0);
                        String cityCode = cities.get(0).id;
                        currentLevel = areaLevelCode;
                        new RegionLoadTask().execute(cityCode);
                    } else {
                        showDialog(cityDialogId);
                    }
                } else if (currentLevel == areaLevelCode) {
                    // 获取县
                    int length = result.size();
                    areaNames = new String[length];

                    // More than one area opens the dialog; exactly one is taken directly and
                    // written to editAddress; none leaves only province and city in the region
                    // text, with editAddress not updated.
                    if (areaNames.length > 1) {
                        areas.clear();
                        areas.addAll(result);
                        for (int i = 0; i < length; i++) {
                            areaNames[i] = result.get(i).name;
                        }
                        showDialog(areaDialogId);
                    } else if (areaNames.length == 1) {
                        // 如果只有一个县，则不显示县的选择框
                        selectedArea = (result.get(0));
                        regionText.setText(selectedProvince.name
                                + selectedCity.name + selectedArea.name);
                        if (editAddress != null) {
                            editAddress.mProvince = selectedProvince.name;
                            editAddress.mProvinceId = Integer
                                    .valueOf(selectedProvince.id);
                            editAddress.mCity = selectedCity.name;
                            editAddress.mCityId = Integer
                                    .valueOf(selectedCity.id);
                            editAddress.mArea = selectedArea.name;
                            editAddress.mAreaId = Integer
                                    .valueOf(selectedArea.id);
                        }
                    } else {
                        regionText.setText(selectedProvince.name
                                + selectedCity.name);
                    }
                }
            }

            private List<RegionModel> loadRegions(String... params) {
                List<RegionModel> result = null;
                // 获取地区列表，失败时从本地数据库读取
                try {
                    // RegionDatabase is tried first and, on any exception, the application
                    // database is used for the same parent id; an exception from that second
                    // source is not caught here.
                    result = RegionDatabase.getInstance().getChildRegions(params[0]);
                } catch (Exception e) {
                    result = MizheApplication.getDB().getRegionModelList(params[0]);
                }
                return result;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Permission results are handed to AddressPermissionHelper with this activity.
        AddressPermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }
}
