package com.gardanex.ingenium.yourcoaching.Model.response;

import java.util.Map;

/** The answer of the Google Meet / YouTube calls: {"success", "result"}. */
public class MeetResponse {
    private Double success;
    private Map result;

    public Double getSuccess() {
        return success;
    }

    public Map getResult() {
        return result;
    }
}
