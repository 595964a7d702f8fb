package com.gardanex.ingenium.yourcoaching.Model.response.questionList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OptionArray {

    @SerializedName("option")
    @Expose
    private String option;
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("image")
    @Expose
    private String image;

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
