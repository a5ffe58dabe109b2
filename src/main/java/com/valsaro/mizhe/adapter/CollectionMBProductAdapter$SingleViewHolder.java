package com.valsaro.mizhe.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.mizhe.views.CustomImageView;

/**
 * Views of one product cell. itemRoot is the odd or even slot the cell was inflated into, and also
 * carries this holder as its tag.
 */
public class CollectionMBProductAdapter$SingleViewHolder {

        CustomDraweeView productImage; // 宝贝图
        CustomImageView checkIcon; // 选中状态
        CustomImageView upcomingIcon; // 将开始
        RelativeLayout endOverlay; // 已结束遮盖
        TextView overlayText; // 遮盖文字
        ImageView overlayTipIcon; // 遮盖文字前的iv
        TextView description; // 描述
        TextView price; // 现价
        TextView originPrice; // 原价
        TextView discount; // 折扣
        TextView priceUnit; // ￥单位
        View itemRoot; // 左或者右，方便设置监听事件

        CustomImageView overseaTag; // 海淘TAG
        CustomImageView badge; // 折扣标
        CustomImageView animation; // animation

        RelativeLayout leftSlot; // left_slot
        RelativeLayout leftContainer; // left_container
        RelativeLayout rightContainer; // right_container
        View divider; // divider

        protected CollectionMBProductAdapter$SingleViewHolder() {}
    }
