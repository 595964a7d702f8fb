/*
 * Renders the homework's currently selected questions as list rows, reading
 * ActivityHomeWorkCreator.selected_question_list (full question text) and
 * selected_question_map_list (metadata such as question_id, seq_order and position) by the same
 * index, so the two static lists must stay equal in length and order. Each row shows the question
 * twice through MathJax, a full and a short form, with an arrow that swaps them. The row's remove
 * button calls deleteQuestionFromTest and, on success, drops the item from both lists and updates
 * the creator's counters. The report link opens a dialog that posts the chosen error descriptions
 * as a JSON array. Ids reported during this adapter's life are kept in memory so rebound rows show
 * a reported label instead.
 */
package com.gardanex.ingenium.yourcoaching.Adapter.homework;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityHomeWorkCreator;
import com.gardanex.ingenium.yourcoaching.Helper.CoustomViewPager;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.Model.SuccessResponse;
import com.gardanex.ingenium.yourcoaching.R;

import io.github.kexanie.library.MathView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The backing list given to super is the static selected_question_list itself, so getCount follows
 * that list and any change to it must be followed by notifyDataSetChanged on the UI thread.
 */
public class QuestionListViewAdapterHomeWork2 extends ArrayAdapter<StringBuilder> {
    Context context;
    FragmentActivity activityHomeWorkCreator;
    int currentTabPosition;
    /**
     * Shared by every report dialog this adapter opens; the OK handler clears it first so each
     * request carries only the current checkbox selection.
     */
    ArrayList<String> description_array =new ArrayList<>();
    /**
     * Filled only after a report request succeeds and never cleared; it is not persisted, so a new
     * adapter instance starts empty and shows the report link again.
     */
    Set<String> reported_question_ids = new HashSet<>();
    /**
     * Caches one row's views and is stored as the row's tag so recycled rows skip findViewById;
     * question_id, question_map and question_text are overwritten on every bind.
     */
    public static class QuestionHolder {
        public MathView mathView;
        public TextView add_to_paper;
        public TextView remove;
        public ImageView img_add;
        public ImageView img_remove;
        public TextView question_no_tv;
        public ImageView question_shorter;
        public MathView question_short;
        public String question_id;
        public Map question_map;
        public StringBuilder question_text;
        public  TextView reported_tv;


        LinearLayout report;
        public QuestionHolder(View itemView) {
            this.mathView = (MathView) itemView.findViewById(R.id.mv_question);
            this.add_to_paper = (TextView) itemView.findViewById(R.id.btn_add_to_paper);
            this.remove = (TextView) itemView.findViewById(R.id.btn_remove);
            this.img_add = (ImageView) itemView.findViewById(R.id.img_add);
            this.img_remove = (ImageView) itemView.findViewById(R.id.img_remove);
            this.question_no_tv = (TextView) itemView.findViewById(R.id.tv_question_number);
            this.question_shorter = (ImageView) itemView.findViewById(R.id.question_shorter);
            this.question_short = (MathView) itemView.findViewById(R.id.mv_question_short);
            this. report=(LinearLayout) itemView.findViewById(R.id.report);
            this. reported_tv=(TextView) itemView.findViewById(R.id.reported);
        }
    }
    /**
     * Both ids come from the "Mydata" preferences; when a key is missing, the default is the key
     * name itself, and client_user_id is what report requests send.
     */
    String client_user_id;
    String client_id;
    public QuestionListViewAdapterHomeWork2(Context context,FragmentActivity activityHomeWorkCreator) {
        super(context, 0, ActivityHomeWorkCreator.selected_question_list);
        this.context = context;
        this.activityHomeWorkCreator=activityHomeWorkCreator;
        SharedPreferences prefs_1 = activityHomeWorkCreator.getSharedPreferences("Mydata",
                Context.MODE_PRIVATE);
          client_user_id = prefs_1.getString("client_user_id", "client_user_id");
          client_id=prefs_1.getString("client_client_id","client_client_id");
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent) {
        QuestionHolder holder;
        // A new row is inflated only when there is no recycled view; otherwise the holder stored
        // in its tag is reused with stale contents that the lines below overwrite.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.home_work_question_list_items, null, true);
            holder = new QuestionHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (QuestionHolder) convertView.getTag();
        }
        // The same position indexes both static lists, so a mismatch between them would pair a
        // question's text with another question's metadata.
        StringBuilder question_text = ActivityHomeWorkCreator.selected_question_list.get(position);

