/*
 * Lets a teacher attach a YouTube video by its link, then publish it to chosen batches, add it to
 * a folder, or hand it back to the calling screen, depending on the fromWhere extra. Checking a
 * link runs two chained requests: checkforError fetches an API key, getVideoId pulls the id out of
 * the link, and showVideo asks YouTube for the title, medium thumbnail and duration, storing them
 * in fields. Those fields and the batch lists built by setBatches, which change as rows are
 * tapped, are what the post button later sends. Publishing to batches chains addVideo into
 * sendNotification, and only a successful notification closes the screen.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.google.gson.Gson;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityBBBStream;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.BatchList;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ResponseYouTubeDetails;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.TextViewCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the post button, the check and remove links, the batch field
 * and the done link; onClick dispatches on the view id.
 */
public class ActivityUploadVideo extends BaseActivity implements  View.OnClickListener {

    RetroClient retroClient;
    ApiService apiService;
    /**
     * Shared by the check and post flows: each shows it before a request, and the matching
     * callbacks dismiss it.
     */
    ProgressDialog progressDialog;

    LinearLayout ll_video_id,ll_video,ll_remove,ll_select_batch,ll_unselected_batches,ll_selected_batches;
    ScrollView sv_selected_batches,sv_send_assignment;
    CardView cv_select_batches;
    TextView tv_instruction_1,tv_instruction_2,tv_instruction_3,tv_instruction_4,
            tv_video_title,tv_remove_video,tv_check_video_id,tv_selected,tv_done_batches,tv_check_video,
            tv_select_batch_hint,tv_error_select_batch,tv_et_video_id_hint,tv_error_video_id;
    /**
     * video_title, video_duration and video_thumbnail_url are filled by showVideo and read by the
     * post paths, so posting depends on a successful check having run first.
     */
    String test_name,client_user_id,client_client_id,video_title,video_duration,video_thumbnail_url,token,fromWhere,ProductionOrDevelopment;

    Button button_post_video;
    EditTextCustomClass et_video_id;

    /**
     * Assigned the current instance in the constructor; because it is static, it always points at
     * the most recently constructed instance.
     */
    public static Activity fa;

    TextViewCustomClass tv_select_batches;

    /**
     * Batches move between these two lists as their rows are tapped. Each Map is one batch from
     * the server and is read for batch_name and client_batch_id. addUnselectedBatches and
     * addSelectedBatches keep the lists and the two LinearLayouts in step.
     */
    ArrayList<Map> unselected_batch_list=new ArrayList<>();
    ArrayList<Map> selected_batch_list=new ArrayList<>();

    public ActivityUploadVideo() {
        fa=this;
    }

    /**
     * Called from onCreate after setContentView, so every findViewById here finds the inflated
     * layout. It ends by starting the batch request, which needs apiService, client_user_id and
     * token to be set above it.
     */
    public void init(){

        retroClient = new RetroClient();
        apiService = retroClient.getApiService(this);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getActivity("post_video"));

        TextView tv_instruction_posting_video = (TextView) findViewById(R.id.tv_instruction_posting_video);
        tv_instruction_posting_video.setText(getActivity("instruction_posting_video"));

        tv_instruction_1 = (TextView) findViewById(R.id.tv_instruction_1);
        tv_instruction_1.setText(getActivity("post_video_instruction_one"));

        tv_instruction_2 = (TextView) findViewById(R.id.tv_instruction_2);

        tv_instruction_3 = (TextView) findViewById(R.id.tv_instruction_3);

        tv_instruction_4 = (TextView) findViewById(R.id.tv_instruction_4);

        TextView tv_wrong_video = (TextView) findViewById(R.id.tv_wrong_video);
        tv_wrong_video.setText(getActivity("wrong_video"));

        tv_check_video = (TextView) findViewById(R.id.tv_check_video);
        tv_check_video.setText(getActivity("check_video_description"));

