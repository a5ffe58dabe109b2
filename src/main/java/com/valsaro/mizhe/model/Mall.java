/*
 * Mall record that Gson fills from snake_case JSON keys and that is passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must stay in step, and
 * MallCreator rebuilds each instance through that constructor.
 */
package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Mall extends MizheModel implements Parcelable {
	
	@Expose
	public String name;

	@Expose
	@SerializedName("seo_name")
	public String seoName;

	@Expose
	public String pinyin;
	
	@Expose
	public String summary;
	
	@Expose
	public String cate;
	
	@Expose
	public String logo;
	
	@Expose
	@SerializedName("mall_id")
	public int mallId;
	
	@Expose
	public int mode;
	
	@Expose
	public int type;
	
	@Expose
	public int pos;
	
	/**
     * 商城返利类型.*
     */
    @Expose
    @SerializedName("commission_type")
    public int commissionType;
    /**
     * 具体的数字. See {@link #commissionType}.*
     */
    @Expose
    public float commission;

    /*手机商城佣金.*/
    @Expose
    public float mobile_commission;
	
	@Expose
	@SerializedName("gmt_modified")
	long gmtModified;
	
	public boolean isInFav;
	
	public Mall(){}

    /**
     * Reads values in the exact order writeToParcel writes them: six strings, four ints, one
     * float, one long, one int, one float, then one int for the favourite flag.
     */
    public Mall(Parcel source){
        // The array length must equal the six strings written, because Parcel.readStringArray
        // throws when the lengths differ; adding a string means changing both sides.
        String[] strs = new String[6];
        source.readStringArray(strs);
        name = strs[0];
        seoName = strs[1];
        pinyin = strs[2];
        summary = strs[3];
        cate = strs[4];
        logo = strs[5];

        // The same length rule holds for the four ints.
        int[] ints = new int[4];
        source.readIntArray(ints);
        mallId = ints[0];
        mode = ints[1];
        type = ints[2];
        pos = ints[3];
        commission = source.readFloat();
        gmtModified = source.readLong();
        commissionType = source.readInt();
        mobile_commission = source.readFloat();
        isInFav = source.readInt() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel source, int flags) {
        // The order of writes here fixes the read order in the Parcel constructor; reordering
        // either side shifts values into the wrong fields.
        source.writeStringArray(new String[]{name,seoName,pinyin,summary,cate,logo});
        source.writeIntArray(new int[]{mallId,mode,type,pos});
        source.writeFloat(commission);
        source.writeLong(gmtModified);
        source.writeInt(commissionType);
        source.writeFloat(mobile_commission);
        source.writeInt(isInFav ? 1 : 0);
    }
    public static final Creator<Mall> CREATOR = new MallCreator();


}