        // Requires the activity's layout to contain R.id.viewpager; if it is absent, findViewById
        // returns null and getCurrentItem throws.
        CoustomViewPager mViewPager = (CoustomViewPager) activityHomeWorkCreator.findViewById(R.id.viewpager);
        currentTabPosition = mViewPager.getCurrentItem();
        Map question_map = ActivityHomeWorkCreator.selected_question_map_list.get(position);

        holder.mathView.getSettings().setLoadsImagesAutomatically(true);
        holder.mathView.setEngine(MathView.Engine.MATHJAX);
        holder.mathView.setText(String.valueOf(question_text));

        // The map must hold a question_id, since toString is called on it directly.
        holder.question_id=question_map.get("question_id").toString();

        // The short form comes from the map's "question_text" entry, while the full form above is
        // the StringBuilder from the other list.
        String question_text_short = (String) ActivityHomeWorkCreator.selected_question_map_list.get(position).get("question_text");
        holder.question_short.getSettings().setLoadsImagesAutomatically(true);
        holder.question_short.setEngine(MathView.Engine.MATHJAX);
        holder.question_short.setText(String.valueOf(question_text_short));


        holder.question_map = question_map;
        holder.question_text = question_text;
        // Numbering is 1-based: position 0 shows "Q 1." and position 4 shows "Q 5.".
        holder.question_no_tv.setText("Q " + (position + 1) + ".");

        // Every row here is an already selected question, so only the remove controls are shown;
        // these are set on every bind because recycled rows keep earlier visibility.
        holder.img_add.setVisibility(View.GONE);
        holder.add_to_paper.setVisibility(View.GONE);
        holder.img_remove.setVisibility(View.VISIBLE);
        holder.remove.setVisibility(View.VISIBLE);
        // A reported question hides its report link and shows the reported label; e.g. after
        // reporting id "17", a later bind of that row gets is_reported true.
        boolean is_reported = reported_question_ids.contains(holder.question_id);
        holder.report.setVisibility(is_reported ? View.GONE : View.VISIBLE);
        holder.reported_tv.setVisibility(is_reported ? View.VISIBLE : View.GONE);

        // holder is assigned in two branches and so is not effectively final; this copy is what
        // the anonymous listeners capture.
        QuestionHolder questionHolder=holder;

        // Each tap swaps which form is visible: if the full view is showing, the short one appears
        // with a down arrow, otherwise the full one returns with an up arrow.
        holder.question_shorter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (questionHolder.mathView.getVisibility() == View.VISIBLE){
                    questionHolder.mathView.setVisibility(View.GONE);
                    questionHolder.question_short.setVisibility(View.VISIBLE);
                    questionHolder.question_shorter.setImageResource(R.drawable.ic_baseline_keyboard_arrow_down_24);
                }

