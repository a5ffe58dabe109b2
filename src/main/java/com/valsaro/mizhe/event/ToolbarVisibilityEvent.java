package com.valsaro.mizhe.event;

/**
 * Shows or hides the toolbar of the activity whose hash code is given.
 */
public class ToolbarVisibilityEvent {
    public boolean visible;
    public int hashCode;

    public ToolbarVisibilityEvent(boolean visible, int hashCode) {
        this.visible = visible;
        this.hashCode = hashCode;
    }
}
