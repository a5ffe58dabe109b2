/*
 * Shows one page of a ten-page guide, chosen by the "page" argument. It sets a background for the
 * group the page belongs to, a page-dot image, and a square picture downloaded by file name from a
 * fixed server path.
 */
package com.valsaro.mizhe.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class GuideFragment extends BaseMizheFragment{

	private int mPos;
	private ImageView mImg;
	private View mViewParent;
	/**
	 * Indexed by mPos, as is POINT_ID, so the "page" argument must lie in 0..9 or
	 * onActivityCreated throws ArrayIndexOutOfBoundsException.
	 */
	private final String[] IMG_NAME = {"taobao3_2_1.png", "taobao3_2_2.png", "taobao3_2_3.png", 
			"taobao3_2_4.png", "taobao3_2_5.png", "mall_1.png", "mall_2.png", "mall_3.png", "mall_4.png", 
			"mall_5.png" };
	/**
	 * The dots repeat 1 to 5 because pages 0–4 and 5–9 form two groups of five; page 6 shows
	 * point_2 beside mall_2.png.
	 */
	private final int[] POINT_ID = {R.drawable.point_1, R.drawable.point_2, R.drawable.point_3, R.drawable.point_4, R.drawable.point_5,
			R.drawable.point_1, R.drawable.point_2, R.drawable.point_3, R.drawable.point_4, R.drawable.point_5};
	private final int[] TITLE_ID = {R.string.guide_title1, R.string.guide_title2, R.string.guide_title3, R.string.guide_title4, 
			R.string.guide_title5, R.string.guide_title6, R.string.guide_title7, R.string.guide_title8, R.string.guide_title9,
			R.string.guide_title10};
	private ImageView mPage;
	private TextView mTitle;
	private DisplayImageOptions mOptions;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		mPos = getArguments().getInt("page");
		
		// The same default drawable stands in for an empty address, while loading, and on failure.
		mOptions = MizheApplication.getApp()
				.getImageOptionsBuilder()
				.showImageForEmptyUri(R.drawable.default_img_head_300)
				.showStubImage(R.drawable.default_img_head_300)
				.showImageOnFail(R.drawable.default_img_head_300)
				.build();

	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		mFragmentView = inflater.inflate(R.layout.guide_fragment, container, false);
		mImg = (ImageView)mFragmentView.findViewById(R.id.guide_img);
		mPage = (ImageView)mFragmentView.findViewById(R.id.page_point);
		mViewParent = mFragmentView.findViewById(R.id.guide_frame_view);
		return mFragmentView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		// Pages below 5 use the first background and the rest use the second, matching the two
		// file-name groups in IMG_NAME.
		if(mPos<5)
			mViewParent.setBackgroundResource(R.drawable.taobao_parent_bg);
		else
			mViewParent.setBackgroundResource(R.drawable.mall_parent_bg);
		mPage.setImageResource(POINT_ID[mPos]);
		// The image is a square whose side is the width from Utils.getWidth. It is centred in its
		// parent and stretched with FIT_XY to fill it.
		LayoutParams params = new LayoutParams(Utils.getWidth(getActivity()), Utils.getWidth(getActivity()));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mImg.setScaleType(ImageView.ScaleType.FIT_XY);
		mImg.setLayoutParams(params);
		mApp.displayImage("http://static.example/image/app/ahelp/" + IMG_NAME[mPos], mImg, mOptions, R.drawable.default_img_head_300);
	}
	
	@Override
	public void onDetach(){
		super.onDetach();
	}
}
