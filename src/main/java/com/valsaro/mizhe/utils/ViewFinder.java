/*
 * Looks up child views by id and caches the results in a SparseArray kept as the base view's tag,
 * so repeated lookups skip findViewById.
 */
package com.valsaro.mizhe.utils;

import android.util.SparseArray;
import android.view.View;

public final class ViewFinder
{
    public static <T extends View> T findViewCached(View base_view, int res_id)
    {
        // The tag must be unset or already hold this cache; any other tag object fails the cast.
        SparseArray array = (SparseArray)base_view.getTag();
        if (array == null)
        {
            array = new SparseArray();
            base_view.setTag(array);
        }
        T result = (T)array.get(res_id);
        // An id that is not found caches null, so it is searched again on every call.
        if (result == null)
        {
            result = (T)base_view.findViewById(res_id);
            array.put(res_id, result);
        }
        return result;
    }
}
