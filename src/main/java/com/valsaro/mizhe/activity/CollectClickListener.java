/*
 * Toggles the brand's favourite state on tap, after the login check.
 */
package com.valsaro.mizhe.activity;

import android.content.Context;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class CollectClickListener
  implements View.OnClickListener
{
  final MiBeiBrandActivity activity;

  CollectClickListener(MiBeiBrandActivity paramMiBeiBrandActivity)
  {
    this.activity = paramMiBeiBrandActivity;
    // Never runs; keeps a reference to Hack for the hotfix framework.
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public final void onClick(View paramView)
  {
    // Proceeds only when checkLoginOrRedirect returns false; a true result ends the tap with no
    // change to the collection.
    if (!ActivityNavigator.checkLoginOrRedirect((Context)this.activity))
    {
      // Only 0 counts as not collected; any other value, not just 1, leads to delCollection.
      if (this.activity.isCollected == 0)
        this.activity.addCollection();
      else
        this.activity.delCollection();
    }
  }
}
