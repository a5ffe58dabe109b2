/*
 * Empty interface declaring no methods; implementing it adds no behaviour.
 */
package com.valsaro.mizhe.fresco.zoom;

public interface ZoomTag {
}