        ll_video_id = (LinearLayout) findViewById(R.id.ll_video_id);
        ll_video = (LinearLayout) findViewById(R.id.ll_video);
        ll_remove = (LinearLayout) findViewById(R.id.ll_remove);

        tv_video_title = (TextView) findViewById(R.id.tv_video_title);

        tv_remove_video = (TextView) findViewById(R.id.tv_remove_video);
        tv_remove_video.setText(getActivity("remove"));

        tv_check_video_id = (TextView) findViewById(R.id.tv_check_video_id);
        tv_check_video_id.setText(getActivity("check"));

        video_thumbnail_image_view = (YouTubeThumbnailView) findViewById(R.id.video_thumbnail_image_view);

        tv_remove_video.setOnClickListener(this);
        tv_check_video_id.setOnClickListener(this);

        ll_select_batch = (LinearLayout) findViewById(R.id.ll_select_batch);

        tv_select_batches = (TextViewCustomClass) findViewById(R.id.tv_select_batches);
        tv_select_batches.setHint(getActivity("select_batch"));

        tv_select_batch_hint = (TextView) findViewById(R.id.tv_select_batch_hint);
        tv_select_batch_hint.setText(getActivity("batch"));

        tv_error_select_batch = (TextView) findViewById(R.id.tv_error_select_batch);

        tv_select_batches.setOnClickListener(this);
        ll_unselected_batches = (LinearLayout) findViewById(R.id.ll_unselected_batches);
        ll_selected_batches = (LinearLayout) findViewById(R.id.ll_selected_batches);
        tv_selected = (TextView) findViewById(R.id.tv_selected);
        tv_selected.setText(getActivity("0"+ getActivity("selected")));

        TextView tv_unselected = (TextView) findViewById(R.id.tv_unselected);
        tv_unselected.setText(getActivity("batches"));

        sv_selected_batches = (ScrollView) findViewById(R.id.sv_selected_batches);

        tv_done_batches = (TextView) findViewById(R.id.tv_done_batches);
        tv_done_batches.setText(getActivity("next"));
        tv_done_batches.setOnClickListener(this);

        cv_select_batches = (CardView) findViewById(R.id.cv_select_batches);
        sv_send_assignment = (ScrollView) findViewById(R.id.sv_send_assignment);

        // Read once here. onClick and showVideo compare it case-insensitively against caller names
        // to choose the post path and whether the batch picker appears.
        fromWhere = getIntent().getStringExtra("fromWhere");
        getActivity("post_video_instruction_two");
        getActivity("post_video_instruction_three");
        getActivity("default_video_id");

        // If an entry is missing, the field receives the literal key name as its value, for
        // example the string "token".
        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        client_client_id = sharedPreferences.getString("client_client_id", "client_client_id");
        token=sharedPreferences.getString("token","token");

        // sendNotification compares this with "Production" and "Development" to choose the topic
        // prefix.
        ProductionOrDevelopment=getProductionOrDevelopment();

        progressDialog=new ProgressDialog(this);
        et_video_id=(EditTextCustomClass)findViewById(R.id.et_video_id);
        et_video_id.setHint(getActivity("video_id"));
        tv_et_video_id_hint =(TextView)findViewById(R.id.tv_et_video_id_hint);
        tv_error_video_id =(TextView)findViewById(R.id.tv_error_video_id);
        tv_et_video_id_hint.setText(getActivity("video_id"));
        // Installs the floating-label behaviour on the id field; the label and hint swap on focus
        // as set out in setEditTextHintAspects.
        setEditTextHintAspects(et_video_id,getActivity("video_id"), tv_et_video_id_hint);

