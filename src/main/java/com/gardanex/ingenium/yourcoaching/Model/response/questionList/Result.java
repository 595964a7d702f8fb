package com.gardanex.ingenium.yourcoaching.Model.response.questionList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** One subject (section) of a test with its questions. */
public class Result {

    @SerializedName("subject")
    @Expose
    private String subject;
    @SerializedName("question_list")
    @Expose
    private List<QuestionList> questionList = null;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public List<QuestionList> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<QuestionList> questionList) {
        this.questionList = questionList;
    }
}
