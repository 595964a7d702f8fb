package com.gardanex.ingenium.yourcoaching.Model.response.crmquestions;

public class CrmQuestionResponse {
}