        button_post_video=(Button)findViewById(R.id.button_post_video);
        button_post_video.setText(getActivity("post_video"));
        button_post_video.setOnClickListener(this);

        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        setBatches();
    }

    /**
     * On focus, the label above the field turns red if the field is flagged with an error and the
     * accent colour otherwise, becomes visible, and the inline hint is cleared. On blur, the label
     * turns red or 38% black, and the inline hint comes back.
     */
    @Override
    public void setEditTextHintAspects(final EditTextCustomClass editText, final String hint, final TextView textViewHint){
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    if(editText.isHaveError()){
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(getResources().getColor(R.color.red));
                    }else{
                        textViewHint.setTextColor(getAccentColor());
                    }
                    textViewHint.setVisibility(View.VISIBLE);
                    editText.setHint("");
                }
                else{
                    if(editText.isHaveError()){
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(getResources().getColor(R.color.red));
                    }else{
                        textViewHint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                    }
                    // The label hides on blur only when the field is empty, so typed text keeps
                    // its label above it.
                    if(TextUtils.isEmpty(editText.getText()))
                        textViewHint.setVisibility(View.INVISIBLE);
                    editText.setHint(hint);
                }
            }
        });
    }

    YouTubeThumbnailView video_thumbnail_image_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_video);
        // Keeps the soft keyboard closed when the screen opens, even though the id field can take
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        init();
        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);
        sharedPreferences.getString("client_user_id", "client_user_id");
    }

    /**
     * Asks the server for the teacher's batches. Each returned batch is added to the unselected
     * list and drawn as a tappable row.
     */
    public void setBatches(){
        apiService.getBatchesOfTeacher(client_user_id,token).enqueue(new Callback<BatchList>() {
            @Override
            public void onResponse(Call<BatchList> call, Response<BatchList> response) {
                // A false session status means the token was not accepted, and the user is logged
                // out instead of shown any batches.
                if(response.body().getSession_status()){
                    ArrayList<Map> batch_list=response.body().getResult();
                    for(int i=0;i<batch_list.size();i++){
                        unselected_batch_list.add(batch_list.get(i));
                        addUnselectedBatches(batch_list.get(i));
                    }
                }else{
                    Utility.logout(ActivityUploadVideo.this, true);
                }
            }

            @Override
            public void onFailure(Call<BatchList> call, Throwable t) {

            }
        });
    }
    /**
     * Inflates one row for a batch in the unselected column. Tapping the row moves its Map to the
     * selected list, removes this view and draws a fresh row in the selected column. The count
     * label is then refreshed.
     */
    public void addUnselectedBatches(final Map batch){
        final View layout= LayoutInflater.from(this).inflate(R.layout.object_select_batch,ll_unselected_batches,false);
        TextView tv_batch_name=(TextView) layout.findViewById(R.id.tv_batch_name);
        tv_batch_name.setText((String) batch.get("batch_name"));

        // The row is inflated with attachToRoot false and then added explicitly, so it is appended
        // at the end of the column.
        ll_unselected_batches.addView(layout);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_batch_list.add(batch);
                // remove(Object) drops the first equal element. Map equality compares contents, so
                // two batches with identical fields are interchangeable here.
                unselected_batch_list.remove(batch);
                ll_unselected_batches.removeView(layout);
                addSelectedBatches(batch);
            }
        });
        changeChapterCount();
    }

    /**
     * Mirror of addUnselectedBatches for the selected column. Tapping a row sends the batch back
     * to the unselected list and column, so a batch is only ever in one list at a time.
     */
    public void addSelectedBatches(final Map batch){
        final View layout= LayoutInflater.from(this).inflate(R.layout.object_select_batch,ll_selected_batches,false);
        TextView tv_batch_name=(TextView) layout.findViewById(R.id.tv_batch_name);
        tv_batch_name.setText((String) batch.get("batch_name"));
        // setTint on the existing background drawable needs API 21. Older devices replace the
        // background with a flat colour instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tv_batch_name.getBackground().setTint(getVariantThreeColor());
        }else{
            tv_batch_name.setBackgroundColor(getVariantThreeColor());
        }
        ll_selected_batches.addView(layout);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unselected_batch_list.add(batch);
                selected_batch_list.remove(batch);
                ll_selected_batches.removeView(layout);
                addUnselectedBatches(batch);
            }
        });
        // Scrolling is posted to run after the new row has been laid out; otherwise fullScroll
        // would use the old content height and stop short of the added row.
        sv_selected_batches.post(new Runnable() {
            @Override
            public void run() {
                sv_selected_batches.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
        changeChapterCount();
    }

    /**
     * Writes the selected count in front of the localized suffix; with two batches selected, the
     * label becomes "2" followed by that text.
     */
    public void changeChapterCount(){
        tv_selected.setText(selected_batch_list.size() + getActivity("selected"));
        selected_batch_list.size();
    }

    /**
     * Any menu item ends in onBackPressed. The home item also calls finish first.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){

            case R.id.button_post_video:
                // Three post paths: a folder upload for the study bin, a result for the section
                // screen, and batch publishing for every other caller.
                if (fromWhere.equalsIgnoreCase("ActivityStudyBin")) {
                    postVideoForStudyBin();
                } else if (fromWhere.equalsIgnoreCase("ActivitySection")) {
                    // Reuses the launching intent as the result, so the caller's own extras come
                    // back together with video_id, video_title and video_duration.
                    Intent i = getIntent();
                    i.putExtra("video_id", videoId);
                    i.putExtra("video_title", video_title);
                    i.putExtra("video_duration", video_duration);

                    setResult(RESULT_OK,i);
                    finish();
                } else {
                    checkBatch();
                }

                break;

            case R.id.tv_check_video_id:
                checkforError();
                break;

            // Returns the screen to the entry state. videoId and the other fetched video fields
            // keep their values until the next successful check overwrites them.
            case R.id.tv_remove_video:
                ll_video_id.setVisibility(View.VISIBLE);
                tv_check_video.setVisibility(View.GONE);
                ll_video.setVisibility(View.GONE);
                ll_remove.setVisibility(View.GONE);
                ll_select_batch.setVisibility(View.GONE);
                et_video_id.setText("");
                button_post_video.setVisibility(View.GONE);
                break;

            // Closes the batch picker and sums up the choice in the batch field. With three
            // batches A, B and C selected, the field reads "A, B +1". With none, the field is
            // cleared and its label hidden.
            case R.id.tv_done_batches:
                cv_select_batches.setVisibility(View.GONE);
                sv_send_assignment.setVisibility(View.VISIBLE);
                tv_select_batch_hint.setVisibility(View.VISIBLE);
                int size=selected_batch_list.size();
                if(size==0) {
                    tv_select_batch_hint.setVisibility(View.INVISIBLE);
                    tv_select_batches.setText("");
                }else if(size==1) {
                    tv_select_batches.setText((String) selected_batch_list.get(0).get("batch_name"));
                }else if(size==2){
                    tv_select_batches.setText((String) selected_batch_list.get(0).get("batch_name")+", "+(String) selected_batch_list.get(1).get("batch_name"));
                }else
                    tv_select_batches.setText((String) selected_batch_list.get(0).get("batch_name")+", "+(String) selected_batch_list.get(1).get("batch_name")+" +"+(size-2));
                break;

            // Opens the batch picker card in place of the main form.
            case R.id.tv_select_batches:
                cv_select_batches.setVisibility(View.VISIBLE);
                sv_send_assignment.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    /**
     * Validates that the id field is not empty and shows or clears the required error. Only a
     * non-empty entry starts the check: an API key is fetched first, and showVideo runs once the
     * key arrives.
     */
    public void checkforError() {
        test_name = et_video_id.getText().toString();
        boolean error = false;
        if (TextUtils.isEmpty(test_name)) {
            et_video_id.setHaveError(true);
            tv_error_video_id.setText(getActivity("error_required"));
            tv_et_video_id_hint.setTextColor(getResources().getColor(R.color.red));
            tv_error_video_id.setVisibility(View.VISIBLE);
            error = true;

        } else {
            et_video_id.setHaveError(false);
            if (et_video_id.hasFocus()) {
                tv_et_video_id_hint.setTextColor(getAccentColor());
            } else {
                tv_et_video_id_hint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
            }
            tv_error_video_id.setVisibility(View.GONE);
        }
        // Redraws the custom field so that its drawable state picks up the error flag just set.
        et_video_id.refreshDrawableState();

        if (!error) {
            progressDialog.setMessage(getActivity("checking"));
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Posting stays disabled while the check is in flight. The null-body and failure
            // branches re-enable it here, and showVideo re-enables it when its own request
            // returns.
            button_post_video.setClickable(false);
            apiService.getGCPCredentials().enqueue(new Callback<SignUpResponse>() {
                @Override
                public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                    // With no body or no result map there is no key, so the check stops without
                    // showing an error.
                    if (response.body() == null || response.body().getResult() == null) {
                        progressDialog.dismiss();
                        button_post_video.setClickable(true);
                        return;
                    }
                    String KEY = (String) response.body().getResult().get("key");
                    videoId = getVideoId(test_name);
                    showVideo(KEY, videoId);
                }

                @Override
                public void onFailure(Call<SignUpResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    button_post_video.setClickable(true);
                }
            });
        }
    }

    /**
     * Set by a successful check and sent by every post path and by the section result.
     */
    String videoId="";

    // Extracts the video id from a YouTube link, or returns "" if none is found
    public String getVideoId(String videoUrl)
    {
        String pattern = "http(?:s)?:\\/\\/(?:m.)?(?:www\\.)?youtu(?:\\.be\\/|be\\.com\\/(?:watch\\?(?:feature=youtu.be\\&)?v=|v\\/|embed\\/|user\\/(?:[\\w#]+\\/)+))([^&#?\\n]+)";
        Pattern compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        Matcher matcher = compiledPattern.matcher(videoUrl);
        // find() takes the first match anywhere in the text, so a link surrounded by other words
        // still yields an id.
        if(matcher.find())
        {
          return matcher.group(1);
        }
        return "";
    }

    /**
     * Starts two independent asynchronous tasks with the same key: a details request that fills
     * the video fields and switches the form into preview mode, and a thumbnail load into the
     * thumbnail view. It also makes the preview tappable to play the video.
     */
    public void showVideo(final String KEY,final String video_id){

        retroClient.getYouTubeApiService().getDetailOfVideo(KEY,"snippet,contentDetails",video_id).enqueue(new Callback<ResponseYouTubeDetails>() {
            @Override
            public void onResponse(Call<ResponseYouTubeDetails> call, Response<ResponseYouTubeDetails> response) {
                progressDialog.dismiss();
                button_post_video.setClickable(true);
                ArrayList<Map> items=response.body().getItems();
                // The details request returns no items for an unknown id, which is shown as an
                // invalid-id error on the field.
                if(items.size()==0){

                    et_video_id.setHaveError(true);
                    tv_error_video_id.setText(getActivity("error_please_enter_valid_id"));
                    tv_et_video_id_hint.setTextColor(getResources().getColor(R.color.red));
                    tv_error_video_id.setVisibility(View.VISIBLE);
                    et_video_id.refreshDrawableState();
                }else{
                    // Only the first item is read. The title and the medium thumbnail URL come
                    // from snippet, and the duration comes from contentDetails.
                    Map snippet=(Map)(items.get(0)).get("snippet");
                    video_title=(String)snippet.get("title");
                    Map thumbnails=(Map)snippet.get("thumbnails");
                    Map medium=(Map)thumbnails.get("medium");
                    video_thumbnail_url=(String)medium.get("url");

                    Map contentDetails=(Map)(items.get(0)).get("contentDetails");
                    // YouTube reports the duration as an ISO 8601 duration string, for example
                    // "PT4M13S". It is stored as received.
                    video_duration=(String) contentDetails.get("duration");
                    ll_video_id.setVisibility(View.GONE);
                    tv_check_video.setVisibility(View.VISIBLE);
                    ll_video.setVisibility(View.VISIBLE);
                    ll_remove.setVisibility(View.VISIBLE);
                    // Batch selection only matters for the publishing path, so the picker stays
                    // hidden for the study bin and section callers.
                    if(!fromWhere.equalsIgnoreCase("ActivityStudyBin") && !fromWhere.equalsIgnoreCase("ActivitySection"))
                        ll_select_batch.setVisibility(View.VISIBLE);
                    tv_video_title.setText(video_title);
                    button_post_video.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ResponseYouTubeDetails> call, Throwable t) {
                progressDialog.dismiss();
                button_post_video.setClickable(true);
            }
        });


        // The thumbnail view is initialized again with the key on every check, and each time it
        // gets a new loader for this video id.
        video_thumbnail_image_view.initialize(KEY, new YouTubeThumbnailView.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView, final YouTubeThumbnailLoader youTubeThumbnailLoader) {
                youTubeThumbnailLoader.setVideo(video_id);
                youTubeThumbnailLoader.setOnThumbnailLoadedListener(new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {
                    @Override
                    public void onThumbnailLoaded(YouTubeThumbnailView youTubeThumbnailView, String s) {
                        // The loader is released once the first thumbnail arrives, because only
                        // one image is needed.
                        youTubeThumbnailLoader.release();
                    }

                    @Override
                    public void onThumbnailError(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader.ErrorReason errorReason) {

                    }
                });
            }

            @Override
            public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView, YouTubeInitializationResult youTubeInitializationResult) {
            }
        });

        // Replaces any earlier listener, so a tap always opens the player for the most recently
        // checked id, passed as part of serverUrl with type "youtube".
        ll_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityUploadVideo.this, ActivityBBBStream.class);
                intent.putExtra("serverUrl", "http://player-host.example/videoplayer/"+video_id);
                intent.putExtra("type", "youtube");
                startActivity(intent);
            }
        });
    }


    /**
     * Always sets the error text to the required message and then toggles its visibility. The
     * label turns red when there is an error and 38% black otherwise, and the field's error flag
     * is updated so its drawable refreshes.
     */
    public void setErrorToTextView(Boolean hasError, TextViewCustomClass tv,TextView tv_hint, TextView tv_error) {
        tv_error.setText(getActivity("error_required"));
        if (hasError) {
            tv_error.setVisibility(View.VISIBLE);
            tv_hint.setTextColor(getResources().getColor(R.color.red));
        } else {
            tv_error.setVisibility(View.GONE);
            tv_hint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
        }
        tv.setHaveError(hasError);
        tv.refreshDrawableState();
    }

    /**
     * Collects the ids and names of the selected batches, in selection order, and posts only when
     * at least one batch is chosen. Otherwise the batch field shows the required error.
     */
    public void checkBatch(){
        ArrayList<String> batch_array = new ArrayList<>();
        ArrayList<String> batch_name_array = new ArrayList<>();
        boolean error=false;
        for(int i=0;i<selected_batch_list.size();i++){
            // The id is cast to Double, so an id of 12 becomes the string "12.0".
            batch_array.add(String.valueOf((Double)selected_batch_list.get(i).get("client_batch_id")));
            batch_name_array.add(String.valueOf((String) selected_batch_list.get(i).get("batch_name")));
        }

        if(selected_batch_list.size()==0){
            error=true;
            setErrorToTextView(true,tv_select_batches,tv_select_batch_hint,tv_error_select_batch);
        }else{
            setErrorToTextView(false,tv_select_batches,tv_select_batch_hint,tv_error_select_batch);
        }

        if(!error){
            postVideo(batch_array, batch_name_array);
        }
    }
    /**
     * Sends the video to the selected batches. On success, control passes to sendNotification,
     * which keeps the dialog showing until the notification request returns. On any other outcome,
     * the dialog is dismissed and posting is re-enabled.
     */
    public void postVideo(final ArrayList<String> batch_array, final ArrayList<String> batch_name_array){
        progressDialog.setMessage(getActivity("uploading_video"));
        progressDialog.setCancelable(false);
        progressDialog.show();
        button_post_video.setClickable(false);
        // The batch ids travel as the list's toString form, for example "[12.0, 15.0]".
        apiService.addVideo(client_user_id,videoId,batch_array.toString(),video_title,video_thumbnail_url).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                if((response.body()!=null && response.body().getSuccess()==1.0)) {
                    // Turns the names list into plain text by dropping the brackets, so ["A", "B"]
                    // becomes "A, B".
                    String a= String.valueOf(batch_name_array.toString());
                    String b=a.replace("[","");
                    String c=b.replace("]","");
                    sendNotification("New video has been added in "+ c +" by your institute. Watch it in the video section."+ c,
                            "Video Uploaded","batch_notification",batch_array.toString());
                } else {
                    progressDialog.dismiss();
                    button_post_video.setClickable(true);
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                progressDialog.dismiss();
                button_post_video.setClickable(true);
            }
        });
    }

    /**
     * Adds the checked video as a "youtube" file to the folder given by the folder_id extra. The
     * screen closes on success. On failure, the dialog is dismissed, posting is re-enabled and a
     * toast is shown.
     */
    public void postVideoForStudyBin(){
        progressDialog.setMessage(getActivity("uploading_video"));
        progressDialog.setCancelable(false);
        progressDialog.show();
        button_post_video.setClickable(false);

        String folder_id = getIntent().getStringExtra("folder_id");

        String file_type = "youtube";

        apiService.addFile(client_user_id, folder_id, video_title, videoId, file_type).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                if((response.body()!=null && response.body().getSuccess()==1.0)) {
                    Toast.makeText(getApplicationContext(), "File Added", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    progressDialog.dismiss();
                    button_post_video.setClickable(true);
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                progressDialog.dismiss();
                button_post_video.setClickable(true);
                Toast.makeText(getApplicationContext(), "API failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Turns the batch id string back into one notification topic per batch and sends the message
     * to those topics. A successful response closes this screen and opens ActivityVideoTeacher.
     */
    public void sendNotification(String notification,String title,String select_type,String select_batch_array){
        String Batch_Token_id;
        ArrayList<String> batch_token_arrayList=new ArrayList<>();
        // Removes the brackets and spaces before splitting, so "[12.0, 15.0]" becomes the elements
        // "12.0" and "15.0".
        String a=select_batch_array.replace("[","");
        String b=a.replace(" ","");
        String c=b.replace("]","");
        ArrayList<String> selected_batch_list = new ArrayList<>(Arrays.asList(c.split(",")));

        // Build one notification topic per batch, prefixed by the environment
        for(int i=0;i<selected_batch_list.size();i++){
            Batch_Token_id=selected_batch_list.get(i);
            // Each topic is prefixed by environment: "12.0" becomes "productionbatch12.0" or
            // "developmentbatch12.0". For any other value, no topic is added.
            if(ProductionOrDevelopment.equals("Production")){
                batch_token_arrayList.add("productionbatch"+ Batch_Token_id);
            }
            else if(ProductionOrDevelopment.equals("Development"))
                batch_token_arrayList.add("developmentbatch"+ Batch_Token_id);
        }

        // Serialized as a JSON array such as ["productionbatch12.0","productionbatch15.0"]; it
        // becomes "[]" if no topic was added.
        String batch_token_id= new Gson().toJson(batch_token_arrayList);
        apiService.sendNotificationForBatch(notification,title,select_type,select_batch_array,batch_token_id,client_client_id,client_user_id).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if((response.body()!=null && response.body().getSuccess()==1.0)) {
                    finish();
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Video Uploaded", Toast.LENGTH_SHORT).show();
                    finish();
                    // Unless the caller was the home page, ActivityVideoTeacher.fa is also
                    // finished before a new ActivityVideoTeacher is started.
                    if(!fromWhere.equalsIgnoreCase("ActivityHomePage"))
                        ActivityVideoTeacher.fa.finish();

                    Intent intent=new Intent(ActivityUploadVideo.this,ActivityVideoTeacher.class);
                    startActivity(intent);
                } else {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }
}
