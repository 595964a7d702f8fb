package com.gardanex.ingenium.yourcoaching.Model;

import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;

/** The marks fields of one question (or of a whole paper or section): right, wrong and unanswered. */
public class QuestionMarkingSchema {

    private final EditTextCustomClass question_positive_marks_et;
    private final EditTextCustomClass question_negative_marks_et;
    private final EditTextCustomClass question_unanswered_marks_et;

    public QuestionMarkingSchema(EditTextCustomClass question_positive_marks_et, EditTextCustomClass question_negative_marks_et,
                                 EditTextCustomClass question_unanswered_marks_et) {
        this.question_positive_marks_et = question_positive_marks_et;
        this.question_negative_marks_et = question_negative_marks_et;
        this.question_unanswered_marks_et = question_unanswered_marks_et;
    }

    public EditTextCustomClass getQuestion_positive_marks_et() {
        return question_positive_marks_et;
    }

    public EditTextCustomClass getQuestion_negative_marks_et() {
        return question_negative_marks_et;
    }

    public EditTextCustomClass getQuestion_unanswered_marks_et() {
        return question_unanswered_marks_et;
    }
}
