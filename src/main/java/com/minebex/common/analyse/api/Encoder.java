/*
 * Declares two encode overloads; an argument whose static type is String selects the first.
 */
package com.minebex.common.analyse.api;

public interface Encoder {
	
	public String encode(String level);
	
	public String encode(Object value);

}
