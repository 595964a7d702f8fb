package com.gardanex.ingenium.yourcoaching.Model.response.crmquestions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** One enquiry-chat question in English and Hindi; response is the user's answer, null until given. */
public class Result {

    @SerializedName("crm_question_id")
    @Expose
    private Integer crmQuestionId;
    @SerializedName("english_text")
    @Expose
    private String englishText;
    @SerializedName("hindi_text")
    @Expose
    private String hindiText;
    @SerializedName("question_type")
    @Expose
    private String questionType;
    @SerializedName("english_options")
    @Expose
    private List<Option> englishOptions;
    @SerializedName("hindi_options")
    @Expose
    private List<Option> hindiOptions;
    @SerializedName("response")
    @Expose
    private String response;

    public Integer getCrmQuestionId() {
        return crmQuestionId;
    }

    public String getEnglishText() {
        return englishText;
    }

    public String getHindiText() {
        return hindiText;
    }

    public String getQuestionType() {
        return questionType;
    }

    public List<Option> getEnglishOptions() {
        return englishOptions;
    }

    public List<Option> getHindiOptions() {
        return hindiOptions;
    }

    public String getResponse() {
        return response;
    }

    public static class Option {
        @SerializedName("option_text")
        @Expose
        private String optionText;

        public String getOptionText() {
            return optionText;
        }
    }
}
