/*
 * Positive button of the favourites-limit dialog shown by FavorCallback; it opens the collection
 * screen.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.module.collection.CollectionMiBeiActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class OutOfLimitDialogListener
  implements DialogInterface.OnClickListener
{
  final FavorCallback parent;

  OutOfLimitDialogListener(FavorCallback paramFavorCallback)
  {
    this.parent = paramFavorCallback;
    // Never runs; keeps a reference to Hack for the hotfix framework.
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int which)
  {
    Intent localIntent = new Intent(this.parent.activity, CollectionMiBeiActivity.class);
    // The "type" extra is set to 1, and the activity held by the owning callback is the source of
    // the navigation.
    localIntent.putExtra("type", 1);
    ActivityNavigator.startActivityHold(this.parent.activity, localIntent);
  }
}
