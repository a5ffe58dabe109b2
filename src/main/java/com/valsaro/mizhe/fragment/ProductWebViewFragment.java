/*
 * Shows one tab of a product detail screen in a ProductDetailWebView, choosing the content from
 * the "position" argument. Position 0 shows the description HTML and requests preference data,
 * position 1 shows the props HTML, and position 2 loads a URL with the product id and event type.
 * The fragment joins the host activity's scrollListeners in onCreate and leaves it in onDestroy,
 * so onScrollTop can be called while it is alive. webView exists only between onCreateView and
 * onDestroyView, and the methods that use it check for null.
 */
package com.valsaro.mizhe.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.PreferenceData;
import com.valsaro.mizhe.model.net.request.GetPrefRequest;
import com.valsaro.mizhe.module.product_detail.ProductDetailActivity;
import com.valsaro.mizhe.net.https.HttpsGate;
import com.valsaro.mizhe.views.ProductDetailWebView;

public class ProductWebViewFragment extends BaseFragment implements ProductDetailActivity.ScrollTopListener{

    PreferenceData preferenceData;
    GetPrefRequest prefRequest;

    private int position;//Tab所在位置
    private int productId;

    ProductDetailActivity activity;

    private ProductDetailWebView webView;

    private String eventType;
    private String loadUrl;
    private boolean isPintuan;

    private String[] detailV2Images;

    private String[] propsHtml;

    private String[] descHtml;

    @Override
    public final void onScrollTop() {
        // Does nothing without the view. webView is null after onDestroyView.
        if (webView != null) {
            webView.scrollTo(0, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a ProductDetailActivity, or this cast throws.
        activity = (ProductDetailActivity) getActivity();
        activity.scrollListeners.add(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_product_webview, container, false);
        Bundle bundle = this.getArguments();
        this.position = bundle.getInt("position");

        this.productId = activity.getProductId();
        this.loadUrl = bundle.getString("load_url");
        this.isPintuan = bundle.getBoolean("is_pintuan");

        // When the activity has no item detail yet, both HTML arrays stay null and eventType
        // becomes "", so tabs 0 and 1 show nothing.
        if (this.activity.getItemDetail() != null) {
            this.detailV2Images = this.activity.getItemDetail().mDetailV2;
            if (this.activity.getItemDetail().mDetailHtml != null) {
                this.propsHtml = new String[1];
                this.propsHtml[0] = this.activity.getItemDetail().mDetailHtml.props;
                this.descHtml = new String[1];
                this.descHtml[0] = this.activity.getItemDetail().mDetailHtml.desc;
            }
            eventType = this.activity.getItemDetail().mEventType;
        } else {
            eventType = "";
        }

        this.webView = (ProductDetailWebView) v.findViewById(R.id.webview);
        // Scroll state comes from the activity's shared provider, so every tab reports through the
        // same object.
        this.webView.setScrollStateProvider(this.activity.shareListener);

        this.webView.setScrollListener(new ProductWebViewScrollListener(this));
        refreshWebView();

        if(position == 0) {
            // A new preference request starts only when none exists or the last one has finished.
            // This stops a rebuilt view from queuing a duplicate while one is still running.
            if(prefRequest == null || prefRequest.isFinished) {
                prefRequest = new GetPrefRequest().setId(productId);
                prefRequest.setRequestListener(prefListener);
                addRequestToQueue(prefRequest);
            }
        }
        return v;
    }

    /**
     * Position 0 needs descHtml and adds the preference URL once preferenceData is set. Position 1
     * needs propsHtml. Position 2 loads loadUrl through HttpsGate.turn, and for pintuan also calls
     * requestDisallowIntercept(true). Any other position, or a missing array, loads nothing.
     */
    public final void refreshWebView() {
        if (this.webView != null) {
            if (this.descHtml != null && this.position == 0) {
                this.webView.loadDetailHtml(this.descHtml, preferenceData != null ? preferenceData.mPrefUrl : null);
            } else if (this.propsHtml != null && this.position == 1) {
                this.webView.loadDetailHtml(this.propsHtml, null);
            } else if (this.isPintuan && this.position == 2) {
                this.webView.setProductInfo(this.productId, this.eventType);
                this.webView.requestDisallowIntercept(this.isPintuan);
                this.webView.loadUrl(HttpsGate.turn(this.loadUrl));
            } else if (this.position == 2) {
                 this.webView.setProductInfo(this.productId, this.eventType);
                 this.webView.loadUrl(HttpsGate.turn(this.loadUrl));
            }
        }
    }

    /**
     * Receives the GetPrefRequest result started for tab 0.
     */
    private RequestListener<PreferenceData> prefListener = new ProductWebViewPreferenceListener(this);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, onScrollTop and refreshWebView do nothing until onCreateView builds a new
        // web view.
        this.webView = null;
    }

    @Override
    public void onDestroy() {
        // Removes this fragment from the activity's list so the activity stops calling onScrollTop
        // on it.
        activity.scrollListeners.remove(this);
        super.onDestroy();
    }
}