                else{
                    questionHolder.mathView.setVisibility(View.VISIBLE);
                    questionHolder.question_short.setVisibility(View.GONE);
                    questionHolder.question_shorter.setImageResource(R.drawable.ic_baseline_keyboard_arrow_up_24);
                }
            }
        });



        holder.remove.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Remove stays unclickable until the delete callback re-enables it, so repeated
                // taps cannot send overlapping delete requests for this row.
                questionHolder.remove.setClickable(false);
                apiCallToDeleteQuestionFromTest(questionHolder, position);
            }
        });


        holder.report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openPopup(question_map.get("question_id").toString(),questionHolder);

            }
        });




        return convertView;
    }

    /**
     * Builds the report dialog for one question; the result area and close button stay hidden
     * until a server response arrives, and the reported set is updated only on success.
     */
    private void openPopup(String question_id, QuestionHolder questionHolder) {


        Dialog mBottomSheetDialog = new Dialog (context, R.style.DialogCustomTheme);

        mBottomSheetDialog.setContentView(R.layout.popup_report);
        mBottomSheetDialog.setCancelable(true);
        Window window = mBottomSheetDialog.getWindow();
       // requireNonNull throws if the dialog has no window; otherwise the dialog spans the full
       // width and wraps its height.
       Objects.requireNonNull(window).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.show();

        AppCompatTextView cancelView = mBottomSheetDialog.findViewById(R.id.tvCancel);
        AppCompatTextView okView = mBottomSheetDialog.findViewById(R.id.tvOk);
        EditTextCustomClass etcc=mBottomSheetDialog.findViewById(R.id.etCourseTitle);
        AppCompatTextView hintView=mBottomSheetDialog.findViewById(R.id.tvCourseTitleHint);
        TextView report_text=mBottomSheetDialog.findViewById(R.id.report_text);
        TextView button_ok=mBottomSheetDialog.findViewById(R.id.button_ok);
        CheckBox cb_error1=mBottomSheetDialog.findViewById(R.id.cb_error1);
        CheckBox cb_error2=mBottomSheetDialog.findViewById(R.id.cb_error2);
        CheckBox cb_error3=mBottomSheetDialog.findViewById(R.id.cb_error3);
        CheckBox cb_error4=mBottomSheetDialog.findViewById(R.id.cb_error4);
        LinearLayout layout_edit=mBottomSheetDialog.findViewById(R.id.layout_edit_text);
        LinearLayout ll_text_msg=(LinearLayout)mBottomSheetDialog.findViewById(R.id.llTextMsg);
        ProgressBar progress_bar=(ProgressBar)mBottomSheetDialog.findViewById(R.id.progress_bar);

        //default
        ll_text_msg.setVisibility(View.VISIBLE);
        layout_edit.setVisibility(View.GONE);
        progress_bar.setVisibility(View.GONE);
        report_text.setVisibility(View.GONE);
        button_ok.setVisibility(View.GONE);

        // Only the fourth checkbox reveals the free-text field; unchecking it hides the field
        // again, but any text already typed stays in it.
        cb_error4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    layout_edit.setVisibility(View.VISIBLE);
                }
                else {
                    layout_edit.setVisibility(View.GONE);
                }
            }
        });

        setEditTextHintAspects(etcc,context.getResources().getString(R.string.course_title), hintView);

        cancelView.setOnClickListener(v-> mBottomSheetDialog.dismiss());
        button_ok.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               mBottomSheetDialog.dismiss();
           }
       });

        // Descriptions are added in fixed checkbox order; e.g. checking boxes 2 and 3 sends ["Ans
        // is Wrong","Incomplete question"]. Box 4 adds the typed note only when it is non-empty,
        // because matches("") is true only for an empty string.
        okView.setOnClickListener(v->{
            // start each report from the current selection only
            description_array.clear();
            if (cb_error1.isChecked()){
                description_array.add("there is error in the question");
            }
            if(cb_error2.isChecked())
                description_array.add("Ans is Wrong");
            if (cb_error3.isChecked())
                description_array.add("Incomplete question");
            if (cb_error4.isChecked()){
                String note = etcc.getText().toString();
                if(!note.matches("")){
                    description_array.add(note);
                }
            }
            // With nothing usable selected (including box 4 checked but left empty), only a toast
            // appears and no request is made, so the dialog stays open for another try.
            if (description_array.size()==0){
                Toast.makeText(context,"select the error",Toast.LENGTH_SHORT).show();
            }
            else {
                ll_text_msg.setVisibility(View.GONE);
                progress_bar.setVisibility(View.VISIBLE);
                RetroClient retroClient = new RetroClient();
                Gson gson=new Gson();
                // Gson turns the list into one JSON array string, which is sent as a single
                // parameter together with the question id and client_user_id.
                String questionIssue = gson.toJson(description_array);
                retroClient.getApiService(context).addQuestionReport(questionIssue,question_id,client_user_id).enqueue(new Callback<SuccessResponse>() {
                    @Override
                    public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {

                        // On an HTTP success the id is recorded and notifyDataSetChanged rebinds
                        // the rows, so the reported row swaps its link for the label.
                        if(response.isSuccessful()){
                            progress_bar.setVisibility(View.GONE);
                            report_text.setVisibility(View.VISIBLE);
                            button_ok.setVisibility(View.VISIBLE);
                            reported_question_ids.add(question_id);
                            notifyDataSetChanged();

                        }
                        else {
                            progress_bar.setVisibility(View.GONE);
                            report_text.setText("question Reoport Failed ");
                            report_text.setVisibility(View.VISIBLE);


                        }

                    }

                    @Override
                    public void onFailure(Call<SuccessResponse> call, Throwable t) {
                        progress_bar.setVisibility(View.GONE);
                        report_text.setText("question Reoport Failed ");
                        report_text.setVisibility(View.VISIBLE);
                        Toast.makeText(context,"question reported failure",Toast.LENGTH_SHORT).show();

                    }
                });
            }


        });






    }

    /**
     * Gives the field a floating label. On focus the label appears, red if the field reports an
     * error or accent-colored otherwise, and the inline hint is cleared. On blur the label turns
     * red or 38% black, becomes invisible if the field is empty, and the inline hint is restored.
     */
    public void setEditTextHintAspects(final EditTextCustomClass editText, final String hint,
                                       final TextView textViewHint) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(context.
                                getResources().getColor(R.color.red));
                    } else {
                        textViewHint.setTextColor(context.
                                getResources().getColor(R.color.colorAccent));
                    }
                    textViewHint.setVisibility(View.VISIBLE);
                    editText.setHint("");
                } else {
                    if (editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(context.
                                getResources().getColor(R.color.red));
                    } else {
                        textViewHint.setTextColor(context.
                                getResources().getColor(R.color.thirty_eight_percent_black));
                    }

                    if (TextUtils.isEmpty(editText.getText())) {
                        // INVISIBLE rather than GONE keeps the label's space, so the field does
                        // not shift when the label hides.
                        textViewHint.setVisibility(View.INVISIBLE);
                    }
                    editText.setHint(hint);
                }
            }
        });
    }



    /**
     * seq_order and position are read from the map captured here; seq_order must parse as an int
     * or parseInt throws before any request is sent.
     */
    private void apiCallToDeleteQuestionFromTest(QuestionHolder questionHolder, int position) {
        Map selected_question_map_element = ActivityHomeWorkCreator.selected_question_map_list.get(position);
        int seq_order_selected_element =  Integer.parseInt(selected_question_map_element.get("seq_order").toString());

        RetroClient retroClient = new RetroClient();
        // The request identifies the question by its id and the test by the static
        // ActivityHomeWorkCreator.test_id1.
        retroClient.getApiService(context).deleteQuestionFromTest(selected_question_map_element.get("question_id").toString(), ActivityHomeWorkCreator.test_id1).enqueue(new Callback<Map>() {
            @Override
            public void onResponse(Call<Map> call, Response<Map> response) {
                if (response.isSuccessful()) {
                    questionHolder.remove.setClickable(true);
                    // trans32 ends as 1 only when the removed question's seq_order equals
                    // ActivityHomeWorkCreator.seq; otherwise the else branch resets it to 0.
                    ActivityHomeWorkCreator.trans32 = 1;
                    // For a matching seq, the counter drops by one and the question's entry in the
                    // unselected list, found by its stored "position", is marked "false" as a
                    // string; e.g. seq_order 2, seq 2 and position 5 update
                    // unselected_question_map_list.get(5).
                    if (seq_order_selected_element== ActivityHomeWorkCreator.seq) {
                        ActivityHomeWorkCreator.count = ActivityHomeWorkCreator.count - 1;
                        int position_unselected_element_question = Integer.parseInt(selected_question_map_element.get("position").toString());
                        ActivityHomeWorkCreator.unselected_question_map_list.get( position_unselected_element_question).put("is_selected", "false");
                    }
                    else {
                        ActivityHomeWorkCreator.trans32 = 0;
                    }

                    // The index is looked up again rather than using the bind-time position,
                    // because other removals may have shifted the list while the request ran; -1
                    // means the entry is already gone, and nothing is removed.
                    int current_position = ActivityHomeWorkCreator.selected_question_map_list.indexOf(selected_question_map_element);
                    if (current_position >= 0) {
                        // Both lists lose the same index so they stay parallel for getView.
                        ActivityHomeWorkCreator.selected_question_list.remove(current_position);
                        ActivityHomeWorkCreator.selected_question_map_list.remove(current_position);
                    }
                    notifyDataSetChanged();

                    TextView selected_question_count_tv = (TextView) activityHomeWorkCreator.findViewById(R.id.selected_question_count);
                    // The label shows the remaining size; e.g. removing one of four selected
                    // questions shows "3 selected".
                    selected_question_count_tv.setText(ActivityHomeWorkCreator.selected_question_list.size() + " selected");
                    Toast.makeText(context, "question removed successfully", Toast.LENGTH_SHORT).show();
                } else {
                    // Every outcome re-enables remove so the user can retry after a server error
                    // or network failure.
                    questionHolder.remove.setClickable(true);
                    Toast.makeText(context, "unable to remove question", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Map> call, Throwable t) {
                questionHolder.remove.setClickable(true);
                Toast.makeText(context, "failure", Toast.LENGTH_SHORT).show();
            }
        }) ;
    }
}
