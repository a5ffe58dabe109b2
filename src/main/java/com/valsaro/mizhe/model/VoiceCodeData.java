package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the voice-code request: the common fields plus, when a call is placed, the text to
 * show and the number that will call.
 */
public class VoiceCodeData extends CommonData {

    @SerializedName("voice")
    @Expose
    public Voice voice;

    public static class Voice {
        @Expose
        public String desc;

        @Expose
        public String tel;
    }
}
