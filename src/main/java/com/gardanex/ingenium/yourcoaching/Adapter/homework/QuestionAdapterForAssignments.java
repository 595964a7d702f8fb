/*
 * Shows assignment questions in a RecyclerView, each row rendering the full and short text with
 * MathJax and holding three mark-entry fields, and lets rows be reordered by long-press drag and
 * drop. Two parallel lists, the StringBuilder texts and the Maps, are read at the same position
 * and must match in length and order. Binding records a QuestionMarkingSchema per position built
 * from that row's edit fields. DragListener moves an entry in both lists from the dragged row's
 * tagged index to the target's and notifies the adapters. onCreateViewHolder must run before any
 * drag, because it sets the context and scroll view the listener uses.
 */
package com.gardanex.ingenium.yourcoaching.Adapter.homework;

import android.content.ClipData;
import android.content.Context;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAssignmentQuestionsOfHomeWorkCreator;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.Model.QuestionMarkingSchema;
import com.gardanex.ingenium.yourcoaching.R;

import io.github.kexanie.library.MathView;

import java.util.ArrayList;
import java.util.Map;

public class QuestionAdapterForAssignments extends RecyclerView.Adapter<QuestionAdapterForAssignments.QuestionHolder> {

    /**
     * Full question text per position, read alongside resultsQuestionArray at the same index.
     */
    ArrayList<StringBuilder> questionlist;
    /**
     * Entries are only added or replaced during binding, never removed, and each one holds the
     * row's edit fields rather than copied values.
     */
    ArrayList<QuestionMarkingSchema> questionMarkingSchemaArrayList = new ArrayList();
    Context context;
    /**
     * Each Map needs a non-null "question_id", which is read with toString, and a "question_text"
     * that is cast to String.
     */
    ArrayList<Map> resultsQuestionArray;
    NestedScrollView myScrollView;
    ActivityAssignmentQuestionsOfHomeWorkCreator activityAssignmentQuestionsOfHomeWorkCreator;


    /**
     * The lists are kept by reference, so reordering in DragListener also changes the lists the
     * caller passed in.
     */
    public QuestionAdapterForAssignments(ArrayList<StringBuilder> questionlist, ArrayList<Map> resultsQuestionArray, ActivityAssignmentQuestionsOfHomeWorkCreator activityAssignmentQuestionsOfHomeWorkCreator) {
        this.questionlist = questionlist;
        this.resultsQuestionArray = resultsQuestionArray;
        this.activityAssignmentQuestionsOfHomeWorkCreator = activityAssignmentQuestionsOfHomeWorkCreator;
    }

    public ArrayList<QuestionMarkingSchema> getQuestionMarkingSchemaArrayList() {
        return questionMarkingSchemaArrayList;
    }

