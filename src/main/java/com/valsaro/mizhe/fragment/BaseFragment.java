/*
 * Base fragment that keeps the host activity, the application, a fragment type read from its
 * arguments and a list of the API requests it has dispatched. Requests sent through
 * addRequestToQueue stay tracked until finishRequest or onDestroyView finishes them; onDestroyView
 * also unregisters from EventBus, drops the root view and nulls annotated fields declared in
 * subclasses. Loading dialogs and sharing go through the host when it is a BaseActivity and are
 * handled locally or skipped otherwise. setUserVisibleHint, onHiddenChanged and onPause all lead
 * to the onFragmentDisappear hook. Subclasses must inflate and assign mFragmentView themselves,
 * since onCreateView only returns it.
 */
package com.valsaro.mizhe.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.common.share.dialog.ShareDialog;
import com.minebex.common.share.dialog.ShareAdapter;
import com.valsaro.minebex.analyse.superclass.AnalyseFragment;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.annotation.FieldAnnotation;
import com.valsaro.mizhe.annotation.ViewField;
import com.valsaro.mizhe.net.ApiRequestDispatcher;
import com.valsaro.mizhe.net.BaseApiRequest;
import com.valsaro.mizhe.utils.LogUtils;
import com.valsaro.mizhe.views.LoadingDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class BaseFragment extends AnalyseFragment implements ShareAdapter.ShareListener {
    public Activity mActivity;
    protected View mFragmentView;
    public MizheApplication mApp;
    /**
     * Stays -1 when the fragment has no arguments bundle.
     */
    protected int mFragmentType;
    protected ActionBar mActionBar;
    private String mLastMsg = null;
    /**
     * Requests dispatched by this fragment that are not yet finished through finishRequest or
     * clearRequest.
     */
    private List<BaseApiRequest> mRequests = new ArrayList<BaseApiRequest>();
    /**
     * Previous visibility hint, so that disappearance fires only on a change from visible to
     * hidden.
     */
    private boolean isLastVisibleToUser = false;

    public BaseFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires an Activity context and throws ClassCastException for any other
        // context.
        this.mActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = MizheApplication.getApp();
        Bundle b = getArguments();
        // A bundle without "fragment_type" yields 0, not -1, because getInt defaults to 0; -1
        // means only that there were no arguments.
        mFragmentType = b != null ? b.getInt("fragment_type") : -1;
        LogUtils.debug("fragment", mFragmentType + "");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Null unless a subclass assigned mFragmentView first, in which case the fragment has no
        // UI.
        return mFragmentView;
    }

    public View findViewById(int id) {
        // Returns null before the view is assigned and after onDestroyView clears it.
        return mFragmentView == null ? null : mFragmentView.findViewById(id);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The isRegistered check lets fragments that never registered pass through without calling
        // unregister.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        // Finishes pending requests so no request stays tracked across a view rebuild.
        clearRequest();

        mFragmentView = null;
        try {
            // Reflection errors are only printed, so a failed field reset does not stop view
            // teardown.
            releaseViews();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void setTitle(int titleId) {
        setTitle(MizheApplication.getApp().getResources().getString(titleId));
    }

    public void setTitle(String title) {
        if (touchActionBar()) {
            mActionBar.setTitle(title);
        }
    }

    /**
     * Looks up the support action bar once and caches it; the host must be an AppCompatActivity. A
     * false result makes setTitle do nothing.
     */
    public boolean touchActionBar() {
        if (mActionBar == null) {
            mActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        }

        return mActionBar != null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button closes the host activity, but the item still reaches super, whose return
        // value is used.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
        }

        return super.onOptionsItemSelected(item);
    }

    public void showLoadingDialog() {
        // The no-argument and resource-only variants both make the dialog cancelable.
        showLoadingDialog(R.string.loading);
    }

    public void showLoadingDialog(int msgResId) {
        showLoadingDialog(getString(msgResId), true);
    }

    public void showLoadingDialog(int msgResId, boolean cancelable) {
        showLoadingDialog(getString(msgResId), cancelable);
    }

    /**
     * Under a BaseActivity the activity shows the dialog and cancelable is ignored. Otherwise a
     * repeated call with the same message does nothing while its dialog is showing, so the same
     * dialog is never stacked twice.
     */
    protected void showLoadingDialog(String msg, boolean cancelable) {
        if (getActivity() != null) {
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).showLoadingDialog(msg);
            } else if (!TextUtils.equals(msg, mLastMsg) || mLoadingDialog == null || !mLoadingDialog.isShowing()) {
                dismissLoadingDialog();
                mLastMsg = msg;
                mLoadingDialog = new LoadingDialog(getActivity(), msg);
                mLoadingDialog.setCancelable(cancelable);
                mLoadingDialog.show();
            }
        }
    }

    private LoadingDialog mLoadingDialog;

    /**
     * mLastMsg is cleared only here, so while its dialog is showing the same message can be shown
     * again only after a dismiss.
     */
    public void dismissLoadingDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissLoadingDialog();
        } else if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
            mLastMsg = null;
        }
    }

    private void clearRequest() {
        // Each tracked request is finished before the list is emptied.
        for (BaseApiRequest request : mRequests)
            request.finish();
        mRequests.clear();
    }

    public void addRequestToQueue(BaseApiRequest request) {
        // Tracked before dispatch so the request can be finished in onDestroyView even if it is
        // still running.
        mRequests.add(request);
        ApiRequestDispatcher.dispatch(request);
    }

    protected void finishRequest(BaseApiRequest request) {
        request.finish();
        mRequests.remove(request);
    }

    protected int showShareDialog(Context context, String title) {
        ShareDialog shareDialog = new ShareDialog();
        // This fragment receives the dialog callbacks, which do nothing here; the int comes
        // straight from showWithResult.
        return shareDialog.showWithResult(context, title, this);
    }

    @Override
    public void onShareDialogDismiss() {

    }

    public void shareToPlatform(int platForm, String title, String contentStr, String url, String imageUrl) {
        shareToPlatform(platForm, title, contentStr, url, imageUrl, null);
    }

    public void shareToPlatform(int platForm, String title, String contentStr, String url, String imageUrl, Bitmap bitmap) {
        FragmentActivity activity = getActivity();
        // Nothing is shared while detached or when the host is not a BaseActivity; the host call
        // gets null and 0 for its two extra arguments.
        if (activity == null) {
            return;
        }
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).shareToPlatform(platForm, title, contentStr, url, imageUrl, null, 0, bitmap);
        }
    }

    @Override
    public void onShareDialogClick(int id) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fires only on a true-to-false change: true then false calls onFragmentDisappear once,
        // false then false calls nothing.
        if (!isVisibleToUser && isLastVisibleToUser) {
            try {
                onFragmentDisappear();
            } catch (Exception e) {
                // With logging enabled a failure in the hook is rethrown; otherwise it is only
                // printed.
                if (LogUtils.enabled) {
                    throw e;
                } else {
                    e.printStackTrace();
                }
            }
        }
        isLastVisibleToUser = isVisibleToUser;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            try {
                onFragmentDisappear();
            } catch (Exception e) {
                if (LogUtils.enabled) {
                    throw e;
                } else {
                    e.printStackTrace();
                }
            }
        }
        try {
            // After this fragment is hidden, each child BaseFragment that is still visible with a
            // true hint also gets onFragmentDisappear; failures there are only printed, whatever
            // LogUtils.enabled is.
            if (hidden && getChildFragmentManager() != null && getChildFragmentManager().getFragments() != null) {
                List<Fragment> fragments = getChildFragmentManager().getFragments();
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment fragment = fragments.get(i);
                    if (fragment.getUserVisibleHint() && fragment.isVisible()
                            && fragment instanceof BaseFragment) {
                        ((BaseFragment) fragment).onFragmentDisappear();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a fragment that is visible with a true hint counts as disappearing on pause.
        if (isVisible() && getUserVisibleHint()) {
            Fragment parentFragment = getParentFragment();
            // A nested fragment fires only when its parent is also visible with a true hint, so a
            // child of a hidden parent stays silent.
            if (parentFragment != null) {
                if (parentFragment.isVisible() && parentFragment.getUserVisibleHint()) {
                    try {
                        onFragmentDisappear();
                    } catch (Exception e) {
                        if (LogUtils.enabled) {
                            throw e;
                        } else {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                try {
                    onFragmentDisappear();
                } catch (Exception e) {
                    if (LogUtils.enabled) {
                        throw e;
                    } else {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Logs the runtime class name; subclasses override it to act when the fragment leaves view.
     */
    public void onFragmentDisappear() {
        Log.i("mizhe_disappear", getClass().getSimpleName());
    }

    // Clears every annotated field declared in subclasses so their views can be collected
    private void releaseViews() throws IllegalAccessException {
        Class<?> clazz = getClass();
        // Walks from the runtime class up to, but not including, BaseFragment, so fields declared
        // here are never cleared.
        while (BaseFragment.class != clazz) {
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                if (field.isAnnotationPresent(FieldAnnotation.class) || field.isAnnotationPresent(ViewField.class)) {
                    // The field's accessible flag is restored after the write so the reflection
                    // leaves no lasting change.
                    if (field.isAccessible()) {
                        field.set(this, null);
                    } else {
                        field.setAccessible(true);
                        field.set(this, null);
                        field.setAccessible(false);
                    }
                }
            }
            clazz = clazz.getSuperclass();
        }
    }
}
