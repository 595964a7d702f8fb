/*
 * Lets a teacher pick batches and a due date, uploads the files or images passed in the intent to
 * S3, then saves them as homework and notifies the chosen batches. init reads the saved user ids
 * and fetches the teacher's batches, and taps move batches between an unselected grid and a
 * selected horizontal strip. sendHomework checks the choices and turns the date into epoch
 * seconds. send fetches bucket settings and uploadToS3 starts one transfer per file. Only after
 * every transfer completes does sendImageUrlsToBackend submit the gathered content, and on success
 * sendNotification runs.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtilityOptions;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.google.gson.Gson;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.BatchList;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterSendAttachmentBatchList;
import com.gardanex.ingenium.yourcoaching.Helper.DialogDate;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click listener for the four views registered in init. Its fields carry
 * state between asynchronous callbacks: fileURLArray, stringBuilder and no_of_files gather upload
 * results that later steps read.
 */
public class ActivitySendAttachment extends BaseActivity implements View.OnClickListener{
    CardView cv_to,cv_due_date;
    LinearLayout ll_due_date_description;
    String test_name;
    DialogDate dialogDate;
    ImageView button_show_batch;
    ProgressDialog progressDialog;
    LinearLayout ll_batch;
    Button button_create_test;
    RetroClient retroClient=new RetroClient();
    String client_user_id,client_client_id,token;
    String ProductionOrDevelopment;
    RecyclerView rv_add;
    TextView tv_due_date_description;
    TextView tv_date;
    String KEY;
    String SECRET;
    /**
     * Holds the files to upload; it is replaced in init by the intent's serializable extra, so the
     * initial empty list is only used if init has not run.
     */
    ArrayList<Map> mapArrayListBatchs;
    ArrayList<File> photoFileArray = new ArrayList<>();
    /**
     * Collects the S3 URL of each completed upload. It is cleared at the start of every send so a
     * retry does not count URLs from an earlier attempt.
     */
    ArrayList<String> fileURLArray=new ArrayList<>();
    /**
     * Builds the content sent to the backend. In image mode it becomes a div of img tags; in file
     * mode it holds a single URL.
     */
    StringBuilder stringBuilder=new StringBuilder();
    /**
     * Compared case-insensitively with "file" to choose between raw file upload and compressed
     * image upload. Any other value is treated as an image.
     */
    String fileOrImage;
    /**
     * Must run after setContentView, since every findViewById here depends on the inflated layout.
     */
    public void init() {
        stringBuilder.append("<div>");
        SharedPreferences sharedPreferences= getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        // Each preference falls back to its own key name as the default string, so a missing value
        // is still non-null and is passed on as that literal text.
        client_user_id=sharedPreferences.getString("client_user_id","client_user_id");
        client_client_id=sharedPreferences.getString("client_client_id","client_client_id");
        token=sharedPreferences.getString("token","token");
        ProductionOrDevelopment=getProductionOrDevelopment();
        cv_to=findViewById(R.id.cv_to);
        cv_due_date=findViewById(R.id.cv_due_date);
        ll_due_date_description=findViewById(R.id.ll_due_date_description);
        test_name=getIntent().getStringExtra("homeworkName");
        button_show_batch=findViewById(R.id.button_show_batch);
        progressDialog=new ProgressDialog(this);
        ll_batch=findViewById(R.id.ll_batch);
        button_create_test=findViewById(R.id.button_create_test);
        cv_to.setOnClickListener(this);
        cv_due_date.setOnClickListener(this);
        button_show_batch.setOnClickListener(this);
        button_create_test.setOnClickListener(this);
        tv_due_date_description=findViewById(R.id.tv_due_date);
        tv_date=findViewById(R.id.tv_date);
        // Replaces the field's empty list with the list sent by the previous screen. send and
        // uploadToS3 use its size as the total number of uploads to wait for.
        photoFileArray=(ArrayList<File>)getIntent().getSerializableExtra("photoFileArray");

        fileOrImage=getIntent().getStringExtra("fileOrImage");

         // Starts the batch fetch last, once the listeners and fields it relies on are set.
         getBatchesOfTeahcer();
    }


/**
 * Entry point for the upload chain. It resets the counters and the content builder, asks the
 * backend for bucket settings, then starts one upload per file with that settings map.
 */
public void send(final String dueDate, final ArrayList<String> batch_array, final ArrayList<String> batch_name_array){
    // Reset so the completion check in uploadToS3 counts only this attempt's transfers.
    no_of_files=0;
    fileURLArray.clear();
    stringBuilder=new StringBuilder("<div>");
    new RetroClient().getApiService(this).getAwsCredentialsWithBucketConfiguration().enqueue(new Callback<SignUpResponse>() {
        @Override
        public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {

            // A null body ends the attempt: the dialog is dismissed and the button re-enabled so
            // the user can try again.
            if(response.body()==null){
                progressDialog.dismiss();
                button_create_test.setClickable(true);
                Toast.makeText(getApplicationContext(),"Something went wrong",Toast.LENGTH_SHORT).show();
                return;
            }
            Map  map=response.body().getResult();

            // With an empty file list no upload starts, so sendImageUrlsToBackend is never
            // reached.
            for(int i=0;i<photoFileArray.size();i++){
                if(fileOrImage.equalsIgnoreCase("file")) {
                    uploadToS3(photoFileArray.get(i), dueDate, batch_array,batch_name_array,i,map);
                }else{
                    try {
                        // Compressor writes a smaller copy, which is uploaded in place of the
                        // original. If compression throws, that file is not uploaded and only a
                        // toast is shown.
                        File compressedImageFile = new Compressor(getApplicationContext()).compressToFile(photoFileArray.get(i));
                        uploadToS3(compressedImageFile,dueDate, batch_array,batch_name_array,i,map);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(),"Error in uploading",Toast.LENGTH_SHORT).show();
                    }
                }
            }


        }

        @Override
        public void onFailure(Call<SignUpResponse> call, Throwable t) {
            progressDialog.dismiss();
            button_create_test.setClickable(true);
            Toast.makeText(getApplicationContext(),"Something went wrong",Toast.LENGTH_SHORT).show();
        }
    });

}

    /**
     * Counts COMPLETED transfer callbacks for the current send. It is compared with the file count
     * to decide when all uploads are done.
     */
    int no_of_files=0;
