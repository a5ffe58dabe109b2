package com.valsaro.mizhe.views;

/**
 * Holder of the action-view listener type that the product detail page keeps for its action views.
 */
public class ActionView {

    public interface ActionListener {
    }
}
