package com.gardanex.ingenium.yourcoaching.Model.response.questionList;

public class OptionArray {
}
