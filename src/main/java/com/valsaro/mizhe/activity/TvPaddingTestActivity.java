/*
 * Test screen with an EditText, a TextView and a Button from activity_textview_test. A click on
 * the button goes to TextSizeClickListener, which is built with this activity. The edit and text
 * views are package-private, so that listener can reach them through the activity.
 */
package com.valsaro.mizhe.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;

public class TvPaddingTestActivity extends BaseSwipeBackActivity {
    
    EditText paddingEditText;
    TextView paddingTextView;
    private Button paddingButton;

    public TvPaddingTestActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_textview_test);
        paddingEditText = (EditText)findViewById(R.id.et_dev_test_textview_padding);
        paddingTextView = (TextView)findViewById(R.id.tv_dev_test_textview_padding);
        paddingButton   = (Button)findViewById(R.id.bt_dev_test_textview_padding);
        // The views are looked up before the listener is attached, so the fields are already set
        // when a click arrives.
        paddingButton.setOnClickListener(new TextSizeClickListener(this));
    }
}
