/*
 * Captures the type List<AdsMap> in a TypeToken subclass so Gson can read a JSON array into ad
 * entries, and keeps the given manager.
 */
package com.valsaro.mizhe.ads;

import com.google.gson.reflect.TypeToken;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.AdsMap;

import java.util.List;

final class AdsListType extends TypeToken<List<AdsMap>>
{
  final MizheAdsManager manager;

  AdsListType(MizheAdsManager manager)
  {
    this.manager = manager;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }
}
