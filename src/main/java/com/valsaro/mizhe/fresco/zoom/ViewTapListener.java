package com.valsaro.mizhe.fresco.zoom;

/**
 * 单击落在图片显示区域内时检查的监听标记接口。
 */
public interface ViewTapListener {
}
