/*
 * Lets a page expose its PageComponent objects as a list.
 */
package com.valsaro.minebex.analyse;

import java.util.List;

public interface PageComponentProvider {
	public List<PageComponent> getPageComponents();
}
