/*
 * Collects the return shipment details for an after-sale order and sends them to the server.
 * onCreate reads the order id and the return contact, phone and address from the intent, puts a
 * failure tip in place of any that is empty, and passes this activity to the listeners on the
 * shipment row and the submit button. loadShipmentCompanies fetches the courier list.
 * submitShipment checks the chosen company and the tracking number, then queues one
 * UpdOrderRefundShipmentRequest, finishing any unfinished earlier one first. The done item in the
 * action bar runs the same submitShipment path.
 */
package com.valsaro.mizhe.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.ShipmentCompany;
import com.valsaro.mizhe.model.ShipmentCompanyList;
import com.valsaro.mizhe.model.net.request.GetShipmentCompanyRequest;
import com.valsaro.mizhe.model.net.request.SimpleListener;
import com.valsaro.mizhe.model.net.request.UpdOrderRefundShipmentRequest;
import com.valsaro.mizhe.utils.ToastUtils;

import java.util.List;

public class AfterSaleShipmentActivity extends BaseSwipeBackActivity {

    /**
     * Read from the "id" extra. getIntExtra gives 0 when the extra is absent, and submitShipment
     * then sends that 0 as the order id.
     */
    private int orderId;
    private String returnAddress;
    private String returnTel;
    private String returnContact;
    /**
     * Read with getIntExtra and widened to long, so its range is that of an int. It defaults to 0
     * when the extra is missing.
     */
    private long approveTime;

    private View shipmentInfoLayout;
    private TextView contactView;
    private TextView telView;
    private TextView addressView;
    private View shipmentRow;
    TextView companyView;
    private EditText shipmentIdEdit;
    private Button submitButton;

    /**
     * Company picker state. These fields are package-private, so classes in the same package, such
     * as the listeners built with this activity, can read and set them without accessors.
     */
    LinearLayout editCompanyLayout;
    EditText companyNameEdit;
    GetShipmentCompanyRequest companyRequest;
    List<ShipmentCompany> companyList;
    String[] companyNames;
    int companyIndex;
    AlertDialog companyDialog;
    /**
     * The chosen courier. submitShipment treats null or empty as no selection and sends this value
     * as the request's company.
     */
    String companyName;

    private String expressNumber;

    private UpdOrderRefundShipmentRequest refundShipmentRequest;

    SimpleListener<ShipmentCompanyList> companyListener = new ShipmentCompanyListListener(this);

    public AfterSaleShipmentActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    // Starts a new company list request only when none is still running.
    final void loadShipmentCompanies() {
        // The isFinished check keeps a request that is still running from being replaced. A
        // finished request, or none at all, lets a new one be queued together with the loading
        // dialog.
        if (companyRequest == null || companyRequest.isFinished) {
            companyRequest = new GetShipmentCompanyRequest();
            companyRequest.setRequestListener(companyListener);
            addRequestToQueue(companyRequest);
            showLoadingDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale_shipment);
        if (mActionBar != null) {
            mActionBar.setDisplayShowHomeEnabled(false);
            mActionBar.setDisplayHomeAsUpEnabled(true);
            setSupportProgressBarIndeterminateVisibility(false);
        }
        orderId = getIntent().getIntExtra("id", 0);
        returnAddress = getIntent().getStringExtra("return_address");
        returnTel = getIntent().getStringExtra("return_tel");
        returnContact = getIntent().getStringExtra("return_contact");
        approveTime = getIntent().getIntExtra("approve_time", 0);
        shipmentInfoLayout = findViewById(R.id.ll_aftersale_shipment_info);
        contactView = (TextView) findViewById(R.id.tv_return_contact);
        telView = (TextView) findViewById(R.id.tv_return_tel);
        addressView = (TextView) findViewById(R.id.tv_return_address);
        submitButton = (Button) findViewById(R.id.btn_shipment);

        editCompanyLayout = (LinearLayout) findViewById(R.id.ll_edit_company);
        companyNameEdit = (EditText) findViewById(R.id.et_company_name);
        shipmentRow = findViewById(R.id.rl_shipment);
        companyView = (TextView) findViewById(R.id.tv_shipment_company);
        shipmentIdEdit = (EditText) findViewById(R.id.et_shipment_id);
        // Any return detail that is missing or empty is replaced by a failure tip string, so none
        // of the three text views is ever blank. The replacement is also stored back in the field.
        if (TextUtils.isEmpty(returnContact)) {
            returnContact = getString(R.string.tip_get_contacts_fail);
        }
        if (TextUtils.isEmpty(returnTel)) {
            returnTel = getString(R.string.tip_get_tel_fail);
        }
        if (TextUtils.isEmpty(returnAddress)) {
            returnAddress = getString(R.string.tip_get_return_sales_address_fail);
        }

        contactView.setText(returnContact);
        telView.setText(returnTel);
        addressView.setText(returnAddress);

        shipmentRow.setOnClickListener(new AfterSaleShipmentRefreshClickListener(this));

        submitButton.setOnClickListener(new SubmitLogisticsClickListener(this));
    }

