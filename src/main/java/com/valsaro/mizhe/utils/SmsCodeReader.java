package com.valsaro.mizhe.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.widget.EditText;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.config.ConfigManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 读取短信验证码
 */
public final class SmsCodeReader {
    /**
     * Projection for the inbox query; the observer looks the columns up by name, so their order
     * here does not matter.
     */
    private static final String[] smsColumns = new String[] {
            "address", // 发件人地址
            "body", // 短信内容
    };

    private Activity context;
    private EditText codeInput;
    private SmsObserver observer;
    private BroadcastReceiver receiver;

    public SmsCodeReader() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * matches() requires the whole body to fit the pattern, not just a part of it, and the
     * configured regex needs a capture group 1 or group(1) throws. The pattern is compiled on
     * every call, so a changed config regex takes effect immediately.
     */
    private boolean extractCode(String message) {
        Pattern pattern = Pattern.compile(ConfigManager.getSharedInstance().getAuthCodeRegex());
        Matcher matcher = pattern.matcher(message);
        if (matcher.matches()) {
            String code = matcher.group(1);
            codeInput.setText(code);
            unregister();
            return true;
        }
        return false;
    }

    public static void init() {
    }

    private final class SmsObserver extends ContentObserver {
        SmsCodeReader owner;
        
        protected SmsObserver() {
            // Registered with a null Handler, so change callbacks are not posted through any
            // Handler.
            super(null);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // A null context means the reader has been unregistered, so the query is skipped; any
            // exception from the query, such as a missing SMS read permission, is swallowed.
            if (owner.context != null) {
                try {
                    Cursor cursor = owner.context.getContentResolver().query(
                            Uri.parse("content://sms/inbox"), smsColumns, null, null, null);
                    if (cursor != null && !cursor.isClosed()) {
                        try {
                            if (cursor.moveToFirst()) {
                                String from = cursor.getString(cursor.getColumnIndex("address"));
                                String body = cursor.getString(cursor.getColumnIndex("body"));
                                owner.extractCode(body);
                            }
                        } finally {
                            // The finally block closes the cursor even when extractCode throws.
                            cursor.close();
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

    }

    /**
     * Synchronized so that concurrent calls do not interleave unregistering with clearing the
     * fields. The receiver and the observer are detached only when both context and receiver are
     * set, and an exception from unregisterReceiver is ignored. The fields are nulled on every
     * path, so a second call does nothing.
     */
    public synchronized void unregister() {
        if (context != null && receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
            }
            context.getContentResolver().unregisterContentObserver(observer);
        }

        context = null;
        codeInput = null;
        receiver = null;
        observer = null;
    }

}
