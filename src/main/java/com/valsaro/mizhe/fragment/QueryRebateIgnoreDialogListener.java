/*
 * Handles a click in the rebate query dialog. If the box is ticked it saves a do-not-ask-again
 * preference, then searches the text the dialog was built with.
 */
package com.valsaro.mizhe.fragment;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.PreferenceUtils;

final class QueryRebateIgnoreDialogListener
  implements DialogInterface.OnClickListener
{
  final QueryRebateFragment fragment;
  final CheckBox box;
  /**
   * Text to search, fixed when the listener is created.
   */
  final String text;

  QueryRebateIgnoreDialogListener(QueryRebateFragment paramQueryRebateFragment, CheckBox paramCheckBox, String paramString)
  {
    this.fragment = paramQueryRebateFragment;
    this.box = paramCheckBox;
    this.text = paramString;
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // The preference is only ever set to true here; an unticked box leaves any earlier value as it
    // was.
    if (this.box.isChecked())
      PreferenceUtils.putBoolean(this.fragment.getActivity(), "ignore_query_with_url", true);
    this.fragment.keyword = this.text;
    this.fragment.openTaobaoSearch(this.text);
  }
}
