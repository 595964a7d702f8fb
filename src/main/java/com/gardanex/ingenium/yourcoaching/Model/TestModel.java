package com.gardanex.ingenium.yourcoaching.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One test picked for a course section (FragmentSaveTest, FragmentSentTest): its place and its id. */
public class TestModel {
    @SerializedName("order")
    @Expose
    private int order;
    @SerializedName("test_id")
    @Expose
    private String testId;

    public void setOrder(int order) {
        this.order = order;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }
}
