package com.gardanex.ingenium.yourcoaching.Chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.PostAttachmentAdapter;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.SuccessResponse;
import com.gardanex.ingenium.yourcoaching.Model.local.FileArrayModel;
import com.gardanex.ingenium.yourcoaching.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Map;

import butterknife.ButterKnife;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A new discussion post in a chat group (FragmentDiscussions' "new post", extra conversation_id):
 * title, text, attachments (uploaded to S3 first), whether comments and likes are allowed.
 */
public class ActivityCreateNewPost extends BaseActivity {

    private static final int PICK_FILE = 321;

    ImageButton ivBack;
    TextInputLayout inputName;
    TextInputLayout inputDescription;
    TextInputEditText etTitle;
    TextInputEditText etDescription;
    RecyclerView rvAttachment;
    AppCompatTextView tvAdd;
    AppCompatCheckBox cbComments;
    AppCompatCheckBox cbLikes;
    LinearLayout bottom_sheet;
    AppCompatButton btnSubmit;
    ProgressBar pbLoad;

    private Context mContext;
    private String conversation_id, client_user_id;
    private final ArrayList<FileArrayModel> fileList = new ArrayList<>();
    private PostAttachmentAdapter attachmentAdapter;
    private Map awsCredentialsWithBucketConfig;
    private final JSONArray uploaded = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_post);
        ButterKnife.bind(this);
        mContext = this;
        conversation_id = getIntent().getStringExtra("conversation_id");
        SharedPreferences preferences = getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id = preferences.getString("client_user_id", "client_user_id");

        rvAttachment.setLayoutManager(new LinearLayoutManager(mContext));
        attachmentAdapter = new PostAttachmentAdapter(mContext, fileList);
        rvAttachment.setAdapter(attachmentAdapter);
        findViewById(R.id.tvImage).setOnClickListener(v -> pick("image/*"));
        findViewById(R.id.tvDocument).setOnClickListener(v -> pick("*/*"));

        new RetroClient().getApiService(mContext).getAwsCredentialsWithBucketConfiguration().enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                if (response.body() != null) {
                    awsCredentialsWithBucketConfig = response.body().getResult();
                }
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
            }
        });
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.tvAdd:
                bottom_sheet.setVisibility(bottom_sheet.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.btnSubmit:
                submit();
                break;
        }
    }

    private void pick(String mime) {
        bottom_sheet.setVisibility(View.GONE);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mime);
        startActivityForResult(Intent.createChooser(intent, "Select file"), PICK_FILE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_FILE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        String name = displayName(uri);
        String extension = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
        String mime = getContentResolver().getType(uri);
        String type = mime != null && mime.startsWith("image") ? "image" : "document";
        File file = new File(getCacheDir(), System.currentTimeMillis() + "_" + name);
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            Utility.showToast(mContext, "File can not be read");
            return;
        }
        fileList.add(new FileArrayModel(file, name, extension, type));
        attachmentAdapter.notifyDataSetChanged();
    }

    private String displayName(Uri uri) {
        try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0 && cursor.getString(index) != null) return cursor.getString(index);
            }
        } catch (Exception ignored) {
        }
        String last = uri.getLastPathSegment();
        return last != null ? last : "file";
    }

    private void submit() {
        String title = etTitle.getText() == null ? "" : etTitle.getText().toString().trim();
        String text = etDescription.getText() == null ? "" : etDescription.getText().toString().trim();
        if (title.isEmpty() && text.isEmpty() && fileList.isEmpty()) {
            inputDescription.setError("Write something or attach a file");
            return;
        }
        inputDescription.setError(null);
        if (!Utility.isNetworkConnectedSimple(mContext)) {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
            return;
        }
        pbLoad.setVisibility(View.VISIBLE);
        btnSubmit.setEnabled(false);
        while (uploaded.length() > 0) {
            uploaded.remove(0);
        }
        upload(0, title, text);
    }

    /** Uploads the attachments one after another, then creates the post with their URLs. */
    private void upload(int pos, String title, String text) {
        if (pos >= fileList.size()) {
            createPost(title, text);
            return;
        }
        if (awsCredentialsWithBucketConfig == null) {
            failed("Attachments can not be uploaded now");
            return;
        }
        Map config = awsCredentialsWithBucketConfig;
        String bucket_name = (String) config.get("bucket_name");
        ClientConfiguration clientConfiguration = new ClientConfiguration();
        clientConfiguration.setMaxErrorRetry(Integer.parseInt((String) config.get("max_error_retry")));
        clientConfiguration.setConnectionTimeout(Integer.parseInt((String) config.get("connection_timeout")));
        clientConfiguration.setSocketTimeout(Integer.parseInt((String) config.get("socket_timeout")));
        AmazonS3Client s3Client = new AmazonS3Client(new BasicAWSCredentials((String) config.get("key"), (String) config.get("secret")), clientConfiguration);
        s3Client.setRegion(Region.getRegion(Regions.fromName((String) config.get("region"))));
        setS3Endpoint(s3Client);
        com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler.getInstance(getApplicationContext());
        TransferUtility transferUtility = TransferUtility.builder().context(mContext).s3Client(s3Client).defaultBucket(bucket_name).build();
        FileArrayModel model = fileList.get(pos);
        String key = getClientId() + client_user_id.replace(".0", "") + System.currentTimeMillis() + pos + "." + model.getExtension();
        TransferObserver observer = transferUtility.upload(getProductionOrDevelopment() + "/" + key.replace(":", ""), model.getFile());
        observer.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                if (state == TransferState.COMPLETED) {
                    try {
                        JSONObject attachment = new JSONObject();
                        attachment.put("name", model.getFilename());
                        attachment.put("type", model.getFileType());
                        attachment.put("url", s3Client.getResourceUrl(bucket_name, observer.getKey()));
                        uploaded.put(attachment);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(() -> upload(pos + 1, title, text));
                } else if (state == TransferState.FAILED) {
                    runOnUiThread(() -> failed("Attachment could not be uploaded"));
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            }

            @Override
            public void onError(int id, Exception ex) {
                runOnUiThread(() -> failed("Attachment could not be uploaded"));
            }
        });
    }

    private void createPost(String title, String text) {
        new RetroClient().getApiService(mContext).createPost(client_user_id, text, uploaded.toString(), "post", title, "",
                String.valueOf(cbComments.isChecked()), String.valueOf(cbLikes.isChecked()), conversation_id).enqueue(new Callback<SuccessResponse>() {
            @Override
            public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                pbLoad.setVisibility(View.GONE);
                btnSubmit.setEnabled(true);
                if (response.body() != null && response.body().getSuccess() != null && response.body().getSuccess() == 1.0) {
                    Utility.showToast(mContext, "Post created");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Utility.showToast(mContext, response.body() != null && response.body().getMessage() != null ? response.body().getMessage() : mContext.getResources().getString(R.string.generic_failure_msg));
                }
            }

            @Override
            public void onFailure(Call<SuccessResponse> call, Throwable t) {
                failed(mContext.getResources().getString(R.string.generic_failure_msg));
            }
        });
    }

    private void failed(String message) {
        pbLoad.setVisibility(View.GONE);
        btnSubmit.setEnabled(true);
        Utility.showToast(mContext, message);
    }
}
