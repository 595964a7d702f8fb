package com.gardanex.ingenium.yourcoaching.Model.response.inquiryform;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** One admission-form question: "subjective" (typed answer) or "objective" (one of english_options). */
public class Result {

    @SerializedName("crm_question_id")
    @Expose
    private Integer crmQuestionId;
    @SerializedName("english_text")
    @Expose
    private String englishText;
    @SerializedName("question_type")
    @Expose
    private String questionType;
    @SerializedName("placeholder")
    @Expose
    private String placeholder;
    @SerializedName("english_options")
    @Expose
    private List<EnglishOption> englishOptions;

    public Integer getCrmQuestionId() {
        return crmQuestionId;
    }

    public String getEnglishText() {
        return englishText;
    }

    public String getQuestionType() {
        return questionType;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public List<EnglishOption> getEnglishOptions() {
        return englishOptions;
    }
}
