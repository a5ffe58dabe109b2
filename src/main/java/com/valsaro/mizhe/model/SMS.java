/*
 * Gson model for an SMS verification response, holding the validation code and status together
 * with the sending number and the message content.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SMS extends MizheModel {

    //验证码校验成功符号
    @Expose
    @SerializedName("code")
    public String code;

    //验证码校验成功符号
    @Expose
    @SerializedName("status")
    public int status;


    //短信的发送号码
    @Expose
    @SerializedName("number")
    public String mNumber;

    //短信的内容
    @Expose
    @SerializedName("content")
    public String mContent;
}
