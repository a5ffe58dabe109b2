/*
 * Wraps a list of products; the field carries no Gson annotations.
 */
package com.valsaro.mizhe.model;

import java.util.List;

/**
 * 失效商品
 */
public class Invalid extends MizheModel {
    public List<Product> mProducts;
}
