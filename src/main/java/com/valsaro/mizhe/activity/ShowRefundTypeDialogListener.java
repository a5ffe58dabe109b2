/*
 * Opens the after-sale type dialog for AfterSaleApplyActivity. The types come from the reason
 * already chosen in the draft, so with no reason it only toasts a prompt. A reason with no types
 * shows a dialog with no items, and otherwise each type's mText is listed, with
 * RefundTypeChoiceListener applying the pick.
 */
package com.valsaro.mizhe.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.RefundType;
import com.valsaro.mizhe.utils.ToastUtils;

import java.util.List;

final class ShowRefundTypeDialogListener
    implements android.view.View.OnClickListener
{
    final AfterSaleApplyActivity activity;

    ShowRefundTypeDialogListener(AfterSaleApplyActivity aftersaleapplyactivity)
    {
        activity = aftersaleapplyactivity;
        if (Boolean.FALSE)
            System.out.println(Hack.class);
    }

    @Override
    public final void onClick(View view)
    {
        // A reason must be chosen first because the type list is read from draft.reason.
        if (activity.draft == null || activity.draft.reason == null)
            ToastUtils.showToast("\u8BF7\u5148\u9009\u62E9\u552E\u540E\u539F\u56E0", Toast.LENGTH_SHORT);
        else
        if (activity.draft.reason.mTypes == null || activity.draft.reason.mTypes.isEmpty())
        {
            (new android.app.AlertDialog.Builder(activity)).setTitle("\u8BF7\u9009\u62E9\u552E\u540E\u7C7B\u578B").setSingleChoiceItems((CharSequence[])null, 0, null).show();
        } else
        {
            // The labels are built in list order, so the dialog index matches the RefundType index
            // that RefundTypeChoiceListener reads.
            List list = activity.draft.reason.mTypes;
            int i = list.size();
            String items[] = new String[i];
            for (int j = 0; j < i; j++)
                items[j] = ((RefundType)list.get(j)).mText;

            (new android.app.AlertDialog.Builder(activity)).setTitle("\u8BF7\u9009\u62E9\u552E\u540E\u7C7B\u578B").setSingleChoiceItems(items, i, new RefundTypeChoiceListener(this, items, list)).show();
        }
    }
}
