/*
 * Lets a response object expose its rows; both paging callbacks unwrap it through getList.
 */
package com.valsaro.minebex.frame.model;

import java.util.List;

public interface ListHolder<T> {

    /**
     * 获得数据列表
     */
    List<T> getList();
}
