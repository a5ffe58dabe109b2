package com.handmark.pulltorefresh.library;

/**
 * What callers may change on the header and footer of a pull-to-refresh view.
 */
public interface ILoadingLayout {

    void setLastUpdatedLabel(CharSequence label);
}
