/*
 * Base activity that sets up request handling and view management in onCreate. A RequestManager is
 * built with this activity as its RequestUi and sends and cancels requests. A ViewStrategy, chosen
 * by the overridable createViewStrategy, gets that manager as its request sender and supplies the
 * empty view and the refresh view. The RequestUi methods pass calls to the strategy, build a
 * LoadingDialog, or send errors to ExceptionHelper. onDestroy cancels all requests before
 * destroying the strategy.
 */
package com.valsaro.mizhe.base.frame;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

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
import com.valsaro.mizhe.activity.BaseSwipeBackActivity;
import com.valsaro.mizhe.net.BaseApiRequest;
import com.valsaro.mizhe.utils.ExceptionHelper;
import com.valsaro.mizhe.views.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class FrameActivity extends BaseSwipeBackActivity implements RequestUi {

    /**
     * Null until onCreate runs, so addRequestToQueue and finishRequest need onCreate to have run
     * first.
     */
    private RequestManager frameHelper;
    //负责view管理的策略，可以根据需要来指定不同的view策略，利用组合来使管理view的生命周期
    private ViewStrategy viewStrategy;

    @Override
    public void addRequestToQueue(BaseApiRequest request) {
        frameHelper.sendRequest(request);
    }

    @Override
    protected void finishRequest(BaseApiRequest request) {
        frameHelper.cancelRequest(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager must exist before the strategy is built, because setRequestSender hands it
        // to the strategy.
        frameHelper = new RequestManager.RequestManagerImpl(this);
        viewStrategy = createViewStrategy();

        viewStrategy.setRequestSender(frameHelper);
        // With the default EmptyViewStrategy no view is created and initToolBar is not called, so
        // the subclass sets up its own layout. Any other strategy creates its view with no parent
        // and passes it to initToolBar with 0 as the first argument.
        if (!(viewStrategy instanceof EmptyViewStrategy)) {
            View content = viewStrategy.createView(getLayoutInflater(), null);
            initToolBar(0, content);
        }
    }

    /**
     * 重新加载数据
     */
    protected final void reload() {
        // Reached from ActivityClickListener when the empty view is clicked; the strategy decides
        // how to refresh.
        viewStrategy.refresh();
    }

    @Override
    protected void onDestroy() {
        // Requests are cancelled first, then the strategy is destroyed, and only then does the
        // superclass tear down.
        frameHelper.cancelAll();
        viewStrategy.destroy();

        super.onDestroy();
    }

    protected ViewStrategy createViewStrategy() {
        return new EmptyViewStrategy();
    }

    @Override
    public final EmptyView getEmptyView() {
        return viewStrategy.getEmptyView();
    }

    @Override
    public final Map<String, Object> getRequestParams() {
        // Final and always null, so an activity built on this class never supplies request
        // parameters.
        return null;
    }

    @Override
    public final View.OnClickListener getEmptyClickListener() {
        // A new listener is built on each call; a click on the empty view runs reload.
        return new ActivityClickListener(this);
    }

    @Override
    public final PullToRefreshBase getRefreshView() {
        return viewStrategy.getRefreshView();
    }

    @Override
    public final Dialog createDialog(Request2 request) {
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMessage(request.getLoadingText());
        return dialog;
    }

    @Override
    public final void onError(Exception error) {
        ExceptionHelper.handleException(error);
    }

    @Override
    public List<PageLifecycleListener> getPageListener() {
        // Returns null rather than an empty list when the refresh view is neither type, or is
        // null, since instanceof is false for null. Otherwise the list holds exactly one tracker,
        // matched to the view type.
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
    public List<PageComponent> getPageComponents() {
        List<PageComponent> components = null;
        // Returns a one-element list only when the strategy is an AnalyticsSource and its analysis
        // info is not null; otherwise it returns null.
        if (viewStrategy instanceof AnalyticsSource && ((AnalyticsSource) viewStrategy).getAnalyseInfo() != null) {
            components = new ArrayList<PageComponent>();
            components.add(((AnalyticsSource) viewStrategy).getAnalyseInfo());
        }
        return components;
    }
}
