/*
 * Shows one page of a four-page image guide, chosen by the "page" argument. That index selects
 * both the remote image file name and the page-dot drawable, so it must be 0 to 3. The image is
 * fetched through the application's image loader with memory and disk caching, using the pic_load
 * drawable as the stub, empty and failure image. It is laid out as a square as wide as the screen,
 * centered in its parent.
 */
package com.valsaro.mizhe.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.AppImageDisplayer;
import com.valsaro.mizhe.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class TaobaoGuideFragment extends BaseMizheFragment {

    private ImageView mImg;
    private TextView mTitle;
    private ImageView mPage;
    private View mViewParent;
    private int mPos;

    private DisplayImageOptions mOptions;

    private final String[] IMG_NAME = { "taobao_url_img_3_2_1.png", "taobao_url_img_3_2_2.png", "taobao_url_img_3_2_3.png",
            "taobao_url_img_3_2_4.png" };
    private final int[] POINT_ID = { R.drawable.point_1, R.drawable.point_2, R.drawable.point_3, R.drawable.point_4 };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The index is read once here, and a missing argument gives 0, the first page.
        mPos = getArguments().getInt("page");
        mOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.ARGB_8888)
                .imageScaleType(ImageScaleType.NONE).showImageForEmptyUri(R.drawable.pic_load).showStubImage(R.drawable.pic_load)
                .showImageOnFail(R.drawable.pic_load).displayer(new AppImageDisplayer()).delayBeforeLoading(0).resetViewBeforeLoading().build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The splash layout is reused here. Its parent view gets the guide background in
        // onActivityCreated.
        mFragmentView = inflater.inflate(R.layout.fragment_splash, container, false);
        mImg = (ImageView) mFragmentView.findViewById(R.id.img);
        mPage = (ImageView) mFragmentView.findViewById(R.id.point_tao);
        mViewParent = mFragmentView.findViewById(R.id.splash_parent);
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewParent.setBackgroundResource(R.drawable.taobao_parent_bg);
        mPage.setImageResource(POINT_ID[mPos]);
        // Width is used for both sides, so on a screen 720 pixels wide the image is 720 by 720,
        // and FIT_XY stretches the picture to fill that square.
        RelativeLayout.LayoutParams rL = new RelativeLayout.LayoutParams(Utils.getWidth(getActivity()), Utils.getWidth(getActivity()));
        rL.addRule(RelativeLayout.CENTER_IN_PARENT);
        mImg.setScaleType(ImageView.ScaleType.FIT_XY);
        mImg.setLayoutParams(rL);
        // The URL is a fixed base path plus IMG_NAME[mPos], so page index 2 loads the third file
        // name.
        String url = "http://s0.images.example/image/app/ahelp/" + IMG_NAME[mPos];
        MizheApplication.getApp().displayImage(url, mImg, mOptions, R.drawable.pic_load);
    }
}
