/*
 * Read-only view of a product's two prices, description, title and link.
 */
package com.valsaro.mizhe.module.pintuan.model;

public interface PintuanProduct {

  public int getOriPrice();

  public int getPrice();

  public String getDesc();

  public String getTitle();

  public String getUrl();
}
