package com.gardanex.ingenium.yourcoaching.Model.response.inquiryform;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EnglishOption {

    @SerializedName("option_text")
    @Expose
    private String optionText;

    public String getOptionText() {
        return optionText;
    }
}
