/*
 * Maps an index title tapped on the alphabet bar to the first row of the fragment's names list
 * whose pinyin starts with that title or equals it, so the list can jump to that row.
 */
package com.valsaro.mizhe.module.martshow.filter;

import android.text.TextUtils;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.views.AlphabetListView;

final class AlphabetIndexListener implements AlphabetListView.SectionIndexer
{
    final CateListSelectFragment.MartShowNamesFragment fragment;

    AlphabetIndexListener(CateListSelectFragment.MartShowNamesFragment fragment)
    {
        this.fragment = fragment;
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final int positionOf(String indexTitle)
    {
        // The star title always jumps to the top row.
        if (indexTitle.equals("★"))
            return 0;

        int N = fragment.names.size();
        for (int position = 0; position < N; position++)
        {
            // An empty pinyin is read as "#", so such names are found under the "#" title.
            String pinyin = TextUtils.equals(fragment.names.get(position).mPinYin, "") ? "#" : fragment.names.get(position).mPinYin;
            Character alpha = Character.valueOf(pinyin.charAt(0));
            if (alpha.toString().equals(indexTitle))
                return position;
            if (fragment.names.get(position).mPinYin.equals(indexTitle))
                return position;
        }
        // -1 means no row matched the title.
        return -1;
    }
}
