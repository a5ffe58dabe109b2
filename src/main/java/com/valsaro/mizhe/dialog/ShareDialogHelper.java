package com.valsaro.mizhe.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.GridView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.ShareDialogAdapter;

/**
 * The share dialog of the older screens: a grid of share channels; the screen (which must
 * implement {@link ShareDialogAdapter.OnShareDialogListener}) is told the tapped channel.
 */
public final class ShareDialogHelper {

    static final Integer[] TEXTS = {R.string.share_to_wechat, R.string.share_to_moments, R.string.share_to_qq,
            R.string.share_to_qzone, R.string.share_to_weibo, R.string.share_to_sms, R.string.share_to_copy};
    static final Integer[] ICONS = {R.drawable.ic_share_weixin, R.drawable.ic_share_pengyouquan, R.drawable.ic_share_qq,
            R.drawable.ic_share_kongjian, R.drawable.ic_share_weibo, R.drawable.ic_share_message, R.drawable.ic_share_copy};

    /** 0 when the picture to share can be used (none, or a web address), else 1. */
    public int validate(String imageUrl) {
        return TextUtils.isEmpty(imageUrl) || imageUrl.startsWith("http://") || imageUrl.startsWith("https://") ? 0 : 1;
    }

    public Dialog createDialog(Context context, ShareDialogAdapter.OnShareDialogListener listener) {
        GridView grid = new GridView(context);
        grid.setNumColumns(4);
        grid.setAdapter(new ShareDialogAdapter(context, TEXTS, ICONS,
                listener instanceof Fragment ? (Fragment) listener : null));
        return new AlertDialog.Builder(context).setView(grid).create();
    }
}
