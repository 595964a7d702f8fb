package com.gardanex.ingenium.yourcoaching.Model.response.liveclass;

import com.google.gson.annotations.SerializedName;

/** A recent test or homework of a student (getRecentTestOfStudent, getRecentHomeworkOfStudent). */
public class Result {
    @SerializedName("test_id")
    private Double testId;
    @SerializedName("test_name")
    private String testName;
    @SerializedName("test_type")
    private String testType;
    @SerializedName("language_type")
    private String languageType;

    public Double getTestId() {
        return testId;
    }

    public String getTestName() {
        return testName;
    }

    public String getTestType() {
        return testType;
    }

    public String getLanguageType() {
        return languageType;
    }
}