    final void submitShipment() {
        // The checks run in order and stop at the first failure: a company is chosen, a typed name
        // is given when one is needed, then the tracking number. Each failure shows a toast and
        // sends nothing.
        if (TextUtils.isEmpty(companyName)) {
            ToastUtils.showToast(R.string.tip_not_select_logistics_company);
        } else {
            boolean companyInfoPassed = true;
            // This one name means the user must type the company. The typed text then overwrites
            // companyName, so a later submit sends that stored text and does not read the edit
            // field again until companyName is set anew.
            if (companyName.equals("其他")) {
                String company = companyNameEdit.getText().toString();
                if (TextUtils.isEmpty(company)) {
                    companyInfoPassed = false;
                    ToastUtils.showToast("请填写快递公司名称", Toast.LENGTH_SHORT);
                } else {
                    companyName = company;
                }
            }
            if (companyInfoPassed) {
                // The text is trimmed before the empty check, so a number made only of spaces,
                // e.g. "   ", counts as empty. It gets the toast and a shake animation on the
                // field.
                expressNumber = shipmentIdEdit.getText().toString().trim();
                if (TextUtils.isEmpty(expressNumber)) {
                    ToastUtils.showToast(R.string.tip_please_write_correct_express_number);
                    Animation shake = AnimationUtils.loadAnimation(mApp, R.anim.shake);
                    shipmentIdEdit.startAnimation(shake);
                    companyInfoPassed = false;
                }
            }

            if (companyInfoPassed) {
                // Only one submit request is kept in this field. An earlier one that is not
                // finished is ended before its replacement is built, so repeated taps leave just
                // the newest update tracked.
                if (refundShipmentRequest != null && !refundShipmentRequest.isFinished) {
                    refundShipmentRequest.finish();
                }
                refundShipmentRequest = new UpdOrderRefundShipmentRequest();
                refundShipmentRequest.setId(orderId);
                // Sends the values validated above. The response goes to refundShipmentListener.
                refundShipmentRequest.setCompany(companyName).setOutSid(expressNumber);
                refundShipmentRequest.setRequestListener(refundShipmentListener);
                addRequestToQueue(refundShipmentRequest);
                showLoadingDialog();
            }
        }
    }

    /**
     * Set during instance initialisation, before onCreate runs, so it is ready whenever
     * submitShipment is called.
     */
    private SimpleListener<CommonData> refundShipmentListener = new SubmitLogisticsListener(this);

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        // Item id 1 is the value onOptionsItemSelected checks to route a tap to submitShipment.
        MenuItem item = menu.add(Menu.NONE, 1, 1, getString(R.string.done));
        item.setIcon(R.mipmap.ic_action_accept);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            submitShipment();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void showLoadingDialog() {
        showLoadingDialog(R.string.loading, false);
    }
}
