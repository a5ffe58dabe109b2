/*
 * Maps an alphabet-bar section to a position in FightRegionActivity's regions for
 * AlphabetListView.
 */
package com.valsaro.mizhe.module.pintuan.activity;

import android.text.TextUtils;

import com.valsaro.mizhe.views.AlphabetListView;

/**
 * sectionIndexer to locate section
 * <p/>
 */
final class RegionSectionIndexer implements AlphabetListView.SectionIndexer {
    private final FightRegionActivity activity;

    /**
     * constructor
     *
     * @param activity fight region activity.
     */
    RegionSectionIndexer(FightRegionActivity activity) {
        this.activity = activity;
    }

    @Override
    public int positionOf(String section) {
        // Scans in order and returns one plus the index of the first region whose pinyin starts
        // with the section or equals it; an empty pinyin counts as "#". For example, with regions
        // ["", "beijing"], "#" gives 1, "b" gives 2 and "z" gives -1.
        int size = activity.regions.size();

        for (int i = 0; i < size; i++) {
            String sectionName = TextUtils.equals(activity.regions.get(i).mPinYin, "") ? "#" : activity.regions.get(i).mPinYin;
            if (TextUtils.equals(Character.valueOf(sectionName.charAt(0)).toString(), section)) {
                return i + 1;
            }

            if (TextUtils.equals(activity.regions.get(i).mPinYin, section)) {
                return i + 1;
            }
        }

        return -1;
    }
}
