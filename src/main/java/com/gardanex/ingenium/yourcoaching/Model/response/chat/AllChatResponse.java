package com.gardanex.ingenium.yourcoaching.Model.response.chat;

import java.util.ArrayList;

public class AllChatResponse {
    private Double success;
    private ArrayList<Result> result;

    public Double getSuccess() { return success; }
    public ArrayList<Result> getResult() { return result; }
}
