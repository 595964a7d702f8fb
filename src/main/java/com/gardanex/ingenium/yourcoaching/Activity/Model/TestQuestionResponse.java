package com.gardanex.ingenium.yourcoaching.Activity.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Map;

/** The questions of a test (getTestQuestions, getTestQuestionsForHomeWorkCreator), with its class, subjects and chapters. */
public class TestQuestionResponse {

    @SerializedName("success")
    @Expose
    private Double success;
    @SerializedName("result")
    @Expose
    private ArrayList<Map> result;
    @SerializedName("class_subject")
    @Expose
    private Map class_subject;
    @SerializedName("chapter_array")
    @Expose
    private ArrayList<Long> chapter_array;

    public Double getSuccess() {
        return success;
    }

    /** One map a question: question_id, testHasQuestions_id, question_text, question_image, option_array, question_answer, marks, section_id... */
    public ArrayList<Map> getResult() {
        return result;
    }

    /** {class_id, subject_array: [subject ids], class_subject_array: [class_subject ids]} */
    public Map getClass_subject() {
        return class_subject;
    }

    public ArrayList<Long> getChapter_array() {
        return chapter_array;
    }
}
