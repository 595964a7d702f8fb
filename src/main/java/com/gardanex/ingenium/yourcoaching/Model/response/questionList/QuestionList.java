/*
 * Describes one question of a question-list reply, with its options, marks, the student's answer
 * and timing. Gson fills it from JSON, and it passes between Android components as a Parcelable.
 * Gson binds each field through its @SerializedName key. The Parcel constructor and writeToParcel
 * copy the same eighteen values in one fixed order, scalars with readValue/writeValue and the two
 * lists with readList/writeList. Any field added, removed or moved must change in both methods in
 * step, or later values land in the wrong fields and the casts fail.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.questionList;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class QuestionList  implements Parcelable{

    @SerializedName("question_id")
    @Expose
    private Integer questionId;
    @SerializedName("question_text")
    @Expose
    private String questionText;
    /**
     * Typed as Object, so Gson stores whatever JSON value arrives (String, Double, map, list or
     * null). writeToParcel passes it to writeValue, which accepts only types Parcel knows how to
     * write.
     */
    @SerializedName("hindi_text")
    @Expose
    private Object hindiText;
    @SerializedName("question_image")
    @Expose
    private String questionImage;
    @SerializedName("question_type")
    @Expose
    private String questionType;
    @SerializedName("question_answer")
    @Expose
    private String questionAnswer;
    /**
     * The marks are boxed Doubles, so a missing key stays null instead of becoming zero, and
     * callers must check before unboxing.
     */
    @SerializedName("question_positive_marks")
    @Expose
    private Double question_positive_marks;
    @SerializedName("question_negative_marks")
    @Expose
    private Double question_negative_marks;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("question_status")
    @Expose
    private String questionStatus;

    /**
     * This accessor pair comes before the totalCount field, which is declared further down; Java
     * allows that forward reference inside methods.
     */
    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    @SerializedName("student_answer")
    @Expose
    private String studentAnswer;
    @SerializedName("question_order")
    @Expose
    private String questionOrder;
    @SerializedName("time_taken")
    @Expose
    private String timeTaken;
    @SerializedName("subject_id")
    @Expose
    private Integer subjectId;
    @SerializedName("subject_name")
    @Expose
    private String subjectName;
    /**
     * Kept as a String, so any arithmetic on it needs parsing by the caller, who must also handle
     * null.
     */
    @SerializedName("total_count")
    @Expose
    private String totalCount;
    /**
     * Both lists start null and stay null when the JSON lacks the key; only the Parcel constructor
     * guarantees non-null lists.
     */
    @SerializedName("option_array")
    @Expose
    private List<OptionArray> optionArray = null;

    @SerializedName("question_text_array")
    @Expose
    private List<String> questionTextArray = null;

    protected QuestionList(Parcel in) {
        // Each readValue here must match the writeValue at the same position in writeToParcel,
        // because a Parcel holds values in sequence with no field names.
        questionId = (Integer) in.readValue(Integer.class.getClassLoader());
        questionText = (String) in.readValue(String.class.getClassLoader());
        hindiText = (Object) in.readValue(Object.class.getClassLoader());
        questionImage = (String) in.readValue(String.class.getClassLoader());
        questionType = (String) in.readValue(String.class.getClassLoader());
        questionAnswer = (String) in.readValue(String.class.getClassLoader());
        createdAt = (String) in.readValue(String.class.getClassLoader());
        // The Object class loader passed for these String fields is not needed, since Parcel
        // decodes strings without a loader; the cast succeeds as long as a String or null was
        // written.
        questionStatus = (String) in.readValue(Object.class.getClassLoader());
        studentAnswer = (String) in.readValue(Object.class.getClassLoader());
        questionOrder = (String) in.readValue(Object.class.getClassLoader());
        timeTaken = (String) in.readValue(Object.class.getClassLoader());
        subjectId = (Integer) in.readValue(Integer.class.getClassLoader());
        subjectName = (String) in.readValue(String.class.getClassLoader());
        // The marks are read after subjectName rather than in declaration order because
        // writeToParcel writes them there; only the parcel order has to match.
        question_positive_marks = (Double) in.readValue(Double.class.getClassLoader());
        question_negative_marks = (Double) in.readValue(Double.class.getClassLoader());
        totalCount = (String) in.readValue(String.class.getClassLoader());
        // Fresh lists are created first because readList appends into the list it is given; a list
        // written as null comes back here as an empty list, not null.
        optionArray = new ArrayList<>();
        in.readList(optionArray, OptionArray.class.getClassLoader());
        questionTextArray = new ArrayList<>();
        in.readList(questionTextArray, String.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild a QuestionList from a Parcel;
     * newArray supplies typed arrays of it.
     */
    public static final Creator<QuestionList> CREATOR = new Creator<QuestionList>() {
        @Override
        public QuestionList createFromParcel(Parcel in) {
            return new QuestionList(in);
        }

        @Override
        public QuestionList[] newArray(int size) {
            return new QuestionList[size];
        }
    };

    /**
     * No-argument constructor for objects built by hand or by Gson; every field stays null until
     * set.
     */
    public QuestionList(){

    }
    public Integer getQuestionId() {
        return questionId;
    }

    public void setQuestionId(Integer questionId) {
        this.questionId = questionId;
    }

    public String getQuestionText() {
        return questionText;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    public Object getHindiText() {
        return hindiText;
    }

    public void setHindiText(Object hindiText) {
        this.hindiText = hindiText;
    }

    public String getQuestionImage() {
        return questionImage;
    }

    public void setQuestionImage(String questionImage) {
        this.questionImage = questionImage;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getQuestionAnswer() {
        return questionAnswer;
    }

    public void setQuestionAnswer(String questionAnswer) {
        this.questionAnswer = questionAnswer;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getQuestionStatus() {
        return questionStatus;
    }

    public void setQuestionStatus(String questionStatus) {
        this.questionStatus = questionStatus;
    }

    public String getStudentAnswer() {
        return studentAnswer;
    }

    public void setStudentAnswer(String studentAnswer) {
        this.studentAnswer = studentAnswer;
    }

    public String getQuestionOrder() {
        return questionOrder;
    }

    public void setQuestionOrder(String questionOrder) {
        this.questionOrder = questionOrder;
    }

    public String getTimeTaken() {
        return timeTaken;
    }

    public void setTimeTaken(String timeTaken) {
        this.timeTaken = timeTaken;
    }

    public Integer getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(Integer subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object.
     */
    public List<OptionArray> getOptionArray() {
        return optionArray;
    }

    public void setOptionArray(List<OptionArray> optionArray) {
        this.optionArray = optionArray;
    }

    public List<String> getQuestionTextArray() {
        return questionTextArray;
    }

    public void setQuestionTextArray(List<String> questionTextArray) {
        this.questionTextArray = questionTextArray;
    }

    public Double getQuestion_positive_marks() {
        return question_positive_marks;
    }

    public void setQuestion_positive_marks(Double question_positive_marks) {
        this.question_positive_marks = question_positive_marks;
    }

    public Double getQuestion_negative_marks() {
        return question_negative_marks;
    }

    public void setQuestion_negative_marks(Double question_negative_marks) {
        this.question_negative_marks = question_negative_marks;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(questionId);
        dest.writeValue(questionText);
        dest.writeValue(hindiText);
        dest.writeValue(questionImage);
        dest.writeValue(questionType);
        dest.writeValue(questionAnswer);
        dest.writeValue(createdAt);
        dest.writeValue(questionStatus);
        dest.writeValue(studentAnswer);
        dest.writeValue(questionOrder);
        dest.writeValue(timeTaken);
        dest.writeValue(subjectId);
        dest.writeValue(subjectName);
        dest.writeValue(question_positive_marks);
        dest.writeValue(question_negative_marks);
        dest.writeValue(totalCount);
        // writeList writes each element with writeValue, so every OptionArray element must be a
        // type Parcel can write, or the call throws.
        dest.writeList(optionArray);
        dest.writeList(questionTextArray);

    }
}
