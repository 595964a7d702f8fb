package com.gardanex.ingenium.yourcoaching.Model;

import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;

/** A typed-answer field of the admission form and the question it answers. */
public class EditTextModel {

    private final EditTextCustomClass et_custom_type_name;
    private final Integer crmQuestionId;

    public EditTextModel(EditTextCustomClass et_custom_type_name, Integer crmQuestionId) {
        this.et_custom_type_name = et_custom_type_name;
        this.crmQuestionId = crmQuestionId;
    }

    public EditTextCustomClass getEt_custom_type_name() {
        return et_custom_type_name;
    }

    public Integer getCrmQuestionId() {
        return crmQuestionId;
    }
}
