package com.gardanex.ingenium.yourcoaching.Model;

import com.gardanex.ingenium.yourcoaching.Helper.TextViewCustomClass;

/** A chosen-option field of the admission form and the question it answers. */
public class TextViewModel {

    private final TextViewCustomClass tv;
    private final Integer crmQuestionId;

    public TextViewModel(TextViewCustomClass tv, Integer crmQuestionId) {
        this.tv = tv;
        this.crmQuestionId = crmQuestionId;
    }

    public TextViewCustomClass getTv() {
        return tv;
    }

    public Integer getCrmQuestionId() {
        return crmQuestionId;
    }
}
