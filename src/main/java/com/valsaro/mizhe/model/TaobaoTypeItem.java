/*
 * Plain holder pairing a type string with a list of TaobaoItem.
 */
package com.valsaro.mizhe.model;

import java.util.List;

public class TaobaoTypeItem {
	public String mType;
	public List<TaobaoItem> mTaobaoItemList;
}
