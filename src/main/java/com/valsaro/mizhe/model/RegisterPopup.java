/*
 * Popup content read from JSON: a title, a description and a list of menu entries.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class RegisterPopup extends MizheModel {
    @Expose
    public String title;
    @Expose
    public String desc;
    @Expose
    public List<RegisterPopupMenu> menus;
}
