package com.gardanex.ingenium.yourcoaching.Model.local;

/** A submission kept in prefs until the server has it: the answers json of one test (see Utility.addQuestionToGson). */
public class QuestionModel {

    private String json;
    private String test_id;
    private String client_user_id;
    private String test_type;

    public QuestionModel() {
    }

    public QuestionModel(String json, String test_id, String client_user_id, String test_type) {
        this.json = json;
        this.test_id = test_id;
        this.client_user_id = client_user_id;
        this.test_type = test_type;
    }

    public String getJson() {
        return json;
    }

    public String getTest_id() {
        return test_id;
    }

    public String getClient_user_id() {
        return client_user_id;
    }

    public String getTest_type() {
        return test_type;
    }
}
