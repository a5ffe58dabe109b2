/*
 * Handles the positive button of the collection-limit dialog built in
 * OverseaMartshowCollectCallback: it opens CollectionMiBeiActivity with a "type" extra of 1, using
 * the callback's activity as both context and launcher.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.module.collection.CollectionMiBeiActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class CollectionDialogClickListener
  implements DialogInterface.OnClickListener
{
  final OverseaMartshowCollectCallback owner;

  CollectionDialogClickListener(OverseaMartshowCollectCallback paramOverseaMartshowCollectCallback)
  {
    this.owner = paramOverseaMartshowCollectCallback;
    // never true; only references the Nuwa Hack class
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Neither the dialog nor the button index is read, so any button wired to this listener opens
    // the same screen.
    Intent localIntent = new Intent(this.owner.activity, CollectionMiBeiActivity.class);
    localIntent.putExtra("type", 1);
    ActivityNavigator.startActivityHold(this.owner.activity, localIntent);
  }
}