    @Override
    public QuestionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is cast to ActivityAssignmentQuestionsOfHomeWorkCreator just below, so the
        // adapter only works when hosted by that activity.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View rowView = inflater.inflate(R.layout.assignment_question_list_items, parent, false);
        myScrollView = ((ActivityAssignmentQuestionsOfHomeWorkCreator) context).findViewById(R.id.main_scroll_view);
        QuestionHolder pvh = new QuestionHolder(rowView);
        return pvh;
    }

    @Override
    public void onViewRecycled(QuestionHolder questionHolder) {
        super.onViewRecycled(questionHolder);
    }

    @Override
    public void onBindViewHolder(final QuestionHolder questionHolder, int position) {


        final StringBuilder question_text = questionlist.get(position);
        final Map question_map = resultsQuestionArray.get(position);

        questionHolder.mathView.getSettings().setLoadsImagesAutomatically(true);
        questionHolder.mathView.setEngine(MathView.Engine.MATHJAX);
        questionHolder.mathView.setText(String.valueOf(question_text));

        String question_id = question_map.get("question_id").toString();
        questionHolder.question_id = question_id;
        String question_short_text = (String) resultsQuestionArray.get(position).get("question_text");

        questionHolder.question_short.getSettings().setLoadsImagesAutomatically(true);
        questionHolder.question_short.setEngine(MathView.Engine.MATHJAX);
        questionHolder.question_short.setText(String.valueOf(question_short_text));
        questionHolder.question_map = question_map;
        questionHolder.question_text = question_text;
        // Numbering is one-based: position 0 shows "Q 1.".
        questionHolder.question_no_tv.setText("Q " + (position + 1) + ".");

        // The tag stores the bound position, which DragListener reads as both the source and the
        // target index; notifyDataSetChanged after a move rebinds the rows and refreshes the tags.
        questionHolder.objectLayout.setTag(position);

        // a question's marks are read from the row that shows it now, which a drag changes
        QuestionMarkingSchema mark_schema = new QuestionMarkingSchema(questionHolder.correct_marks_et, questionHolder.incorrect_marks_et, questionHolder.unanswered_marks_et);
        // Example: with three schemas stored, binding position 1 replaces the entry at index 1,
        // while binding position 3 appends a fourth.
        if (position < questionMarkingSchemaArrayList.size()) {
            questionMarkingSchemaArrayList.set(position, mark_schema);
        } else {
            questionMarkingSchemaArrayList.add(mark_schema);
        }

        // Toggles between the full and short renderings, showing the down arrow while the short
        // text is visible and the up arrow while the full text is visible.
        questionHolder.question_shorter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        // The row view itself is passed as the drag's local state, so DragListener can read its
        // tag and parent RecyclerView. The row is hidden while it is being dragged.
        questionHolder.objectLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                ClipData dragData = ClipData.newPlainText("", "");
                View.DragShadowBuilder myShadow = new View.DragShadowBuilder(view);
                view.startDrag(dragData, myShadow, view, 0);
                view.setVisibility(View.INVISIBLE);
                return true;
            }
        });
        // A new listener is made on every bind, so its isDropped flag starts false for each bound
        // row.
        questionHolder.objectLayout.setOnDragListener(new DragListener());

    }

    @Override
    public int getItemCount() {
        return resultsQuestionArray.size();
    }

    public ArrayList<Map> getMapList() {
        return resultsQuestionArray;
    }

    /**
     * Replaces the reference; DragListener passes back the same list it has just edited.
     */
    public void updateMapList(ArrayList<Map> customList) {
        resultsQuestionArray = customList;
    }

    public ArrayList<StringBuilder> getQuestionList() {
        return questionlist;
    }

    public void updateQuestionList(ArrayList<StringBuilder> customList) {
        questionlist = customList;
    }

    /**
     * Ids follow position, so a moved question takes the id of its new slot.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Handles drag events for one row: it locks the outer scroll view during a drag, scrolls it
     * down near the bottom, and moves the dragged question into place on drop.
     */
    public class DragListener implements View.OnDragListener {
        private View v;
        private DragEvent event;
        /**
         * Set on the first drop onto this row and never reset, so this listener stops re-showing
         * the dragged view afterwards.
         */
        boolean isDropped = false;

        @Override
        public boolean onDrag(View v, DragEvent event) {

            int action = event.getAction();
            switch (action) {
                case DragEvent.ACTION_DRAG_STARTED:

                    myScrollView.requestDisallowInterceptTouchEvent(true);
                    break;
                case DragEvent.ACTION_DROP:
                    // Dropped, reassign View to ViewGroup
                    Log.d("sriii","Dropped");
                    isDropped = true;
                    int index = - 1;
                    View view = (View) event.getLocalState();
                    RecyclerView viewParent;
                    // A drop on the rc_layout view leaves index at -1, which appends the question.
                    // A drop on a row uses that row's tag as the insertion index.
                    if (v.getId() == R.id.rc_layout) {
                        viewParent = (RecyclerView) v.getParent();
                    } else {
                        viewParent = (RecyclerView) v.getParent();
                        index = (int) v.getTag();
                    }


                    // The source adapter comes from the dragged view's own RecyclerView and can be
                    // the same adapter as the target's.
                    QuestionAdapterForAssignments questionAdapter = (QuestionAdapterForAssignments) ((RecyclerView) view.getParent()).getAdapter();
                    int currentIndex = (int) view.getTag();

                    Map map = questionAdapter.getMapList().get(currentIndex);
                    ArrayList<Map> mapsList = questionAdapter.getMapList();
                    StringBuilder text = questionAdapter.getQuestionList().get(currentIndex);
                    ArrayList<StringBuilder> questionList = questionAdapter.getQuestionList();

                    // The question is removed before it is inserted. Moving index 0 onto the row
                    // tagged 2 in the same list turns [A,B,C,D] into [B,C,D] and then into
                    // [B,C,A,D].
                    mapsList.remove(currentIndex);
                    questionList.remove(currentIndex);

                    questionAdapter.updateMapList(mapsList);
                    questionAdapter.updateQuestionList(questionList);

                    questionAdapter.notifyDataSetChanged();

                    QuestionAdapterForAssignments questionAdapterSecond = (QuestionAdapterForAssignments) viewParent.getAdapter();
                    ArrayList<Map> responseArrrayList = questionAdapterSecond.getMapList();
                    ArrayList<StringBuilder> questionList2 = questionAdapterSecond.getQuestionList();

                    // An index of -1 means the drop was on the list area, so the question goes to
                    // the end.
                    if (index >= 0) {
                        responseArrrayList.add(index, map);
                        questionList2.add(index, text);
                    } else {
                        responseArrrayList.add(map);
                        questionList2.add(text);
                    }

                    questionAdapterSecond.updateMapList(responseArrrayList);
                    questionAdapterSecond.updateQuestionList(questionList2);

                    questionAdapterSecond.notifyDataSetChanged();

                    // v here is the drop target, not the dragged row.
                    v.setVisibility(View.VISIBLE);
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    // Lets the scroll view intercept touches again once the drag is over,
                    // reversing DRAG_STARTED.
                    myScrollView.requestDisallowInterceptTouchEvent(false);
                    break;
                case DragEvent.ACTION_DRAG_LOCATION:
                    // Auto-scrolls only downward, by 100 pixels per location event, when this
                    // row's y offset within its parent exceeds 1000 pixels.
                    NestedScrollView scrollView = (NestedScrollView) ((ActivityAssignmentQuestionsOfHomeWorkCreator) context).findViewById(R.id.main_scroll_view);

                    int height = context.getResources().getDisplayMetrics().heightPixels;
                    int width = context.getResources().getDisplayMetrics().widthPixels;

                    Log.d("height", "" + height);
                    Log.d("width", "" + width);

                    Log.d("x", "" + v.getX());
                    Log.d("y", "" + v.getY());

                    Log.d("xa", "" + v.getScaleY());
                    Log.d("ya", "" + v.getScrollY());


                    if (v.getY() > 1000f) {
                        scrollView.scrollBy(0, 100);
                    }
                    break;
            }
            // Runs after every event type, so the dragged row is shown again as soon as any
            // listener that has not taken a drop receives an event.
            if (!isDropped) {
                ((View) event.getLocalState()).setVisibility(View.VISIBLE);
            }
            // Returning true for every action keeps this view receiving the later events of the
            // drag and accepting the drop.
            return true;
        }
    }

    /**
     * Holds one row's views, looked up once at creation and reused on each rebind.
     */
    public class QuestionHolder extends RecyclerView.ViewHolder {
        public MathView mathView;
        LinearLayout objectLayout;
        public String question_id;
        public StringBuilder question_text;
        public TextView question_no_tv;
        public Map question_map;
        public MathView question_short;
        public ImageView question_shorter;
        public EditTextCustomClass correct_marks_et;
        public EditTextCustomClass incorrect_marks_et;
        public EditTextCustomClass unanswered_marks_et;
        public Boolean is_mark_schema_added = false;
        ImageButton drag_button;

        public QuestionHolder(View view) {
            super(view);
            mathView = view.findViewById(R.id.mv_question);
            question_no_tv = view.findViewById(R.id.tv_question_number);
            question_shorter = view.findViewById(R.id.question_shorter);
            question_short = view.findViewById(R.id.mv_question_short);
            objectLayout = view.findViewById(R.id.object_layout);
            drag_button = view.findViewById(R.id.drag_button);
            correct_marks_et = view.findViewById(R.id.correct_marks);
            incorrect_marks_et = view.findViewById(R.id.incorrect_marks);
            unanswered_marks_et = view.findViewById(R.id.unanswered_marks);
        }
    }
}
