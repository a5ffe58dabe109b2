/*
 * RecyclerView adapter base with the same trackItem as the list adapter base. Each call sends an
 * event with no target, carrying the row's position and, when the item has one, its id.
 */
package com.valsaro.minebex.analyse.superclass;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.valsaro.minebex.analyse.AnalyseTracker;
import com.valsaro.minebex.analyse.IdAnalyse;
import com.valsaro.minebex.analyse.PageComponent;

import java.util.HashMap;
import java.util.Map;

public abstract class AnalyseRecyclerAdapter extends RecyclerView.Adapter implements PageComponent {


    /**
     * Declared here because RecyclerView.Adapter has no getItem, and trackItem needs it to find
     * the row's item.
     */
    public abstract Object getItem(int position);

    public final void trackItem(int position, String eventName) {
        trackItem(position, eventName, null);
    }

    public final void trackItem(int position, String eventName, Map properties) {
        if (properties == null) {
            properties = new HashMap();
        }
        properties.put("position", position);
        try {
            Object item = getItem(position);
            if (item != null) {
                if (item instanceof IdAnalyse) {
                    String identifier = ((IdAnalyse) item).analyseIdName();
                    String value = ((IdAnalyse) item).analyseId();
                    if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(identifier)) {
                        properties.put(identifier, value);
                    }
                }
            }
        } catch (Exception e) {

        }
        AnalyseTracker.getInstance().trackEvent(null, eventName, properties);
    }


}
