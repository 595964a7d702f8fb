/*
 * Runs a scripted, bilingual enquiry chat for a coaching institute. It loads CRM questions for
 * client_user_id over Retrofit. Users with status "inquiry" see their stored answers replayed
 * read-only; other users are asked the questions one at a time. Each answer, whether typed, a
 * fixed radio option or a generated one, is added to msgList as a sent message and calls
 * getNextQuestion. After a delay, that method shows the question at the shared count index, or,
 * once count passes the last question, shows closing messages and submits the answers through
 * callApi, which matches answers to question IDs only by their order in msgList.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Adapter.SupportChatAdapter;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.local.ChatMsgModel;
import com.gardanex.ingenium.yourcoaching.Model.response.crmquestions.CrmQuestionResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.crmquestions.Result;
import com.gardanex.ingenium.yourcoaching.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener only for the radio buttons built in setDynamicView; the fixed
 * views in the layout go through the ButterKnife handler onViewClicked instead.
 */
public class ActivityChat extends BaseActivity implements  View.OnClickListener{


    /**
     * Bound by ButterKnife.bind in onCreate, so these views are null before that call.
     */
    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.rl_results)
    RelativeLayout rlResults;
    @BindView(R.id.ivSend)
    AppCompatImageView ivSend;
    @BindView(R.id.rvChat)
    RecyclerView rvChat;
    @BindView(R.id.etMsg)
    AppCompatEditText etMsg;
    @BindView(R.id.tvAdmissionForm)
    AppCompatTextView tvAdmissionForm;
    @BindView(R.id.llAdmissionForm)
    LinearLayout llAdmissionForm;
    @BindView(R.id.nsv)
    NestedScrollView nsv;
    @BindView(R.id.rbOption1)
    RadioButton rbOption1;
    @BindView(R.id.rbOption2)
    RadioButton rbOption2;
    @BindView(R.id.rgOptions)
    RadioGroup rgOptions;
    @BindView(R.id.llOptions)
    LinearLayout llOptions;
    @BindView(R.id.llTextMsg)
    LinearLayout llTextMsg;
    @BindView(R.id.llTyping)
    LinearLayout llTyping;
    @BindView(R.id.civProfile)
    CircleImageView civProfile;
    @BindView(R.id.tvProfileName)
    AppCompatTextView tvProfileName;

    /**
     * Created together with msgList by setChatData or setChatRecyclerView, so both stay null until
     * a question fetch succeeds with at least one result.
     */
    private SupportChatAdapter adapter;
    /**
     * Chat transcript in display order; callApi relies on index 0 being the opening prompt and
     * index 1 the user's reply to it.
     */
    private ArrayList<ChatMsgModel> msgList;
    /**
     * Questions from the latest successful fetch, in the order they are asked and submitted.
     */
    private java.util.ArrayList<Result> questionList;
    private Context mContext;
    private int user_id;
    /**
     * Starts as an empty string so the status checks in onCreate have a value when the intent
     * carries no extras at all.
     */
    private String user_status="";
    private String mobile = "";
    private String country_code = "";
    private int client_user_id;
    /**
     * Index of the next question to show; only the delayed block in getNextQuestion advances it,
     * so it also counts the questions shown so far.
     */
    private int count=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Must follow setContentView, because binding looks up the annotated views in the layout
        // that call inflated.
        ButterKnife.bind(this);
        questionList=new ArrayList<>();
        mContext=this;
        // Adds the underline flag to the existing paint flags instead of replacing them.
        tvAdmissionForm.setPaintFlags(tvAdmissionForm.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            user_id= bundle.getInt("user_id");
            mobile= bundle.getString("mobile");
            country_code= bundle.getString("country_code");
            client_user_id=bundle.getInt("client_user_id");
            user_status=bundle.getString("user_status");
        }
        // Status "admission" skips the chat entirely; only the dialog is shown, and no questions
        // are fetched.
        if (user_status.equalsIgnoreCase("admission")){
            openDialog("Welcome back! You have already filled the admission form. Please wait while institute approve your information.");
        }else {
            getAllQuestions();
        }
    }
    /**
     * Shows a message dialog whose only button sends the user back to number login and closes this
     * screen.
     */
    private void openDialog(String msg) {
        try {
            final Dialog dialog = new Dialog(mContext, R.style.DialogCustomTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.layout_msg);
            AppCompatTextView tvHeading=dialog.findViewById(R.id.tvHeading);
            tvHeading.setText(msg);
            AppCompatButton btnOk=dialog.findViewById(R.id.btnOk);
            btnOk.setOnClickListener(view -> {
                Intent intent=new Intent(ActivityChat.this, ActivityLoginByNumber.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Clearing the task makes the login screen the new root, so back from it cannot
                // return to this chat.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                dialog.dismiss();
            });

            dialog.show();

            dialog.setOnDismissListener(dialog1 -> {
            });
            // Tapping outside does not dismiss the dialog, so the button is the expected way out.
            dialog.setCanceledOnTouchOutside(false);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    /**
     * Fetches the questions for client_user_id and, on a non-empty result, builds the starting
     * transcript according to user_status.
     */
    private void getAllQuestions() {

        if (Utility.isNetworkConnectedSimple(mContext)) {
            try {

                Call<CrmQuestionResponse> mCall = new RetroClient().getApiService(this).getCRMQuestion(String.valueOf(client_user_id));
                mCall.enqueue(new Callback<CrmQuestionResponse>() {
                    @Override
                    public void onResponse(Call<CrmQuestionResponse> call, Response<CrmQuestionResponse> response) {
                        if (response.isSuccessful()&&response.body()!=null) {
                            // An empty result list leaves the screen without a transcript or
                            // adapter, and no message is shown.
                            if (response.body().getResult().size() > 0) {
                                if(questionList.size()>0){
                                    // Clearing first keeps a refetch from appending duplicate
                                    // questions.
                                    questionList.clear();
                                }
                                questionList.addAll(response.body().getResult());
                                // Both "visitor" and any unmatched status start the live flow;
                                // only "inquiry" gets the replayed transcript.
                                if(user_status.equalsIgnoreCase("visitor")){
                                    setChatRecyclerView();
                                }else if(user_status.equalsIgnoreCase("inquiry")){
                                    setChatData();
                                }else {
                                    setChatRecyclerView();
                                }

                            }
                        } else {
                            Utility.showToast(getApplicationContext(), "No Data Found");
                        }

                    }

                    @Override
                    public void onFailure(Call<CrmQuestionResponse> call, Throwable t) {
                        t.printStackTrace();
                        Utility.showToast(mContext,t.getMessage());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
            }
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }
    /**
     * Builds a finished, read-only transcript from stored answers in the same shape as a live one:
     * prompt, chosen option, then question and answer pairs, then the closing messages.
     */
    private void setChatData() {
        msgList=new ArrayList<>();
        msgList.add(new ChatMsgModel("MSG_TYPE_RECEIVED","Do you want to know more about this coaching ?\n" +
                "क्या आप इस कोचिंग के बारे में अधिक जानकारी चाहते हैं ?\n" +
                "or\n" +
                "या\n" +
                "Do you want to fill admission form ?\n" +
                "आप admission form भरना चाहते हैं?"));
        // Records option one as the reply to the prompt, because in the live flow that is the
        // choice that leads into the questions.
        msgList.add(new ChatMsgModel("MSG_TYPE_SENT",rbOption1.getText().toString()));
        for(int i=0;i<questionList.size();i++){
            msgList.add(new ChatMsgModel("MSG_TYPE_RECEIVED",questionList.get(i).getEnglishText()+"\n"+questionList.get(i).getHindiText()));
            // A question with no stored response shows without an answer bubble.
            if(questionList.get(i).getResponse()!=null){
                msgList.add(new ChatMsgModel("MSG_TYPE_SENT",questionList.get(i).getResponse()));
            }


        }
        msgList.add(new ChatMsgModel("MSG_TYPE_RECEIVED","Thank you for your interest! We will contact you shortly.\n" +
                "आपकी रूचि के लिए धन्यवाद। हम आपसे शीघ्र ही संपर्क करेंगे।"));
        msgList.add(new ChatMsgModel("MSG_TYPE_RECEIVED","If you have already been contacted. Please move forward and fill our admission form.\n" +
                "यदि आपसे संपर्क किया जा चुका है। कृपया आगे बढ़े और admission form भरे।"));
        llAdmissionForm.setVisibility(View.VISIBLE);
        // Both inputs are hidden, so the only action left is the admission form link.
        llOptions.setVisibility(View.GONE);
        llTextMsg.setVisibility(View.GONE);
        // Scrolling is turned off on the list itself; moving through the content is left to nsv,
        // which getNextQuestion scrolls with fullScroll.
        rvChat.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        adapter=new SupportChatAdapter(mContext,msgList);
        rvChat.setAdapter(adapter);
    }



    /**
     * Starts the live flow with only the opening prompt; the user answers it through rbOption1 or
     * rbOption2, handled in onViewClicked.
     */
    private void setChatRecyclerView() {
        msgList=new ArrayList<>();
        msgList.add(new ChatMsgModel("MSG_TYPE_RECEIVED","Do you want to know more about this coaching ?\n" +
                "क्या आप इस कोचिंग के बारे में अधिक जानकारी चाहते हैं ?\n" +
                "\n" +
                "or\n" +
                "या\n" +
                "\n" +
                "Do you want to fill admission form ?\n" +
                "आप admission form भरना चाहते हैं?"));
        rvChat.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        adapter=new SupportChatAdapter(mContext,msgList);
        rvChat.setAdapter(adapter);
    }

    /**
     * Handles the fixed views: back, sending typed text, the two opening options and the admission
     * form link.
     */
    @OnClick({R.id.ivBack, R.id.ivSend, R.id.rbOption1,R.id.rbOption2,R.id.llAdmissionForm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivSend:
                // Blank input is rejected with a toast and nothing is added to the transcript.
                if(etMsg.getText().toString().length()==0){
                    Utility.showToast(mContext,mContext.getResources().getString(R.string.tag_valid_value));
                }else {
                    msgList.add(new ChatMsgModel("MSG_TYPE_SENT",etMsg.getText().toString()));
                    adapter.notifyDataSetChanged();
                    etMsg.setText("");
                    // The input stays hidden until getNextQuestion shows the next question and
                    // decides which input it needs.
                    llTextMsg.setVisibility(View.GONE);
                    getNextQuestion();
                }
                break;
            case R.id.rbOption1:
                // Guards taps made before questions load, when neither list nor adapter exists
                // yet.
                if (msgList == null || adapter == null) {
                    break;
                }
                msgList.add(new ChatMsgModel("MSG_TYPE_SENT",rbOption1.getText().toString()));
                adapter.notifyDataSetChanged();
                // Option one starts the question sequence at the current count, which is 0 on the
                // first run.
                llOptions.setVisibility(View.GONE);
                getNextQuestion();
                break;
            case R.id.rbOption2:
                if (msgList != null && adapter != null) {
                    msgList.add(new ChatMsgModel("MSG_TYPE_SENT",rbOption2.getText().toString()));
                    adapter.notifyDataSetChanged();
                }
                llOptions.setVisibility(View.GONE);
                // Option two leaves the chat for the enquiry form and passes along the same user
                // extras this screen received.
                Intent intent = new Intent(mContext, ActivityEnquiryForm.class);
                intent.putExtra("user_id", user_id);
                intent.putExtra("mobile", mobile);
                intent.putExtra("country_code", country_code);
                intent.putExtra("client_user_id", client_user_id);
                startActivity(intent);
                finish();
                break;
            // Same hand-off as option two, without adding a message to the transcript.
            case R.id.llAdmissionForm:
                Intent intent2 = new Intent(mContext, ActivityEnquiryForm.class);
                intent2.putExtra("user_id", user_id);
                intent2.putExtra("mobile", mobile);
                intent2.putExtra("country_code", country_code);
                intent2.putExtra("client_user_id", client_user_id);
                startActivity(intent2);
                finish();
                break;
        }
    }

    /**
     * Advances the live flow after each answer: it shows a typing indicator, waits, then either
     * asks the next question or ends the chat.
     */
    private void getNextQuestion() {
        // The indicator appears only when a question is still pending; at the end, the closing
        // messages follow the delay without it.
        if(count<questionList.size()){
            llTyping.setVisibility(View.VISIBLE);
        }else {
            llTyping.setVisibility(View.GONE);
        }
        // The 3000 ms delay runs on the handler's thread; count is read when the block runs, not
        // when it is posted.
        new Handler().postDelayed(() -> {
            if (count < questionList.size()) {
                msgList.add(new ChatMsgModel("MSG_TYPE_RECEIVED",questionList.get(count).getEnglishText()+"\n"+questionList.get(count).getHindiText()));
                // "subjective" questions take free text; any other type gets one generated radio
                // button per English option.
                if(questionList.get(count).getQuestionType().equalsIgnoreCase("subjective")) {
                    llTextMsg.setVisibility(View.VISIBLE);
                    llOptions.setVisibility(View.GONE);
                }else {
                    // Called before count++, so setDynamicView reads options from the question
                    // just added to the transcript.
                    setDynamicView(questionList.get(count).getEnglishOptions().size());
                    llOptions.setVisibility(View.VISIBLE);
                    llTextMsg.setVisibility(View.GONE);
                }
                count++;
                adapter.notifyDataSetChanged();
                rvChat.scrollToPosition(msgList.size());
                nsv.fullScroll(View.FOCUS_DOWN);
                llTyping.setVisibility(View.GONE);
            } else {
                // Past the last question, for example count 3 with 3 questions, both inputs are
                // hidden and the closing messages are shown.
                llTextMsg.setVisibility(View.GONE);
                llOptions.setVisibility(View.GONE);
                msgList.add(new ChatMsgModel("MSG_TYPE_RECEIVED","Thank you for your interest! We will contact you shortly.\n" +
                        "आपकी रूचि के लिए धन्यवाद। हम आपसे शीघ्र ही संपर्क करेंगे।"));
                msgList.add(new ChatMsgModel("MSG_TYPE_RECEIVED","If you have already been contacted. Please move forward and fill our admission form.\n" +
                        "यदि आपसे संपर्क किया जा चुका है। कृपया आगे बढ़े और admission form भरे।"));
                adapter.notifyDataSetChanged();
                rvChat.scrollToPosition(msgList.size());
                nsv.fullScroll(View.FOCUS_DOWN);
                llAdmissionForm.setVisibility(View.VISIBLE);
                //Api Call
                callApi();
            }
        }, 3000);
    }

    /**
     * Pairs each question ID with the user's answer and posts them as one JSON string for
     * client_user_id.
     */
    private void callApi() {
        List<Object> EnquiryQuestionResponse = new ArrayList<>();
        List<String> list = new ArrayList<>();
        List<String> responseList = new ArrayList<>();
        for (int j=0; j<questionList.size(); j++) {
            list.add(String.valueOf(questionList.get(j).getCrmQuestionId()));
        }
        // Starts at 2 to skip the prompt and the opening reply. With 3 questions, the transcript
        // is prompt, reply, then Q1, A1, Q2, A2, Q3, A3, then the closing lines, so the collected
        // answers are A1, A2, A3.
        for (int j=2; j<msgList.size(); j++) {
            if(msgList.get(j).getMsgType().equalsIgnoreCase("MSG_TYPE_SENT")){
                responseList.add(msgList.get(j).getMsgContent());
            }
        }
        // Answer i goes with question i, so this depends on the transcript holding exactly one
        // sent message per question, in the order asked.
        for (int i = 0; i < list.size(); i++) {
            Map<String, String> map = new HashMap<>();
            map.put("crm_question_id", list.get(i));
            map.put("response", responseList.get(i));
            EnquiryQuestionResponse.add(map);
        }

        Gson gson = new Gson();
        // Produces an array of objects, each with the string keys "crm_question_id" and
        // "response".
        String json = gson.toJson(EnquiryQuestionResponse);
        Log.e("json-->", json);
        if (Utility.isNetworkConnectedSimple(mContext)) {
            try {
                Call<Void> mCall = new RetroClient().getApiService(this).addCRMQuestionResponse(json,String.valueOf(client_user_id));
                mCall.enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, retrofit2.Response<Void> response) {
                        // The toast appears for any HTTP response, before the status is checked.
                        Toast.makeText(mContext, "Response submitted successfully", Toast.LENGTH_SHORT ).show();
                        if (response.isSuccessful()) {

                            Void responValue = response.body();

                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        t.printStackTrace();
                        Utility.showToast(mContext,t.getMessage());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));

            }
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Replaces the option area with size generated radio buttons for questionList.get(count) and
     * hides the two fixed options.
     */
    private void setDynamicView(int size) {
        final RadioButton[] rb = new RadioButton[size];
        // A single enabled state mapped to colorPrimary, so every enabled generated button gets
        // that tint.
        final int states[][] = {{android.R.attr.state_enabled}};

        /* tint colour for the enabled state */
        final int colors[] = {getResources().getColor(R.color.colorPrimary)};
        final ColorStateList myList = new
                ColorStateList(states, colors);
        rbOption1.setVisibility(View.GONE);
        rbOption2.setVisibility(View.GONE);
        Typeface font = Typeface.createFromAsset(mContext.getAssets(), "font/lato_regular.ttf");
        // Goes from the last child down, so each removal leaves the indexes still to be visited
        // unchanged; this clears buttons from the previous question while keeping the two fixed
        // ones.
        for (int i = rgOptions.getChildCount() - 1; i >= 0; i--) {
            View child = rgOptions.getChildAt(i);
            if (child != rbOption1 && child != rbOption2) {
                rgOptions.removeViewAt(i);
            }
        }

        for (int i = 0; i < size; i++) {
            rb[i]  = new RadioButton(mContext);
            rb[i].setId(View.generateViewId());
            // Takes the English and Hindi options at the same index, so the Hindi list needs at
            // least as many entries as the English one.
            rb[i].setText(questionList.get(count).getEnglishOptions().get(i).getOptionText()+"\n"+questionList.get(count).getHindiOptions().get(i).getOptionText());
            rb[i].setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            rb[i].setTextSize(14);
            rb[i].setPadding(10,10,10,10);
            rb[i].setTypeface(font);
            // These buttons report to this activity's onClick, not to the ButterKnife handler.
            rb[i].setOnClickListener(this);
            rb[i].setButtonTintList(myList);
            rgOptions.addView(rb[i]);
        }
    }

    @Override
    public void onClick(View view) {
        // The cast holds because only the generated radio buttons are given this listener.
        RadioButton rb = (RadioButton) view;
        msgList.add(new ChatMsgModel("MSG_TYPE_SENT",rb.getText().toString()));
        adapter.notifyDataSetChanged();
        llOptions.setVisibility(View.GONE);
        getNextQuestion();

    }

    /**
     * Leaves through default back handling; answers given so far are not submitted.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
