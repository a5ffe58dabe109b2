package com.valsaro.minebex.analyse;

/**
 * 页面组件标记接口
 *
 */
public interface PageComponent {
	
}
