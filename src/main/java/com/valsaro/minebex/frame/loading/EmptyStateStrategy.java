/*
 * Drives an EmptyView for a request: loading on start and a network error on failure. On success
 * it either hides the view or shows an empty state built from the screen's request parameters. The
 * view, parameters and click listener are read from the RequestUi once, at construction.
 */
package com.valsaro.minebex.frame.loading;

import android.view.View;

import com.valsaro.minebex.frame.RequestUi;
import com.valsaro.minebex.frame.model.Checkable;
import com.valsaro.minebex.frame.model.ListHolder;
import com.valsaro.minebex.views.EmptyView;

import java.util.Map;

public final class EmptyStateStrategy extends LoadingStrategy {
    private EmptyView emptyView;
    private Map<String, Object> params;
    private View.OnClickListener clickListener;

    public EmptyStateStrategy(RequestUi ui) {
        emptyView = ui.getEmptyView();
        params = ui.getRequestParams();
        clickListener = ui.getEmptyClickListener();
    }

    @Override
    public final void start() {
        if (emptyView != null) {
            emptyView.showLoading();
        }
    }

    @Override
    public final void onSuccess(Object data) {
        if (emptyView != null) {
            // Null data counts as empty. A Checkable is tested before ListHolder, so data
            // implementing both goes by hasMore(); data of any other type leaves the view as it
            // is, still showing loading.
            if (data == null) {
                showEmptyState();
            } else if (data instanceof Checkable) {
                if (!((Checkable) data).hasMore()) {
                    showEmptyState();
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            } else if (data instanceof ListHolder) {
                if (((ListHolder) data).getList() == null || ((ListHolder) data).getList().isEmpty
                        ()) {
                    showEmptyState();
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        }
    }

    private void showEmptyState() {
        // Without parameters the default text is shown with -1 and no listener.
        if (params == null) {
            emptyView.showMessage("暂无数据", -1, null);
        } else {
            Object iconObject = params.get("imageResource");
            Object textObject = params.get("text");
            Object subTextObject = params.get("textSub");
            Object btnTextObject = params.get("buttonText");
            Object listenerObject = params.get("onClickListener");

            // Defaults apply to each key that is absent or of the wrong type; for example, a text
            // key holding an Integer keeps the default text, while an Integer imageResource
            // replaces -2.
            int iconRes = -2;
            String text = "暂无数据";
            int subText = -1;
            int btnText = -1;
            // Shadows the field: the empty-state button takes its listener from the parameters,
            // while the ui's empty click listener is used only for the network error.
            View.OnClickListener clickListener = null;

            if (iconObject != null && iconObject instanceof Integer) {
                iconRes = (Integer) iconObject;
            }

            if (textObject != null && textObject instanceof String) {
                text = (String) textObject;
            }

            if (subTextObject != null && subTextObject instanceof Integer) {
                subText = (Integer) subTextObject;
            }

            if (btnTextObject != null && btnTextObject instanceof Integer) {
                btnText = (Integer) btnTextObject;
            }

            if (listenerObject != null && listenerObject instanceof View.OnClickListener) {
                clickListener = (View.OnClickListener) listenerObject;
            }

            emptyView.showContent(iconRes, text, subText, btnText, clickListener);
        }
    }

    @Override
    public final void finish() {
    }

    @Override
    public final void onError() {
        if (emptyView != null) {
            emptyView.showNetworkError(clickListener);
        }
    }
}
