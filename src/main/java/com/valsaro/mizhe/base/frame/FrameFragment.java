/*
 * Base fragment that pairs a RequestManager, built with this fragment as its RequestUi, with a
 * ViewStrategy from the overridable createViewStrategy. Both are created in onCreate, and the
 * strategy gets the manager as its request sender. The strategy's view is built in onCreateView
 * and kept in mFragmentView. Cleanup is tied to the view: onDestroyView cancels all requests and
 * destroys the strategy before the superclass runs. The RequestUi methods pass calls to the
 * strategy, to getParams, to a LoadingDialog or to ExceptionHelper. Unlike the activity version,
 * request parameters and the empty-view click listener can be overridden here.
 */
package com.valsaro.mizhe.base.frame;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.ListExposureTracker;
import com.valsaro.minebex.analyse.PageComponent;
import com.valsaro.minebex.analyse.PageLifecycleListener;
import com.valsaro.minebex.analyse.RecyclerExposureListener;
import com.valsaro.minebex.frame.RequestManager;
import com.valsaro.minebex.frame.Request2;
import com.valsaro.minebex.frame.RequestUi;
import com.valsaro.minebex.frame.adapter.AnalyticsSource;
import com.valsaro.minebex.frame.viewstrategy.EmptyViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.fragment.BaseFragment;
import com.valsaro.mizhe.net.BaseApiRequest;
import com.valsaro.mizhe.utils.ExceptionHelper;
import com.valsaro.mizhe.views.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class FrameFragment extends BaseFragment implements RequestUi {

    /**
     * Null until onCreate, so requests can be queued or finished only after onCreate.
     */
    private RequestManager frameHelper;
    //负责view管理的策略，可以根据需要来指定不同的view策略，利用组合来使管理view的生命周期
    private ViewStrategy viewStrategy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager is built before the strategy so that setRequestSender can pass it in.
        frameHelper = new RequestManager.RequestManagerImpl(this);
        viewStrategy = createViewStrategy();

        viewStrategy.setRequestSender(frameHelper);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike the activity version, the view is created for every strategy, including
        // EmptyViewStrategy, and is attached to the given container.
        mFragmentView = viewStrategy.createView(inflater, container);
        return mFragmentView;
    }

    /**
     * 重新加载数据
     */
    protected final void reload() {
        // Reached from FragmentClickListener when the empty view is clicked.
        viewStrategy.refresh();
    }

    @Override
    public void addRequestToQueue(BaseApiRequest request) {
        frameHelper.sendRequest(request);
    }

    @Override
    protected void finishRequest(BaseApiRequest request) {
        frameHelper.cancelRequest(request);
    }

    protected ViewStrategy createViewStrategy() {
        return new EmptyViewStrategy();
    }

    /**
     * 取空显示的view
     */
    @Override
    public final EmptyView getEmptyView() {
        return viewStrategy.getEmptyView();
    }

    @Override
    public final PullToRefreshBase getRefreshView() {
        return viewStrategy.getRefreshView();
    }

    @Override
    public final Map<String, Object> getRequestParams() {
        // Final, so subclasses supply parameters by overriding getParams instead.
        return getParams();
    }

    public Map<String, Object> getParams() {
        // The default is null, meaning no parameters.
        return null;
    }

    @Override
    public View.OnClickListener getEmptyClickListener() {
        // Not final, so a subclass can replace the default, which runs reload on click. A new
        // listener is built on each call.
        return new FragmentClickListener(this);
    }

    @Override
    public List<PageLifecycleListener> getPageListener() {
        // Returns null when the refresh view is neither an AutoLoadMoreListView nor a
        // PullToRefreshRecyclerView, or is null. Otherwise the list holds exactly one tracker
        // suited to that view.
        List<PageLifecycleListener> listeners = null;
        if (getRefreshView() instanceof AutoLoadMoreListView) {
            listeners = new ArrayList<PageLifecycleListener>();
            ListExposureTracker listExposureTracker = new ListExposureTracker(((AutoLoadMoreListView) getRefreshView()));
            listeners.add(listExposureTracker);
        } else if (getRefreshView() instanceof PullToRefreshRecyclerView) {
            listeners = new ArrayList<PageLifecycleListener>();
            RecyclerExposureListener adapter = new RecyclerExposureListener((PullToRefreshRecyclerView) getRefreshView());
            listeners.add(adapter);
        }
        return listeners;
    }

    @Override
    public List<PageComponent> getPageComponents(){
        List<PageComponent> components = null;
        // A one-element list is returned only for an AnalyticsSource strategy with non-null
        // analysis info; otherwise the result is null.
        if (viewStrategy instanceof AnalyticsSource && ((AnalyticsSource) viewStrategy).getAnalyseInfo() != null) {
            components = new ArrayList<PageComponent>();
            components.add(((AnalyticsSource) viewStrategy).getAnalyseInfo());
        }
        return components;
    }

    @Override
    public void onDestroyView() {
        // Requests are cancelled before the strategy is destroyed, and both happen before the
        // superclass's onDestroyView.
        frameHelper.cancelAll();
        viewStrategy.destroy();
        super.onDestroyView();
    }

    @Override
    public final Dialog createDialog(Request2 request) {
        // The dialog is built on the host activity from getActivity, with the message taken from
        // the request.
        LoadingDialog dialog = new LoadingDialog(getActivity());
        dialog.setMessage(request.getLoadingText());
        return dialog;
    }

    @Override
    public final void onError(Exception error) {
        ExceptionHelper.handleException(error);
    }
}
