/*
 * One recommended group-order row for FightRecomGroupList, made of two message lines, an item
 * image, an avatar and the group code held in mToken.
 */
package com.valsaro.mizhe.module.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.MizheModel;

public class FightRecomItem extends MizheModel {
    
    @Expose
    @SerializedName("message_1")
    public String mMassage1;

    @Expose
    @SerializedName("message_2")
    public String mMassage2;
    
    
    @Expose
    @SerializedName("item_img")
    public String mItemImg; 
    
    @Expose
    @SerializedName("avatar")
    public String mAvatar; 
    
    
    @Expose
    @SerializedName("group_code")
    public String mToken;  

    public FightRecomItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Both analytics overrides only return MizheModel's own results, so this class adds no id of
     * its own.
     */
    @Override
    public String analyseIdName() {
        return super.analyseIdName();
    }

    @Override
    public String analyseId() {
        return super.analyseId();
    }
}
