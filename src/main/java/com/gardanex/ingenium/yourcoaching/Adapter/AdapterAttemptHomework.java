/*
 * Shows a list of homework questions in a RecyclerView, records the student's picks on the
 * multiple-choice ones, and grades those picks against the answer keys. The constructor fills
 * studentAnswers with one "E" placeholder per question and fills Answers with one cleaned key per
 * question, so both lists line up by question index. Each option tap in SingleViewHolder toggles
 * that index's letter, logs the tap in the question's selection map and recolours the four
 * options. Binding reads the same letter back through applyOptionColours. getScore,
 * getWrongAnswers and getNotAttempted walk Answers and studentAnswers side by side and report
 * one-based question numbers.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterAttemptHomework extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    ArrayList<Map> mapQuestions;
    /**
     * One map per question index, keyed by an Integer tap count, where each value is a map holding
     * the "marked" letter and a "time" entry.
     */
    ArrayList<Map> mapSelections = new ArrayList<>();
    /**
     * At construction each index receives the same map object as mapSelections at that index, so
     * taps logged through one list can be read through the other.
     */
    ArrayList<Map> mapAnswer = new ArrayList<>();
    List<String> Answers;
    List<String> OptionA;
    List<String> OptionB;
    List<String> OptionC;
    List<String> OptionD;
    List<String> Questions;
    /**
     * One letter per question: "A" to "D" for a picked option, or "E" when nothing is picked; its
     * index matches mapQuestions and Answers.
     */
    ArrayList<String> studentAnswers = new ArrayList<>();
    ArrayList<String> notAttempted = new ArrayList<>();
    ArrayList<String> wrongAnswers = new ArrayList<>();
    /**
     * Running total held in a field; getScore adds onto it rather than starting from a local zero.
     */
    int Score=0;

    public AdapterAttemptHomework(Context context, ArrayList<Map> mapQuestions) {
        // Paired with getItemId returning the position, so each row's stable id is its index.
        setHasStableIds(true);
        this.context = context;
        this.mapQuestions = mapQuestions;
        inflater = LayoutInflater.from(context);
        
        Answers = new ArrayList<>();
        for (int i = 0; i < mapQuestions.size(); i++) {
            studentAnswers.add("E");
            // the key as the questions carry it, e.g. "[B]", in the letter form that studentAnswers holds
            Answers.add(String.valueOf(mapQuestions.get(i).get("question_answer")).replace("[", "").replace("]", ""));
        }
        
        // The same HashMap instance goes into both lists at index i.
        for (int i=0;i<mapQuestions.size();i++){
            Map<String, Object> mapValue = new HashMap<String, Object>();
            mapSelections.add(i,mapValue);
            mapAnswer.add(i,mapValue);
        }

    }

    private LayoutInflater inflater;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType comes from getItemViewType: 0 selects the option layout and 1 the subjective
        // layout; any other value falls through and returns null.
        switch (viewType) {

            case 0:
                View convertView0 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_student_homework_mcq_question, parent, false);
                return new SingleViewHolder(convertView0);


            case 1:
                View convertView1 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_object_subjective_question, parent, false);
                return new SubjectiveViewHolder(convertView1);

        }

        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // A question with no "question_type" gets 0, which selects the option layout; "subjective"
        // or any other non-choice type gets 1.
        if (mapQuestions != null) {
        String questionType = (String) mapQuestions.get(position).get("question_type");

            if (questionType != null) {
                if (questionType.equals("single") || questionType.equals("multiple")) {
                    return 0;
                } else {
                    return 1;
                }
            }
        }
        return 0;
 }

    @Override
    public int getItemCount() {
        return mapQuestions.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Only "single", "multiple" and "subjective" bind anything; other types leave the holder
        // as it was.
        String  question_type = mapQuestions.get(position).get("question_type").toString();

        if(question_type!=null) {

            switch (question_type) {

                case "single":

                    // option_array needs at least four maps, each with a "text" entry; indexes 0
                    // to 3 are shown as the letters A to D.
                    ArrayList<Map> option_array = (ArrayList<Map>) mapQuestions.get(position).get("option_array");

                    SingleViewHolder holder_single = (SingleViewHolder) holder;
                    holder_single.tv_question_no.setText("Question: " + (position + 1));
                    holder_single.tv_question_text.setText(((String) mapQuestions.get(position).get("question_text")));
                    // onClick reads this tag to find which question a tap belongs to, because the
                    // holder keeps no position field of its own.
                    holder_single.tv_question_text.setTag(position);

                    holder_single.tv_option_a.setText(Html.fromHtml("<big><B>A. </B></big>" + option_array.get(0).get("text")));
                    holder_single.tv_option_b.setText(Html.fromHtml("<big><B>B. </B></big>" + option_array.get(1).get("text")));
                    holder_single.tv_option_c.setText(Html.fromHtml("<big><B>C. </B></big>" + option_array.get(2).get("text")));
                    holder_single.tv_option_d.setText(Html.fromHtml("<big><B>D. </B></big>" + option_array.get(3).get("text")));
                    // Colours are set again from studentAnswers on every bind, because a recycled
                    // holder may still show the highlight of the question it showed before.
                    applyOptionColours(holder_single, position);


                    break;

                // Multiple-type questions bind like single ones and use the same one-letter
                // toggle, so only one option can be marked at a time.
                case "multiple":
                    ArrayList<Map> option_array_multiple = (ArrayList<Map>) mapQuestions.get(position).get("option_array");

                    SingleViewHolder holder_multipleText = (SingleViewHolder) holder;
                    holder_multipleText.tv_question_no.setText("Question: " + (position + 1));
                    holder_multipleText.tv_question_text.setText(((String) mapQuestions.get(position).get("question_text")));
                    holder_multipleText.tv_question_text.setTag(position);

                    holder_multipleText.tv_option_a.setText(Html.fromHtml("<big><B>A. </B></big>" + option_array_multiple.get(0).get("text")));
                    holder_multipleText.tv_option_b.setText(Html.fromHtml("<big><B>B. </B></big>" + option_array_multiple.get(1).get("text")));
                    holder_multipleText.tv_option_c.setText(Html.fromHtml("<big><B>C. </B></big>" + option_array_multiple.get(2).get("text")));
                    holder_multipleText.tv_option_d.setText(Html.fromHtml("<big><B>D. </B></big>" + option_array_multiple.get(3).get("text")));
                    applyOptionColours(holder_multipleText, position);

                    break;

                case "subjective":

                    SubjectiveViewHolder holder_subjective = (SubjectiveViewHolder) holder;
                    // The question is numbered position + 1, so the first row reads "1.  ".
                    holder_subjective.tv_question_text.setText((position + 1) + ".  " + mapQuestions.get(position).get("question_text").toString());
                    // The stored "question_answer" is shown as is, with no cleaning, unlike the
                    // keys held in Answers.
                    holder_subjective.tv_question_answer.setText("Answer: "+mapQuestions.get(position).get("question_answer").toString());
                    break;

            }

        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Serves both the single and multiple types; the holder is the click listener for its own four
     * option views.
     */
    public class SingleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_option_a, tv_option_b, tv_option_c, tv_option_d, tv_question_text, tv_question_no,tv_question_answer;

        public SingleViewHolder(View itemView) {
            super(itemView);
            tv_question_no = (TextView) itemView.findViewById(R.id.tv_question_no);
            tv_question_text = (TextView) itemView.findViewById(R.id.tv_question_text);
            // The question text colour is set once here, not on each bind.
            tv_question_text.setTextColor(context.getResources().getColor(R.color.blue));
            tv_option_a = (TextView) itemView.findViewById(R.id.tv_option_a);
            tv_option_b = (TextView) itemView.findViewById(R.id.tv_option_b);
            tv_option_c = (TextView) itemView.findViewById(R.id.tv_option_c);
            tv_option_d = (TextView) itemView.findViewById(R.id.tv_option_d);

            tv_option_a.setOnClickListener(this);
            tv_option_b.setOnClickListener(this);
            tv_option_c.setOnClickListener(this);
            tv_option_d.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // The tag set in onBindViewHolder comes back as an Object, so it goes through its
            // string form to get the int index.
            int pos = Integer.parseInt(tv_question_text.getTag().toString());

            // Each tap is appended to the question's selection history, keyed by its index
            switch (v.getId()) {

                case R.id.tv_option_a:

                    Map mapValueA = mapSelections.get(pos);
                    // The next key is the map's current size, so keys run 0, 1, 2 in tap order;
                    // after two taps the third record is stored under 2.
                    int questionANo= mapValueA.size();

                    // Tapping the option that is already chosen clears it. After A and then A
                    // again, studentAnswers holds "E" and the map holds two records, "A" and "E".
                    if(studentAnswers.get(pos).equals("A")){
                        Map<String, Object> mapSubmit = new HashMap<String, Object>();
                        mapSubmit.put("marked","E");
                        mapSubmit.put("time","time");
                        mapValueA.put(questionANo,mapSubmit);

                        studentAnswers.set(pos,"E");
                        tv_option_a.setTextColor(context.getResources().getColor(R.color.black));

                    }else {
                        Map<String, Object> mapSubmit = new HashMap<String, Object>();
                        mapSubmit.put("marked","A");
                        mapSubmit.put("time","time");
                        mapValueA.put(questionANo,mapSubmit);

                        studentAnswers.set(pos,"A");
                        tv_option_a.setTextColor(context.getResources().getColor(R.color.blue));
                    }
                    // The other three options turn black, so at most one option is blue at any
                    // time.
                    tv_option_b.setTextColor(context.getResources().getColor(R.color.black));
                    tv_option_c.setTextColor(context.getResources().getColor(R.color.black));
                    tv_option_d.setTextColor(context.getResources().getColor(R.color.black));

                    mapAnswer.add(pos,mapValueA);
                    tv_question_text.setText((String) mapQuestions.get(pos).get("question_text"));

                    break;


                case R.id.tv_option_b:

                    Map mapValueB = mapSelections.get(pos);
                    int questionBNo= mapValueB.size();

                    // Same toggle as for A: a second tap on B logs "E" and clears the pick.
                    if(studentAnswers.get(pos).equals("B")){
                        Map<String, Object> mapSubmit = new HashMap<String, Object>();
                        mapSubmit.put("marked","E");
                        mapSubmit.put("time","time");
                        mapValueB.put(questionBNo,mapSubmit);

                        studentAnswers.set(pos,"E");
                        tv_option_b.setTextColor(context.getResources().getColor(R.color.black));

                    }else {
                        Map<String, Object> mapSubmit = new HashMap<String, Object>();
                        mapSubmit.put("marked","B");
                        mapSubmit.put("time","time");
                        mapValueB.put(questionBNo,mapSubmit);

                        studentAnswers.set(pos,"B");
                        tv_option_b.setTextColor(context.getResources().getColor(R.color.blue));
                    }
                    tv_option_a.setTextColor(context.getResources().getColor(R.color.black));
                    tv_option_c.setTextColor(context.getResources().getColor(R.color.black));
                    tv_option_d.setTextColor(context.getResources().getColor(R.color.black));

                    mapAnswer.add(pos,mapValueB);
                    tv_question_text.setText((String) mapQuestions.get(pos).get("question_text"));

                    break;


                case R.id.tv_option_c:

                    Map mapValueC = mapSelections.get(pos);
                    int questionCNo= mapValueC.size();

                    // Same toggle for C; picking C after B overwrites the letter with "C" and logs
                    // one more record, without writing an "E" first.
                    if(studentAnswers.get(pos).equals("C")){
                        Map<String, Object> mapSubmit = new HashMap<String, Object>();
                        mapSubmit.put("marked","E");
                        mapSubmit.put("time","time");
                        mapValueC.put(questionCNo,mapSubmit);

                        studentAnswers.set(pos,"E");
                        tv_option_c.setTextColor(context.getResources().getColor(R.color.black));

                    }else {
                        Map<String, Object> mapSubmit = new HashMap<String, Object>();
                        mapSubmit.put("marked","C");
                        mapSubmit.put("time","time");
                        mapValueC.put(questionCNo,mapSubmit);

                        studentAnswers.set(pos,"C");
                        tv_option_c.setTextColor(context.getResources().getColor(R.color.blue));
                    }
                    tv_option_a.setTextColor(context.getResources().getColor(R.color.black));
                    tv_option_b.setTextColor(context.getResources().getColor(R.color.black));
                    tv_option_d.setTextColor(context.getResources().getColor(R.color.black));

                    mapAnswer.add(pos,mapValueC);
                    tv_question_text.setText((String) mapQuestions.get(pos).get("question_text"));

                    break;


                case R.id.tv_option_d:

                    Map mapValueD = mapSelections.get(pos);
                    int questionDNo= mapValueD.size();

                    // Same toggle for D, and the tap is logged under the next free count key.
                    if(studentAnswers.get(pos).equals("D")){
                        Map<String, Object> mapSubmit = new HashMap<String, Object>();
                        mapSubmit.put("marked","E");
                        mapSubmit.put("time","time");
                        mapValueD.put(questionDNo,mapSubmit);

                        studentAnswers.set(pos,"E");
                        tv_option_d.setTextColor(context.getResources().getColor(R.color.black));

                    }else {
                        Map<String, Object> mapSubmit = new HashMap<String, Object>();
                        mapSubmit.put("marked","D");
                        mapSubmit.put("time","time");
                        mapValueD.put(questionDNo,mapSubmit);

                        studentAnswers.set(pos,"D");
                        tv_option_d.setTextColor(context.getResources().getColor(R.color.blue));
                    }
                    tv_option_a.setTextColor(context.getResources().getColor(R.color.black));
                    tv_option_b.setTextColor(context.getResources().getColor(R.color.black));
                    tv_option_c.setTextColor(context.getResources().getColor(R.color.black));

                    mapAnswer.add(pos,mapValueD);
                    tv_question_text.setText((String) mapQuestions.get(pos).get("question_text"));

                    break;
            }

        }

    }
    /**
     * Holds no listeners, so subjective questions never change studentAnswers and keep "E".
     */
    public class SubjectiveViewHolder extends RecyclerView.ViewHolder {

        TextView tv_question_text, tv_question_answer;

        public SubjectiveViewHolder(View itemView) {
            super(itemView);

            tv_question_text = (TextView) itemView.findViewById(R.id.tv_question_text);
            tv_question_answer = (TextView) itemView.findViewById(R.id.tv_question_answer);
        }

    }


    /**
     * Blue marks the picked letter and black the rest; with "E" stored, all four options are
     * black.
     */
    private void applyOptionColours(SingleViewHolder h, int position) {
        String marked = studentAnswers.get(position);
        h.tv_option_a.setTextColor(context.getResources().getColor(marked.equals("A") ? R.color.blue : R.color.black));
        h.tv_option_b.setTextColor(context.getResources().getColor(marked.equals("B") ? R.color.blue : R.color.black));
        h.tv_option_c.setTextColor(context.getResources().getColor(marked.equals("C") ? R.color.blue : R.color.black));
        h.tv_option_d.setTextColor(context.getResources().getColor(marked.equals("D") ? R.color.blue : R.color.black));
    }

    public ArrayList<String> getStudentAnswers() {

        return studentAnswers;
    }

    /**
     * Lists questions whose pick differs from the key, leaving out unpicked ones. With keys B, C
     * and picks A, E, it adds "1". Numbers are appended to the field list.
     */
    public ArrayList<String> getWrongAnswers() {
        for (int i = 0; i < Answers.size(); i++) {


            if (!Answers.get(i).equals(studentAnswers.get(i))) {
                if(!studentAnswers.get(i).equals("E")) {
                    wrongAnswers.add(String.valueOf((i + 1)));
                }
            }
        }
        return wrongAnswers;
    }


    /**
     * Lists unpicked questions whose key is not "E". With keys B, C and picks A, E, it adds "2". A
     * key that is itself "E" counts as matched, so that question is not listed.
     */
    public ArrayList<String>  getNotAttempted() {

        for (int i = 0; i < Answers.size(); i++) {


            if (!Answers.get(i).equals(studentAnswers.get(i))) {
                if (studentAnswers.get(i).equals("E")) {
                    notAttempted.add(String.valueOf(i + 1));
                }
            }

        }

        return notAttempted;
    }


    /**
     * Adds one for each index where the pick equals the key. With keys B, C and picks B, E, Score
     * grows by 1.
     */
    public int getScore() {

        for (int i = 0; i < Answers.size(); i++) {


            if (Answers.get(i).equals(studentAnswers.get(i))) {

                Score = Score + 1;

            }
        }
        return Score;
    }


}
