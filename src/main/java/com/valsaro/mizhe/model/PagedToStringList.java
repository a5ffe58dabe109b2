package com.valsaro.mizhe.model;

import java.util.ArrayList;

/**
 * The models of one page group, collected by MizheModel.fillPagedMap.
 */
public class PagedToStringList extends ArrayList<MizheModel> {
}
