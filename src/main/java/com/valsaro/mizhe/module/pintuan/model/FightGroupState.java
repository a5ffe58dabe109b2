/*
 * Mutable holder for a name, a count and an active flag, read and written through plain getters
 * and setters; the fields start as null, 0 and false.
 */
package com.valsaro.mizhe.module.pintuan.model;

public final class FightGroupState {
    private String name;

    private int count;
    private boolean active;

    public final void setName(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final int getCount() {
        return count;
    }

    public final boolean isActive() {
        return active;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

}
