/*
 * Captures the generic type List<AdsMap> through a TypeToken subclass for Gson deserialization of
 * ad arrays, and holds the given manager.
 */
package com.valsaro.mizhe.ads;

import com.google.gson.reflect.TypeToken;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.AdsMap;

import java.util.List;

final class AdsMapListType extends TypeToken<List<AdsMap>>
{
  final MizheAdsManager manager;

  AdsMapListType(MizheAdsManager manager)
  {
    this.manager = manager;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }
}
