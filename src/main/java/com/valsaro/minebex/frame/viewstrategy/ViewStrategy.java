package com.valsaro.minebex.frame.viewstrategy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.frame.RequestManager;
import com.valsaro.minebex.views.EmptyView;

/**
 * 负责创建 contentView,
 * 对像 ListView 这种有下拉刷新的 view 提供 refresh 方法
 */
public interface ViewStrategy {

    /**
     * @return 创建的 View
     */
    View createView(LayoutInflater inflater, ViewGroup container);

    /**
     * 设置请求发送者
     *
     * @param sender {@link RequestManager}
     */
    void setRequestSender(RequestManager sender);

    /**
     * 获取空 view, 对于 WebView 或者 ScrollView 这种直接添加在 rootView 里面的 view,
     * 没有必要有 空view
     *
     * @return 空 view 实例
     */
    EmptyView getEmptyView();

    /**
     * 刷新 view 数据
     */
    void refresh();

    /**
     * @return 获取下拉刷新的 view, 如果有的话
     */
    PullToRefreshBase getRefreshView();


    /**
     * 销毁 view, 请不要依赖此方法之后的生命周期方法.
     * 务必将成员变量防止泄露的场景下置为null.
     */
    void destroy();
}
