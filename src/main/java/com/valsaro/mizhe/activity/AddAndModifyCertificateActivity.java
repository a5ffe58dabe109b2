package com.valsaro.mizhe.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.CertificateInfo;
import com.valsaro.mizhe.model.net.request.VerifyCardNumberRequest;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.mizhe.views.LoadingDialog;

/**
 * Adds or corrects the ID-card name and number an overseas order needs (written from its helpers
 * CertificateSubmitListener, AddCertificateResultListener and CertificateSubmitCallback). Opened
 * from the pay page with the address's "info" (name, number) and "oversea_status"; on success the
 * saved certificate goes back as the "info" result.
 */
public class AddAndModifyCertificateActivity extends BaseSwipeBackActivity {
    /** The order's oversea_status; 2 asks for the ID photos too, so the keyboard's done does not submit. */
    int mode;
    CertificateInfo certificate;
    LoadingDialog loadingDialog;
    private EditText nameEdit;
    private EditText numberEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_certificate);
        setTitle(R.string.insert_certificate_info);
        mode = getIntent().getIntExtra("oversea_status", 0);
        certificate = getIntent().getParcelableExtra("info");
        if (certificate == null) {
            certificate = new CertificateInfo();
        }
        loadingDialog = new LoadingDialog(this, R.string.processing);
        nameEdit = (EditText) findViewById(R.id.et_name);
        numberEdit = (EditText) findViewById(R.id.et_number);
        nameEdit.setText(certificate.mName);
        numberEdit.setText(certificate.mNumber);
        numberEdit.setOnEditorActionListener(new CertificateSubmitListener(this));
        findViewById(R.id.btn_submit).setOnClickListener(new SubmitClickListener(this));
    }

    final void submit() {
        String name = nameEdit.getText().toString().trim();
        String number = numberEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(R.string.tip_input_receiver);
            return;
        }
        if (!number.matches("\\d{17}[\\dXx]")) {
            ToastUtils.showToast(R.string.toast_identification_card);
            return;
        }
        certificate.mName = name;
        certificate.mNumber = number;
        loadingDialog.show();
        VerifyCardNumberRequest request = new VerifyCardNumberRequest();
        request.setName(name).setNumber(number);
        request.setRequestListener(new AddCertificateResultListener(this));
        addRequestToQueue(request);
    }

    static final class SubmitClickListener implements View.OnClickListener {
        final AddAndModifyCertificateActivity activity;

        SubmitClickListener(AddAndModifyCertificateActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.submit();
        }
    }
}
