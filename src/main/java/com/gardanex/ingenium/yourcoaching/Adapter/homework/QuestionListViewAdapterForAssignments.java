/*
 * Feeds a list view of assignment questions. Each row shows a question rendered with MathJax in a
 * full and a short form, a "Q n." label and three mark-entry fields. getView pairs the
 * StringBuilder at a position with the Map at the same position in the second list, so the two
 * lists must be index-aligned, and the map list must be at least as long as the adapter's count.
 * Each row's views are cached in a QuestionHolder stored as the view's tag. The mark fields of
 * each newly inflated row are collected into a list that callers read through
 * getQuestionMarkingSchemaArrayList.
 */
package com.gardanex.ingenium.yourcoaching.Adapter.homework;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAssignmentQuestionsOfHomeWorkCreator;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.Model.QuestionMarkingSchema;
import com.gardanex.ingenium.yourcoaching.R;

import io.github.kexanie.library.MathView;

import java.util.ArrayList;
import java.util.Map;

public class QuestionListViewAdapterForAssignments extends ArrayAdapter<StringBuilder> {
    /**
     * Grows by one entry each time a row view is inflated, not each time a position is bound. Its
     * length therefore follows the number of row views created, and its entries are not keyed by
     * question position.
     */
    ArrayList<QuestionMarkingSchema> questionMarkingSchemaArrayList = new ArrayList<>();
    Context context;
    ArrayList<StringBuilder> questionlist;
    ArrayList<Map> resultsQuestionArray;
    ActivityAssignmentQuestionsOfHomeWorkCreator activityAssignmentQuestionsOfHomeWorkCreator;
    NestedScrollView myScrollView;

    /**
     * questionlist backs the adapter itself, while questionArray is read only by position in
     * getView, through its "question_id" and "question_text" keys.
     */
    public QuestionListViewAdapterForAssignments(@NonNull Context context, ArrayList<StringBuilder> questionlist, ArrayList<Map> questionArray) {
        super(context, 0, questionlist);
        this.questionlist = questionlist;
        this.resultsQuestionArray = questionArray;
        this.context = context;
    }

    public ArrayList<QuestionMarkingSchema> getQuestionMarkingSchemaArrayList() {
        return questionMarkingSchemaArrayList;
    }

    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        final QuestionHolder questionHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.assignment_question_list_items, null, true);
            questionHolder = new QuestionHolder(convertView);
            // Registered only on inflation; a recycled view reuses the schema already added for
            // its fields and adds nothing new.
            questionMarkingSchemaArrayList.add(new QuestionMarkingSchema(questionHolder.correct_marks_et, questionHolder.incorrect_marks_et, questionHolder.unanswered_marks_et));
            convertView.setTag(questionHolder);
        } else {
            questionHolder = (QuestionHolder) convertView.getTag();
        }
        StringBuilder question_text = questionlist.get(position);
        Map questionMap = resultsQuestionArray.get(position);
        questionHolder.mathView.getSettings().setLoadsImagesAutomatically(true);
        questionHolder.mathView.setEngine(MathView.Engine.MATHJAX);
        questionHolder.mathView.setText(String.valueOf(question_text));
        // Throws NullPointerException if the map has no "question_id" entry, since toString is
        // called on the lookup result.
        questionHolder.question_id = questionMap.get("question_id").toString();
        // The short form comes from the map's "question_text" entry, while the full form comes
        // from the StringBuilder list. String.valueOf turns a missing entry into the text "null".
        String question_short_text = (String) resultsQuestionArray.get(position).get("question_text");
        questionHolder.question_short.getSettings().setLoadsImagesAutomatically(true);
        questionHolder.question_short.setEngine(MathView.Engine.MATHJAX);
        questionHolder.question_short.setText(String.valueOf(question_short_text));
        questionHolder.question_map = questionMap;
        questionHolder.question_text = question_text;
        // Numbering is one-based, so position 0 shows "Q 1." and position 4 shows "Q 5.".
        questionHolder.question_no_tv.setText("Q " + (position + 1) + ".");

        // Toggles between the full question and its short form
        questionHolder.question_shorter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The full view's visibility alone decides the state, which keeps the arrow icon
                // and the shown view in step. A fresh listener replaces the previous one on every
                // bind and captures this row's current holder.
                if (questionHolder.mathView.getVisibility() == View.VISIBLE) {
                    questionHolder.mathView.setVisibility(View.GONE);
                    questionHolder.question_short.setVisibility(View.VISIBLE);
                    questionHolder.question_shorter.setImageResource(R.drawable.ic_baseline_keyboard_arrow_down_24);
                } else {
                    questionHolder.mathView.setVisibility(View.VISIBLE);
                    questionHolder.question_short.setVisibility(View.GONE);
                    questionHolder.question_shorter.setImageResource(R.drawable.ic_baseline_keyboard_arrow_up_24);
                }
            }
        });

        return convertView;
    }

    /**
     * Caches a row's views so that rebinding a recycled row skips findViewById. It subclasses
     * RecyclerView.ViewHolder but here lives only as a view tag and is not managed by a
     * RecyclerView.
     */
    public static class QuestionHolder extends RecyclerView.ViewHolder {
        public EditTextCustomClass correct_marks_et, incorrect_marks_et, unanswered_marks_et;

        LinearLayout objectLayout;
        public MathView mathView;
        public MathView question_short;
        public StringBuilder question_text;
        public ImageView question_shorter;
        public Map question_map;
        public Boolean is_mark_schema_added = false;
        public String question_id;
        public TextView question_no_tv;
        ImageButton drag_button;

        /**
         * Each lookup runs once per inflated row; the text, map and id fields stay unset until
         * getView binds a position.
         */
        public QuestionHolder(@NonNull View itemView) {
            super(itemView);

            correct_marks_et = itemView.findViewById(R.id.correct_marks);
            incorrect_marks_et = itemView.findViewById(R.id.incorrect_marks);
            unanswered_marks_et = itemView.findViewById(R.id.unanswered_marks);
            mathView = itemView.findViewById(R.id.mv_question);
            question_no_tv = itemView.findViewById(R.id.tv_question_number);
            question_shorter = itemView.findViewById(R.id.question_shorter);
            question_short = itemView.findViewById(R.id.mv_question_short);
            objectLayout = itemView.findViewById(R.id.object_layout);
            drag_button = itemView.findViewById(R.id.drag_button);
        }
    }
}
