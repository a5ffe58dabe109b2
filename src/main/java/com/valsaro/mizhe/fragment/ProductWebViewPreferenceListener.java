/*
 * Handles the preference request for the product web view fragment. Success stores the data and
 * reloads the web view, and failure goes to the host activity's exception handler.
 */
package com.valsaro.mizhe.fragment;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.PreferenceData;
import com.valsaro.mizhe.model.net.request.SimpleListener;

final class ProductWebViewPreferenceListener extends SimpleListener
{
  final ProductWebViewFragment fragment;

  ProductWebViewPreferenceListener(ProductWebViewFragment paramProductWebViewFragment)
  {
    this.fragment = paramProductWebViewFragment;
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public final void onError(Exception paramException)
  {
    this.fragment.activity.handleException(paramException);
  }

  @Override
  public final void onSuccess(Object paramObject)
  {
    PreferenceData localPreferenceData = (PreferenceData)paramObject;
    // A null result is ignored, so the earlier preferenceData and page stay in place.
    if (localPreferenceData != null)
    {
      // Stored before refreshWebView runs, so the refresh sees the new data.
      this.fragment.preferenceData = localPreferenceData;
      this.fragment.refreshWebView();
    }
  }
}
