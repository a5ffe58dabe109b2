/*
 * Captures the HashMap<String, String> type for Gson and keeps the MapParser given at
 * construction.
 */
package com.valsaro.mizhe.ads;

import com.google.gson.reflect.TypeToken;
import com.valsaro.android.nuwa.Hack;

import java.util.HashMap;

/**
 * Subclassing TypeToken lets Gson read the full generic map type at runtime.
 */
final class StringMapType extends TypeToken<HashMap<String, String>>
{
  final MizheAdsManager.MapParser parser;

  StringMapType(MizheAdsManager.MapParser parser)
  {
    this.parser = parser;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }
}
