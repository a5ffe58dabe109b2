/*
 * Decides what to do with a scanned QR string. HTTP and HTTPS links are first offered to
 * MizheAppUrlHandler. If it does not handle them, links on the two listed domains open in
 * WebViewActivity; both of these paths finish the scanner. Every other result, including other
 * schemes, other hosts and unparsable hosts, pauses scanning and shows a confirmation dialog. That
 * dialog's buttons are OpenUrlListener and CancelScanListener.
 */
package com.valsaro.mizhe.utils;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.activity.WebViewActivity;
import com.valsaro.mizhe.utils.scheme.MizheAppUrlHandler;
import com.valsaro.zxing.CaptureActivity;

public final class QrCodeResultHandler implements CaptureActivity.ScanResultListener
{
    public QrCodeResultHandler()
    {
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onScanResult(CaptureActivity activity, String uri)
    {
        // An empty or null result is ignored, and the scanning state is left as it is.
        if (!TextUtils.isEmpty(uri))
        {
            Uri parseUri = Uri.parse(uri);
            if (TextUtils.equals(parseUri.getScheme(), "http") || TextUtils.equals(parseUri.getScheme(), "https"))
            {
                MizheAppUrlHandler urlHandler = new MizheAppUrlHandler();
                // Both matches and handle must succeed. A matched URL that handle rejects falls
                // through to the domain check.
                if ((urlHandler.matches(uri)) && urlHandler.handle(uri, activity))
                {
                    activity.finish();
                    return;
                }
                String host = parseUri.getHost();
                // Subdomains pass as well: "m.market.example" is accepted, while "xmarket.example"
                // is not, because a dot must precede the domain.
                if (isHostInDomain(host, "market.example") || isHostInDomain(host, "outlet.example"))
                {
                    Intent txt = new Intent(activity, WebViewActivity.class);
                    txt.putExtra("url", uri);
                    ActivityNavigator.startActivityWithSlide(activity, txt);
                    activity.finish();
                    return;
                }
            }

            // Scanning stays paused while the dialog is open. The negative button restarts it, and
            // the positive button finishes the activity.
            activity.pauseScanning();
            new AlertDialog.Builder(activity).setTitle("提示").setMessage("是否要打开未受信任的地址:\n" + uri).setPositiveButton("打开", new OpenUrlListener(this, uri, activity)).setNegativeButton("取消", new CancelScanListener(this, activity)).create().show();
        }
    }

    private static boolean isHostInDomain(String host, String domain)
    {
        // A null host, as for a URL without an authority, returns false.
        return host != null && (host.equals(domain) || host.endsWith("." + domain));
    }
}
