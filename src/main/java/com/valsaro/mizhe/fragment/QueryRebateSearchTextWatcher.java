/*
 * Keeps the rebate query screen in step with the search box. Non-empty text shows the clear button
 * and starts a suggestion fetch. Empty text hides the button and clears the suggestion list.
 */
package com.valsaro.mizhe.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class QueryRebateSearchTextWatcher
  implements TextWatcher
{
  final QueryRebateFragment fragment;

  QueryRebateSearchTextWatcher(QueryRebateFragment paramQueryRebateFragment)
  {
    this.fragment = paramQueryRebateFragment;
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public final void afterTextChanged(Editable paramEditable)
  {
    // The lowercased copy is used for the emptiness check and the fetch; the box itself keeps the
    // original case.
    String str = paramEditable.toString().toLowerCase();
    if (!TextUtils.isEmpty(str))
    {
      this.fragment.clearButton.setVisibility(View.VISIBLE);
      // A new task starts on every edit, so fast typing can leave several fetches in flight.
      this.fragment.new SuggestionFetchTask(str).execute(new String[0]);
      return;
    }
    this.fragment.clearButton.setVisibility(View.GONE);
    // Setting items to null before notifyDataSetChanged empties the visible list.
    this.fragment.suggestionAdapter.items = null;
    this.fragment.suggestionAdapter.notifyDataSetChanged();
  }

  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }
}
