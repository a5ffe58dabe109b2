/*
 * Singleton holding the recommendation list and rotation state that its handler and request
 * callback share. attach binds the popup to an Activity's content view and starts the rotation
 * five seconds later. pause stops new items from showing, reset clears everything, and the handler
 * asks for a new list when the current one runs out.
 */
package com.valsaro.mizhe.module.pintuan.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.module.pintuan.model.FightRecomItem;
import com.valsaro.mizhe.module.pintuan.request.GetFightRecomListRequest;
import com.valsaro.mizhe.net.ApiRequestDispatcher;

import java.util.ArrayList;
import java.util.List;

public class FightRecomManager{

    private static FightRecomManager sInstance;

    public static FightRecomManager getInstance() {
        if (null == sInstance) {
            synchronized (FightRecomManager.class) {
                if (null == sInstance) {
                    sInstance = new FightRecomManager();
                }
            }
        }
        return sInstance;
    }


    GetFightRecomListRequest request;
    /**
     * Created with the calling thread's Looper, so the first getInstance call has to run on a
     * thread that has one, normally the main thread.
     */
    Handler handler = new FightRecomHandler(this);
    List<FightRecomItem> items = new ArrayList<>();
    /**
     * -1 means before the first item, because message 1 increments the index before reading it.
     */
    int currentIndex = -1;
    RequestListener listener = new FightRecomCallback(this);
    boolean running = false;

    private Context context;

    private FightRecomManager() {
        context = MizheApplication.getApp();
    }


    public final void attach(Activity activity) {
        View parent = activity.findViewById(android.R.id.content);

        FightRecomPopup.getInstance().setParentView(parent);
        FightRecomPopup.getInstance().setActivity(activity);

        running = true;
        handler.sendEmptyMessageDelayed(1,5000);
    }

    public final void pause() {
        running = false;
        handler.sendEmptyMessage(2);
    }

    public final void reset() {
        handler.sendEmptyMessage(3);
    }

    final void requestList() {
        // A request is dispatched only when none exists or the last one has finished, so fetches
        // never overlap.
        if (request == null || request.isFinished) {
            request = new GetFightRecomListRequest();
            request.setRequestListener(listener);
            ApiRequestDispatcher.dispatch(request);
        }
    }

    final void showCurrent() {
        handler.removeMessages(2);

        FightRecomPopup.getInstance().hide();

        handler.sendEmptyMessageDelayed(1,5000);
    }


    public static void setStyle(int mode) {
        FightRecomPopup.getInstance().setMode(mode);
        // Mode 2 gets a 56dp top margin and mode 1 gets 96dp, while other modes keep the current
        // margin.
        if (mode == 2) {
            FightRecomPopup.getInstance().setTopMargin(56f);
        } else if (mode == 1) {
            FightRecomPopup.getInstance().setTopMargin(96f);
        }
    }
}