/**
 * Builds an S3 client from the settings map for one file and starts its transfer. The index i
 * keeps keys unique when several uploads start within the same second.
 */
public void uploadToS3(File file,final String dueDate, final ArrayList<String> batch_array, final ArrayList<String> batch_name_array,int i,Map map){

    AWSMobileClient.getInstance().initialize(this).execute();
    String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    // Key name is client id, user id, a yyyyMMdd_HHmmss timestamp and the file index run together;
    // for index 2 the name ends in the timestamp followed by "2".
    final   String  photoName=client_client_id + client_user_id + timestamp+i;

    AWSMobileClient.getInstance().initialize(getApplicationContext()).execute();

    String bucket_name= (String) map.get("bucket_name");
    String accessKey=(String) map.get("key");
    String secretKey=(String) map.get("secret");
    String region=(String) map.get("region");

    // These three settings arrive as strings. A missing entry throws from requireNonNull and a
    // non-numeric one throws NumberFormatException, and either one stops this method before any
    // transfer starts.
    int max_error_retry=Integer.parseInt(Objects.requireNonNull((String) map.get("max_error_retry")));
    int connection_timeout=Integer.parseInt(Objects.requireNonNull((String) map.get("connection_timeout")));
    int socket_timeout=Integer.parseInt(Objects.requireNonNull((String) map.get("socket_timeout")));

    ClientConfiguration clientConfiguration=new ClientConfiguration();
    clientConfiguration.setMaxErrorRetry(max_error_retry);
    clientConfiguration.setConnectionTimeout(connection_timeout);
    clientConfiguration.setSocketTimeout(socket_timeout);

    BasicAWSCredentials credentials = new BasicAWSCredentials(accessKey,secretKey);

    final AmazonS3Client amazonS3Client = new AmazonS3Client(credentials,clientConfiguration);
    // Regions.fromName needs a region name that the SDK knows; the client uses it together with
    // the endpoint set by setS3Endpoint.
    amazonS3Client.setRegion(Region.getRegion(Regions.fromName(region)));
    setS3Endpoint(amazonS3Client);

    TransferUtilityOptions transferUtilityOptions=new TransferUtilityOptions();
    // A single transfer thread per utility instance, with the transfer service checked every 30 *
    // 1000 = 30000 ms.
    transferUtilityOptions.setTransferThreadPoolSize(1);
    transferUtilityOptions.setTransferServiceCheckTimeInterval(30*1000);

   final TransferObserver   uploadObserver= TransferUtility.builder()
            .context(getApplicationContext())
            .s3Client(amazonS3Client)
            .transferUtilityOptions(transferUtilityOptions)
            .defaultBucket(bucket_name)
            .build().upload(ProductionOrDevelopment+"/"+photoName, file);

    uploadObserver.setTransferListener(new TransferListener() {
        @Override
        public void onStateChanged(int id, TransferState state) {
            // Only COMPLETED is acted on; other states, including progress updates, are ignored
            // here.
            if(TransferState.COMPLETED==state){
                String url=amazonS3Client.getResourceUrl(bucket_name,uploadObserver.getKey());

                fileURLArray.add(url);

                // In file mode the builder is replaced, so it holds just the most recently
                // completed URL. In image mode each URL is appended as an img tag in completion
                // order, not file order.
                if(fileOrImage.equalsIgnoreCase("file")) {
                    stringBuilder=new StringBuilder();
                    stringBuilder.append(url);

                }else{
                    stringBuilder.append("<img src='"+url+"'>");
                }


                no_of_files++;

                // Both counts must equal the file total before the backend call. With three files,
                // the third COMPLETED callback brings no_of_files and fileURLArray to 3, and only
                // that callback moves on.
                if(no_of_files==photoFileArray.size() && fileURLArray.size()==photoFileArray.size()){
                    progressDialog.setMessage("Uploading");

                    sendImageUrlsToBackend(dueDate, batch_array, batch_name_array);
                }
            }
        }


        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

        }

        @Override
        public void onError(int id, Exception ex) {
            // Any transfer error ends the visible progress and re-enables the button.
            progressDialog.dismiss();
            button_create_test.setClickable(true);
            Toast.makeText(getApplicationContext(),"Error in uploading",Toast.LENGTH_SHORT).show();
        }

    });

    if (TransferState.COMPLETED == uploadObserver.getState()) {
    }
}




    /**
     * Loads the teacher's batches into unselected_batch_list. A false session status logs the user
     * out, and a network failure is ignored.
     */
    public void getBatchesOfTeahcer(){

        retroClient.getApiService(ActivitySendAttachment.this).getBatchesOfTeacher(client_user_id,token).enqueue(new Callback<BatchList>() {
            @Override
            public void onResponse(Call<BatchList> call, Response<BatchList> response) {

                if(response.body()==null){
                    Toast.makeText(getApplicationContext(),"Something went wrong",Toast.LENGTH_SHORT).show();
                }else if(response.body().getSession_status()){
                    ArrayList<Map> batch_list=response.body().getResult();



                    // Batches are appended, not replaced, so calling this twice would list each
                    // batch twice.
                    for(int i=0;i<batch_list.size();i++){
                        unselected_batch_list.add(batch_list.get(i));
                    }

                    loadBatches();
                }else{
                    Utility.logout(ActivitySendAttachment.this,true);
                }
            }

            @Override
            public void onFailure(Call<BatchList> call, Throwable t) {

            }
        });
    }

    /**
     * The two lists split the teacher's batches. Items move between them only through
     * addBatchOrStudent and removeBatchOrStudent, and sendHomework reads selected_batch_list.
     */
    ArrayList<Map> unselected_batch_list=new ArrayList<>();
    ArrayList<Map> selected_batch_list=new ArrayList<>();
    /**
     * Builds fresh adapters over both lists: type "1" shows unselected batches in a three-column
     * grid, type "2" shows selected ones in a horizontal row. The activity is passed to each
     * adapter as well.
     */
    public void loadBatches(){


        rv_add=findViewById(R.id.rv_add);
        RecyclerView rv_added=findViewById(R.id.rv_added);
        AdapterSendAttachmentBatchList adapterNoticeAddStudentDetails=new AdapterSendAttachmentBatchList(this,"1",this,unselected_batch_list);
        rv_add.setAdapter(adapterNoticeAddStudentDetails);
        rv_add.setLayoutManager(new GridLayoutManager(this,3));

        AdapterSendAttachmentBatchList adapterNoticeAddedStudentDetails=new AdapterSendAttachmentBatchList(this,"2",this,selected_batch_list);
        rv_added.setAdapter(adapterNoticeAddedStudentDetails);
        rv_added.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_attachment);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        init();


    }

    @Override
    public void onClick(View view) {
        // The handled ids match the views given this listener in init; the batch header (cv_to)
        // has no case, so its taps do nothing.
        switch(view.getId()){
            case R.id.button_create_test:
                sendHomework();
                break;
            case R.id.cv_due_date:
                LinearLayout ll_View=findViewById(R.id.ll_due_date_description);
                // The date dialog gets the due-date container and the tag "ActivitySend". The due
                // date is later read back from tv_due_date in sendHomework.
                dialogDate=new DialogDate(findViewById(R.id.rl_due_date),"ActivitySend");
                FragmentManager manager=getSupportFragmentManager();
                FragmentTransaction transaction=manager.beginTransaction();
                dialogDate.show(transaction,"DatePicker");
                break;
            case R.id.button_show_batch:
                // Toggles the batch panel and flips the arrow icon to match whether it is open or
                // closed.
                if(ll_batch.getVisibility()==View.VISIBLE) {
                    ll_batch.setVisibility(View.GONE);
                    button_show_batch.setImageResource(R.drawable.ic_arrow_drop_down_black_24dp);
                }else{
                    ll_batch.setVisibility(View.VISIBLE);
                    button_show_batch.setImageResource(R.drawable.ic_arrow_drop_up_black_24dp);
                }
                break;

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item leads to the back-press handling; the home item also finishes the
        // activity first. True is always returned.
        int id=item.getItemId();
        if(id==android.R.id.home){
            finish();
        }
        super.onBackPressed();
        return true;
    }

    /**
     * Moves the batch at index i from the unselected list to the end of the selected list. The get
     * must come before the remove, and index i must be valid in the unselected list.
     */
    public void addBatchOrStudent(int i){

        selected_batch_list.add(unselected_batch_list.get(i));

        unselected_batch_list.remove(i);

        rv_add=findViewById(R.id.rv_add);
        RecyclerView rv_added=findViewById(R.id.rv_added);
        // Both adapters are rebuilt so the two lists show the move at once.
        AdapterSendAttachmentBatchList adapterNoticeAddStudentDetails=new AdapterSendAttachmentBatchList(ActivitySendAttachment.this,"1",ActivitySendAttachment.this,unselected_batch_list);
        rv_add.setAdapter(adapterNoticeAddStudentDetails);
        rv_add.setLayoutManager(new GridLayoutManager(this,3));

        AdapterSendAttachmentBatchList adapterNoticeAddedStudentDetails=new AdapterSendAttachmentBatchList(ActivitySendAttachment.this,"2",ActivitySendAttachment.this,selected_batch_list);
        rv_added.setAdapter(adapterNoticeAddedStudentDetails);
        rv_added.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

    }

    /**
     * Reverse of addBatchOrStudent: the batch goes back to the end of the unselected list, so its
     * original grid position is lost.
     */
    public void removeBatchOrStudent(int i){

        unselected_batch_list.add(selected_batch_list.get(i));

        selected_batch_list.remove(i);

        rv_add=findViewById(R.id.rv_add);
        RecyclerView rv_added=findViewById(R.id.rv_added);
        AdapterSendAttachmentBatchList adapterNoticeAddStudentDetails=new AdapterSendAttachmentBatchList(ActivitySendAttachment.this,"1",ActivitySendAttachment.this,unselected_batch_list);
        rv_add.setAdapter(adapterNoticeAddStudentDetails);
        rv_add.setLayoutManager(new GridLayoutManager(this,3));

        AdapterSendAttachmentBatchList adapterNoticeAddedStudentDetails=new AdapterSendAttachmentBatchList(ActivitySendAttachment.this,"2",ActivitySendAttachment.this,selected_batch_list);
        rv_added.setAdapter(adapterNoticeAddedStudentDetails);
        rv_added.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

    }

/**
 * Checks that at least one batch and a due date are chosen, then locks the button, shows a
 * non-cancelable dialog and starts send. The batch check comes first, so with neither chosen only
 * "Select batch" is shown.
 */
public void  sendHomework(){
        String dateTime=tv_due_date_description.getText().toString();
        if(selected_batch_list.size()==0){
            Toast.makeText(ActivitySendAttachment.this,"Select batch",Toast.LENGTH_SHORT).show();
        } else if(TextUtils.isEmpty(dateTime)){
            Toast.makeText(ActivitySendAttachment.this,"Select due date",Toast.LENGTH_SHORT).show();
        }else{
            progressDialog.setMessage("Assigning...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            button_create_test.setClickable(false);
            long timeInMilisec=0;
            // The date text has no time, so midnight is appended to fit the pattern "dd-MM-yyyy
            // hh:mm".
            dateTime=dateTime+" "+"00:00";
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm");
                Date date = sdf.parse(dateTime);
                java.sql.Timestamp timestamp = new java.sql.Timestamp(date.getTime());
                // Milliseconds are divided by 1000, so the backend gets epoch seconds; a parse
                // yielding 1,500,000 ms sends "1500". If parsing fails the value stays 0 and is
                // still sent.
                timeInMilisec=timestamp.getTime()/1000;

            }catch (Exception e1){
                e1.printStackTrace();
            }

            ArrayList<String> batch_array=new ArrayList<>();
            ArrayList<String> batch_name_array=new ArrayList<>();

            for(int i=0;i<selected_batch_list.size();i++){
                // The id is read as a Double, so String.valueOf gives text such as "12.0" for
                // batch 12. That form goes to the backend and into notification topics.
                batch_array.add(String.valueOf((Double)selected_batch_list.get(i).get("client_batch_id")));
                batch_name_array.add(String.valueOf((String)selected_batch_list.get(i).get("batch_name")));
            }


            // The batch id and name lists stay in the same order, one entry per selected batch.
            send(String.valueOf(timeInMilisec),batch_array,batch_name_array);
        }

    }

    /**
     * Called once all uploads complete. It closes the image div and posts the content, the batch
     * id list in its toString form, and the due date.
     */
    public void sendImageUrlsToBackend(final String dueDate, final ArrayList<String> batch_array, final ArrayList<String> batch_name_array){

        // Only image mode opened a div, since file mode replaced the builder, so only image mode
        // gets the closing tag.
        if(!fileOrImage.equalsIgnoreCase("file")) {
            stringBuilder.append("</div>");
        }
    retroClient.getApiService(this).addAttachments(test_name,stringBuilder.toString(),batch_array.toString(),client_user_id,String.valueOf(dueDate),fileOrImage).enqueue(new Callback<ClassSubjectResponse>() {
        @Override
        public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
            // Only success == 1 moves on to notifications; the dialog stays up until
            // sendNotification finishes.
            if(response.body().getSuccess()==1){
                //Send notification to batch students
                String batch_names=batch_name_array.toString().replace("[","");
                // Strips the list brackets, so ["A", "B"] becomes "A, B" inside the message.
                batch_names=batch_names.replace("]","");
                sendNotification("Homework has been assigned to "+batch_names,"Homework","batch_notification",batch_array.toString());

            }else{
                progressDialog.dismiss();
                button_create_test.setClickable(true);
                Toast.makeText(getApplicationContext(),"Something went wrong",Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
            progressDialog.dismiss();
            button_create_test.setClickable(true);
            Toast.makeText(getApplicationContext(),"Something went wrong",Toast.LENGTH_SHORT).show();
        }
    });
}


        /**
         * Turns the bracketed id list back into topic names and posts them as JSON with the
         * message. On success it closes this screen and ActivityAttachment.fa.
         */
        public void sendNotification(String message, String title, String type, String id_array){
        final ApiService apiService = retroClient.getApiService(ActivitySendAttachment.this);

        ArrayList<String> topicsBatch = new ArrayList<>();

        String batch_ids = id_array.replace("[", "");
        batch_ids = batch_ids.replace(" ", "");
        // "[12.0, 7.0]" becomes "12.0,7.0" and then splits into "12.0" and "7.0".
        batch_ids = batch_ids.replace("]", "");
        List<String> myList = new ArrayList<String>(Arrays.asList(batch_ids.split(",")));

            for (int j = 0; j < myList.size(); j++) {
                // Topic prefixes depend on the build mode: "productionbatch12.0" or
                // "developmentbatch12.0". Any other mode leaves the list empty, so "[]" is sent.
                if (ProductionOrDevelopment.equals("Production")) {
                    topicsBatch.add("productionbatch" + myList.get(j));
                } else if (ProductionOrDevelopment.equals("Development")) {
                    topicsBatch.add("developmentbatch" + myList.get(j));
                }
            }


        apiService.sendNotificationForBatch(message,title,type,id_array,new Gson().toJson(topicsBatch), client_client_id,client_user_id).enqueue(new Callback<ClassSubjectResponse>() {

            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {

                if (response.body() != null && response.body().getSuccess() == 1) {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(),"Assignment sent successfully",Toast.LENGTH_SHORT).show();
                    // Finishes the activity held in ActivityAttachment.fa as well as this one, so
                    // both screens close together.
                    ActivityAttachment.fa.finish();
                    finish();
                } else {
                    // On failure here the dialog is dismissed, but the button stays unclickable.
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(),"Something went wrong",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(),"Something went wrong",Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
