/*
 * Base list adapter whose trackItem sends an event for one row through AnalyseTracker with no
 * target. The event carries the row's position and, when the item has one, its id.
 */
package com.valsaro.minebex.analyse.superclass;

import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.valsaro.minebex.analyse.AnalyseTracker;
import com.valsaro.minebex.analyse.IdAnalyse;
import com.valsaro.minebex.analyse.PageComponent;

import java.util.HashMap;
import java.util.Map;

public abstract class AnalyseAdapter extends BaseAdapter implements PageComponent {
    public final void trackItem(int position, String eventName) {
        trackItem(position, eventName, null);
    }

    public final void trackItem(int position, String eventName, Map properties) {
        // A map passed in is written into, so the caller sees position and the id key added.
        if (properties == null) {
            properties = new HashMap();
        }
        properties.put("position", position);
        // Any exception while reading the item is ignored, so the event is still sent with the
        // position.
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

    /**
     * Returns null unless overridden.
     */
    public String getIds(int start, int end) {
        return null;
    }

    public String getRecomIds(int start, int end) {
        return null;
    }

}
