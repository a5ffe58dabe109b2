/*
 * Turns an exception into a toast for the user. handleException rethrows the exception inside a
 * try, so the typed catch clauses dispatch on its type and each picks a string resource. Some
 * branches show the server's message and return early. An account error also logs the user out
 * before the toast is shown.
 */
package com.valsaro.mizhe.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.valsaro.minebex.netlibrary.ErrorTipException;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.user.UserSession;
import com.valsaro.mizhe.net.ApiError;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public final class ExceptionHelper {

    public static void handleException(Exception e) {
        int errorResId = R.string.error_common;

        // When warn logging is on, the raw exception text is shown as well as the user message.
        if (LogUtils.warnEnabled) {
            ToastUtils.showToast(e.toString(), Toast.LENGTH_SHORT);
        }

        try {
            // Rethrowing lets the catch clauses below choose the message. The final Exception
            // clause takes whatever the earlier clauses did not.
            throw e;

        } catch (UnknownHostException e1) {
            // host 解析失败
            errorResId = R.string.error_host;

        } catch (SocketTimeoutException | ConnectTimeoutException e1) {
            //超时
            errorResId = R.string.error_timeout;

        } catch (JsonParseException e1) {
            // json 解析失败
            errorResId = R.string.error_json;

        } catch (ErrorTipException tipException) {

            ToastUtils.showToast(tipException.getMessage(), Toast.LENGTH_SHORT);
            return;
        } catch (ApiError err) {
            try {
                // Codes 2 and 100 select the account string, which triggers logout below. Code
                // 0517 shows nothing, and any unlisted code shows the server's message. A null
                // err_code throws here and falls back to the unknown-error string.
                if (err.err_code.equals("2") || err.err_code.equals("100")) {
                    errorResId = R.string.error_account;

                } else if (TextUtils.equals("0517", err.err_code)) {
                    return;

                } else if (err.err_code.equals("404")) {
                    errorResId = R.string.error_mall_deleted;

                } else if (err.err_code.equals("8")) {
                    // For code 8, a failed result shows the server's message. A successful result
                    // falls through to the common error string.
                    if (!err.success) {
                        ToastUtils.showToast(err.message, Toast.LENGTH_SHORT);
                        return;
                    }

                    err.err_code.equals("");

                } else {
                    ToastUtils.showToast(err.message, Toast.LENGTH_SHORT);
                    return;
                }

            } catch (Exception e2) {
                errorResId = R.string.error_unknown;
            }
        } catch (Exception e1) { // unknown exception
            errorResId = R.string.error_unknown;

        }

        // 账号异常
        if (errorResId == R.string.error_account) {
            UserSession.logout();
        }

        ToastUtils.showToast(errorResId);
    }
}
