/*
 * Shows the settings screen for one group conversation. It loads the conversation's details from
 * the backend and fills in the name, picture, member list and the shared media, file and audio
 * lists. The message, post and notification switches each send their new state straight back to
 * the server. When the stored role is not "1.0", tapping the picture opens a bottom sheet to pick
 * a gallery image or take a photo; onActivityResult compresses it and fetches S3 settings from the
 * backend, uploadToS3 sends the file, and on completion saveDisplayImage stores the resulting URL
 * for the conversation. Every request uses conversation_id from the launching intent and
 * client_user_id from preferences, while user_conversation_id is only filled once the details
 * response arrives.
 */
package com.gardanex.ingenium.yourcoaching.Chat.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.Chat.adapter.AdapterChatFiles;
import com.gardanex.ingenium.yourcoaching.Chat.adapter.AdapterChatMedia;
import com.gardanex.ingenium.yourcoaching.Chat.adapter.ParticipantAdapter;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.SuccessResponse;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityGroupChatDetails extends BaseActivity {

    /**
     * onCreate sets these before any request: role_role_id and client_user_id come from the
     * "Mydata" preferences, and conversation_id, name and url come from the launching intent. All
     * later network calls read them from here.
     */
    private String role_role_id, client_user_id, conversation_id, name, url;
    private Context context;

    @BindView(R.id.ivMoreAudio)
    ImageView ivMoreAudio;
    @BindView(R.id.ivMoreFile)
    ImageView ivMoreFile;
    @BindView(R.id.ivMoreMedia)
    ImageView ivMoreMedia;
    /**
     * Tracks whether the participant list counts as shown. It starts true, and each tap on
     * ivParticipant flips it together with the list's visibility.
     */
    private boolean show = true;
    @BindView(R.id.switchPost)
    SwitchCompat switchPost;
    @BindView(R.id.tvPost)
    TextView tvPost;
    @BindView(R.id.tvMessage)
    TextView tvMessage;
    @BindView(R.id.rvAudioList)
    RecyclerView rvAudioList;
    @BindView(R.id.rvFileList)
    RecyclerView rvFileList;
    @BindView(R.id.rvMedia)
    RecyclerView rvMedia;
    @BindView(R.id.ivParticipant)
    ImageView ivParticipant;
    @BindView(R.id.rcParticipantList)
    RecyclerView rcParticipantList;
    @BindView(R.id.tvParticipantsCount)
    TextView tvParticipantsCount;
    @BindView(R.id.ivBack)
    ImageButton ivBack;
    @BindView(R.id.name)
    TextView name_tv;
    @BindView(R.id.switchNotification)
    SwitchCompat switchNotification;
    /**
     * Per-user conversation id taken from the details response. chatNotification sends it, so it
     * stays null until getActivityGroupChatDetails has succeeded.
     */
    private String user_conversation_id;
    @BindView(R.id.switchMessage)
    SwitchCompat switchMessage;
    @BindView(R.id.bottom_sheet)
    LinearLayout bottom_sheet;
    /**
     * Drives bottom_sheet between expanded and collapsed. openBottomSheet, its camera and gallery
     * handlers, and dispatchTouchEvent all change its state.
     */
    private BottomSheetBehavior sheetBehavior;

    @BindView(R.id.profile_image)
    CircleImageView profile_image;

    /**
     * Request codes passed to startActivityForResult. onActivityResult treats REQUEST_IMAGE_GET as
     * a gallery pick and any other successful result as a camera capture.
     */
    private static final int REQUEST_IMAGE_GET = 0;
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    /**
     * createImageFile records the path here. photoFile carries the camera's output file from
     * captureImage to onActivityResult, and the gallery branch overwrites it with the picked file.
     */
    private String mCurrentPhotoPath;
    private File photoFile = null;

    @BindView(R.id.pbLoad)
    ProgressBar pbLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat_details);
        ButterKnife.bind(this);

        sheetBehavior = BottomSheetBehavior.from(bottom_sheet);

        context = this;

        // A missing key falls back to the key name itself. With no stored role, the check below
        // does not match "1.0", so the post controls are made visible.
        SharedPreferences share = getSharedPreferences("Mydata", 0);
        client_user_id = share.getString("client_user_id", "client_user_id");
        role_role_id = share.getString("role_role_id", "role_role_id");

        conversation_id = getIntent().getStringExtra("conversation_id");
        name = getIntent().getStringExtra("name");
        url = getIntent().getStringExtra("url");

        // The request is asynchronous, so its response lands after the listeners below are
        // registered. Its setChecked calls therefore reach those listeners, and the isPressed
        // checks keep such programmatic changes from being posted back.
        getActivityGroupChatDetails();

        // With role "1.0", the message and post switches and their labels are removed from the
        // layout. Any other role shows the post switch and both labels.
        if (role_role_id.equalsIgnoreCase("1.0")) {
            tvMessage.setVisibility(View.GONE);
            switchMessage.setVisibility(View.GONE);
            switchPost.setVisibility(View.GONE);
            tvPost.setVisibility(View.GONE);

        } else {
            tvMessage.setVisibility(View.VISIBLE);
            switchPost.setVisibility(View.VISIBLE);
            tvPost.setVisibility(View.VISIBLE);
        }
        try {
            // Loads only for a non-empty URL. Both memory and network caching are skipped so a
            // replaced picture is fetched fresh. The profile_male drawable shows while loading and
            // on error.
            if (url != null && !url.equalsIgnoreCase("")) {
                PicassoProvider.get()
                        .load(url)
                        .placeholder(R.drawable.profile_male)
                        .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE)
                        .error(R.drawable.profile_male)
                        .into(profile_image);
            }

        } catch (Exception ev) {
            ev.printStackTrace();
        }

        // isPressed is true only while the user is touching the switch, so a setChecked from code
        // does not trigger a server update.
        switchMessage.setOnCheckedChangeListener((view, b) -> {
            if (view.isPressed()) {
                changeConversationSetting("msg");
            }
        });

        switchNotification.setOnCheckedChangeListener((view, b) -> {
            if (view.isPressed()) {
                chatNotification();
            }
        });

        switchPost.setOnCheckedChangeListener((view, b) -> {
            if (view.isPressed()) {
                changeConversationSetting("post");
            }
        });


    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Collapses the expanded sheet when a press lands outside it, comparing raw screen
        // coordinates with the sheet's global visible rect. The event still goes to super, so the
        // tapped view also receives it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                Rect outRect = new Rect();
                bottom_sheet.getGlobalVisibleRect(outRect);

                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Sends the current state of one switch to the server. "msg" (any case) posts switchMessage
     * through changeConversationSetting; any other value posts switchPost through
     * changeConversationSetting2. The flag travels as String.valueOf(boolean), so "true" or
     * "false". A popup confirms only when the body reports success 1, and a network failure shows
     * a toast. The switch keeps its new position whatever the outcome.
     */
    private void changeConversationSetting(String s) {

        ApiService apiService = new RetroClient().getApiService(this);

        Call<SuccessResponse> call =
                s.equalsIgnoreCase("msg")
                        ? apiService.changeConversationSetting(conversation_id, String.valueOf(switchMessage.isChecked()))
                        : apiService.changeConversationSetting2(conversation_id, String.valueOf(switchPost.isChecked()));
        call.enqueue(new Callback<SuccessResponse>() {
            @Override
            public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getSuccess() == 1) {
                    if(s.equalsIgnoreCase("msg"))
                        openPopup("Student can message updated successfully");
                    else
                        openPopup("Student can post updated successfully");
                }
            }

            @Override
            public void onFailure(Call<SuccessResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Try after some time", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Same request pattern for the notification switch, but keyed by user_conversation_id rather
     * than conversation_id.
     */
    private void chatNotification() {

        ApiService apiService = new RetroClient().getApiService(this);

        Call<SuccessResponse> call = apiService.chatNotification(user_conversation_id, String.valueOf(switchNotification.isChecked()));
        call.enqueue(new Callback<SuccessResponse>() {
            @Override
            public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getSuccess() == 1) {
                    openPopup("Notification updated successfully");
                }
            }

            @Override
            public void onFailure(Call<SuccessResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Try after some time", Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Shows msg as the title of a themed dialog. Its single "Okay" button and a cancel both just
     * dismiss it.
     */
    private void openPopup(String msg) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.DialogCustomThemeNew);

        alertDialogBuilder.setTitle(msg);

        alertDialogBuilder.setPositiveButton("Okay", (dialog, which) -> dialog.dismiss());
        alertDialogBuilder.setOnCancelListener(dialog -> dialog.dismiss());

        alertDialogBuilder.show();
    }
    /**
     * Fetches the details of conversation_id as seen by client_user_id and fills the screen from
     * the result map. A non-2xx response only shows a toast and leaves the views untouched.
     */
    private void getActivityGroupChatDetails() {
        ApiService apiService = new RetroClient().getApiService(this);
        Call<SignUpAfterOtpResponse> call = apiService.getConversationDetails(conversation_id, client_user_id);
        call.enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                if (!response.isSuccessful()) {
                    Toast.makeText(getApplicationContext(), "Error in Loading Data", Toast.LENGTH_SHORT).show();
                } else {

                    // String.valueOf turns an absent value into the text "null".
                    // Boolean.parseBoolean returns true only for "true" in any letter case, so a
                    // missing or different value leaves a switch off.
                    user_conversation_id = String.valueOf(response.body().getResult().get("user_conversation_id"));
                    switchMessage.setChecked(Boolean.parseBoolean(String.valueOf(response.body().getResult().get("can_student_message"))));
                    switchNotification.setChecked(Boolean.parseBoolean(String.valueOf(response.body().getResult().get("notification"))));
                    switchPost.setChecked(Boolean.parseBoolean(String.valueOf(response.body().getResult().get("can_student_post"))));
                    name_tv.setText(response.body().getResult().get("name").toString());

                    rcParticipantList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    // Each list from the result is copied into a new ArrayList of maps, one map
                    // per item, and handed to its own adapter.
                    ArrayList<Map> participant_item_list = new ArrayList<Map>((ArrayList) response.body().getResult().get("members"));

                    ParticipantAdapter participantAdapter = new ParticipantAdapter(getApplicationContext(), participant_item_list);
                    rcParticipantList.setAdapter(participantAdapter);
                    rcParticipantList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));

                    // The count is the number of member maps; for example, three members give "3
                    // participants".
                    tvParticipantsCount.setText(participant_item_list.size() + " participants");


                    ArrayList<Map> media_item_list = new ArrayList<Map>((ArrayList) response.body().getResult().get("media"));
                    AdapterChatMedia adapterChatMedia = new AdapterChatMedia(getApplicationContext(), media_item_list);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                    // Media scrolls as a horizontal strip. Files and audio files are vertical
                    // lists, and both use AdapterChatFiles.
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    rvMedia.setLayoutManager(linearLayoutManager);
                    rvMedia.setAdapter(adapterChatMedia);

                    rvFileList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    ArrayList<Map> files_list = new ArrayList<Map>((ArrayList) response.body().getResult().get("files"));
                    AdapterChatFiles adapterChatFiles = new AdapterChatFiles(getApplicationContext(), files_list);
                    rvFileList.setAdapter(adapterChatFiles);
                    rvFileList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));

                    rvAudioList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    ArrayList<Map> audio_list = new ArrayList<Map>((ArrayList) response.body().getResult().get("audioFiles"));
                    AdapterChatFiles adapterChatAudios = new AdapterChatFiles(getApplicationContext(), audio_list);
                    rvAudioList.setAdapter(adapterChatAudios);
                    rvAudioList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));

                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Try after some time", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The three "more" icons open ActivityAllFilesList for this conversation with type "Media",
     * "Files" or "Audios".
     */
    @OnClick({R.id.ivMoreMedia, R.id.ivMoreAudio, R.id.ivMoreFile, R.id.ivParticipant, R.id.ivBack,R.id.profile_image})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivMoreMedia: {
                Intent intent=new Intent(context,ActivityAllFilesList.class);
                intent.putExtra("conversation_id",conversation_id);
                intent.putExtra("type","Media");
                startActivity(intent);
                break;
            }
            case R.id.ivMoreFile: {
                Intent intent=new Intent(context,ActivityAllFilesList.class);
                intent.putExtra("conversation_id",conversation_id);
                intent.putExtra("type","Files");
                startActivity(intent);
                break;
            }
            case R.id.ivMoreAudio: {
                Intent intent=new Intent(context,ActivityAllFilesList.class);
                intent.putExtra("conversation_id",conversation_id);
                intent.putExtra("type","Audios");
                startActivity(intent);
                break;
            }
            case R.id.ivParticipant: {
                // When shown, this hides the list and rotates the icon to -360; otherwise it shows
                // the list and rotates the icon to 180. Rotation is absolute, so the icon
                // alternates between these two angles.
                if (show) {
                    rcParticipantList.setVisibility(View.GONE);
                    ivParticipant.animate().rotation(-360).start();
                    show = false;
                } else {
                    rcParticipantList.setVisibility(View.VISIBLE);
                    ivParticipant.animate().rotation(180).start();
                    show = true;
                }
                break;
            }
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.profile_image: {
                // Only roles other than "1.0" may change the picture. This is the last case, so
                // falling out of the switch needs no break.
                if(!role_role_id.equalsIgnoreCase("1.0"))
                    openBottomSheet();
            }
        }
    }

    /**
     * Hides the keyboard, wires the camera and gallery rows, then toggles the sheet: it expands
     * unless already expanded, in which case it collapses. The row listeners are replaced on every
     * call, and each row collapses the sheet right after starting its action.
     */
    public void openBottomSheet() {
        Utility.hideKeyboard(this);
        LinearLayout camera = (LinearLayout) bottom_sheet.findViewById(R.id.ll_from_camera);
        LinearLayout gallery = (LinearLayout) bottom_sheet.findViewById(R.id.ll_from_gallery);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captureImage();
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

            }
        });
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attachImage();
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    public void attachImage() {
        // Without read-storage permission, this call only requests it (code 123) and opens no
        // picker. Once granted, it opens the system image picker on external images, and the
        // result returns under REQUEST_IMAGE_GET.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
        } else {
            Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(i, REQUEST_IMAGE_GET);
        }
    }

    public void captureImage() {
        // Needs camera permission (request code 125). When a camera app exists, it passes the
        // camera a FileProvider URI for photoFile, under an authority equal to the package name.
        // The photo is then written to that file instead of being returned in the result intent.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 125);
        } else {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Ensure that there's a camera activity to handle the intent
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                // Create the File where the photo should go
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    Uri photoURI = FileProvider.getUriForFile(this, getApplicationContext().getPackageName(), photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                }
            }
        }
    }

    /**
     * Creates an empty .jpg in the app's external pictures directory. createTempFile adds a unique
     * part between the "JPEG_<yyyyMMdd_HHmmss>_" prefix and the suffix, so two captures in the
     * same second get different files.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        // Remember the path of the created file
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Only RESULT_OK is handled, so a cancelled pick or capture changes nothing. Both branches
     * compress photoFile and take the preview bitmap and extension from the compressed copy. If
     * compression throws, the gallery branch keeps the decoded original and its extension, while
     * the camera branch leaves bitmap null and the extension empty.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            Bitmap bitmap = null;
            String file_extension = "";
            if (requestCode == REQUEST_IMAGE_GET) {
                // The picker returns a content URI, which is resolved to a file path through the
                // media store. A null path stops here with a toast.
                String photoFilePath = getRealPathFromURI(this, data.getData());
                if (photoFilePath == null) {
                    Toast.makeText(this, "Error in uploading", Toast.LENGTH_SHORT).show();
                    return;
                }
                bitmap = BitmapFactory.decodeFile(photoFilePath);
                photoFile = new File(photoFilePath);
                // The extension runs from the last dot to the end. For example,
                // "/sdcard/DCIM/a.b.png" gives ".png", and the same rule is applied to the
                // compressed file's path below.
                file_extension = photoFilePath.substring(photoFilePath.lastIndexOf("."));

                try {
                    String compressedImagePath = new Compressor(this).compressToFile(photoFile).getAbsolutePath();
                    bitmap = BitmapFactory.decodeFile(compressedImagePath);
                    file_extension = compressedImagePath.substring(compressedImagePath.lastIndexOf("."));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    String compressedImagePath = new Compressor(this).compressToFile(photoFile).getAbsolutePath();
                    bitmap = BitmapFactory.decodeFile(compressedImagePath);
                    file_extension = compressedImagePath.substring(compressedImagePath.lastIndexOf("."));
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            ImageView imageView = new ImageView(this);
            imageView.setPadding(10, 20, 10, 20);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 700, 0.6f));
            imageView.setImageBitmap(bitmap);

            try {
                // photoFile is compressed again, and this copy is the file actually uploaded. The
                // earlier compressed file only supplied the preview bitmap and the extension.
                File profileImage = new Compressor(this).compressToFile(photoFile);
                // Copied into effectively final locals because the anonymous callback can only
                // capture variables that are not reassigned.
                String finalFile_extension = file_extension;
                Bitmap finalBitmap = bitmap;
                // Bucket, keys, region and client limits all come from this backend call. The
                // upload starts only for a successful non-null body, and the new picture is shown
                // at once, before the upload has finished.
                new RetroClient().getApiService(context).getAwsCredentialsWithBucketConfiguration()
                        .enqueue(new Callback<SignUpResponse>() {
                            @Override
                            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                                if (!response.isSuccessful() || response.body() == null) {
                                    Toast.makeText(getApplicationContext(), "Error in uploading", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                Map awsCredentials = response.body().getResult();
                                uploadToS3(profileImage, awsCredentials, finalFile_extension);
                                profile_image.setImageBitmap(finalBitmap);
                            }

                            @Override
                            public void onFailure(Call<SignUpResponse> call, Throwable t) {

                            }
                        });
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Error in uploading", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Uploads profileImage to S3 using settings from awsCredentials and shows pbLoad until the
     * transfer changes state. On completion it hands the object's URL to saveDisplayImage.
     */
    public void uploadToS3(File profileImage, Map awsCredentials, String file_extension) {
        pbLoad.setVisibility(View.VISIBLE);

        AWSMobileClient.getInstance().initialize(this).execute();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The object key is getClientId() + client_user_id + a yyyyMMdd_HHmmss timestamp + the
        // extension. For example, ids "5" and "42" with ".jpg" give "542<timestamp>.jpg", stored
        // under getProductionOrDevelopment() + "/".
        String timeStamp_with_id = getClientId() + client_user_id + timeStamp;
        String key = timeStamp_with_id + file_extension;

        AWSMobileClient.getInstance().initialize(getApplicationContext()).execute();

        String bucket = (String) awsCredentials.get("bucket_name");
        String access_key = (String) awsCredentials.get("key");
        String secret_key = (String) awsCredentials.get("secret");
        String region = (String) awsCredentials.get("region");
        // These entries must be numeric strings. The cast fails on any other type, requireNonNull
        // throws NullPointerException when an entry is absent, and parseInt throws
        // NumberFormatException on non-numeric text.
        int max_error_retry = Integer.parseInt((String) Objects.requireNonNull(awsCredentials.get("max_error_retry")));
        int connection_timeout = Integer.parseInt((String) Objects.requireNonNull(awsCredentials.get("connection_timeout")));
        int socket_timeout = Integer.parseInt((String) Objects.requireNonNull(awsCredentials.get("socket_timeout")));

        ClientConfiguration clientConfiguration = new ClientConfiguration();
        clientConfiguration.setMaxErrorRetry(max_error_retry);
        clientConfiguration.setConnectionTimeout(connection_timeout);
        clientConfiguration.setSocketTimeout(socket_timeout);

        // The client uses static keys from the response. Regions.fromName throws
        // IllegalArgumentException for a region name it does not know.
        BasicAWSCredentials basicAWSCredentials = new BasicAWSCredentials(access_key, secret_key);
        AmazonS3Client s3Client = new AmazonS3Client(basicAWSCredentials, clientConfiguration);
        s3Client.setRegion(Region.getRegion(Regions.fromName(region)));
        com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity.setS3Endpoint(s3Client);
        // Created before TransferUtility is built, so that transfers can react to the device
        // losing its network connection.
        com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler.getInstance(getApplicationContext());

        TransferUtilityOptions transferUtilityOptions = new TransferUtilityOptions();
        // Runs one transfer at a time and sets the service check interval to 30 * 1000 = 30000 ms.
        transferUtilityOptions.setTransferThreadPoolSize(1);
        transferUtilityOptions.setTransferServiceCheckTimeInterval(30 * 1000);

        TransferUtility transferUtility =
                TransferUtility.builder()
                        .context(getApplicationContext())
                        .s3Client(s3Client)
                        .transferUtilityOptions(transferUtilityOptions)
                        .defaultBucket(bucket)
                        .build();

        TransferObserver uploadObserver =
                transferUtility.upload(
                        getProductionOrDevelopment() + "/" + key,
                        profileImage);

        // Any state change hides the progress bar, including the first move to IN_PROGRESS. Only
        // COMPLETED builds the object URL from the bucket and the observer's key and saves it. An
        // error only hides the bar.
        uploadObserver.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                pbLoad.setVisibility(View.GONE);

                if (TransferState.COMPLETED == state) {
                    String amazonUrl = s3Client.getResourceUrl(bucket, uploadObserver.getKey());
                    saveDisplayImage(amazonUrl);
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

            }

            @Override
            public void onError(int id, Exception ex) {
                pbLoad.setVisibility(View.GONE);
            }


        });

        if (TransferState.COMPLETED == uploadObserver.getState()) {
        }
    }

    /**
     * Stores displayUrl as the conversation's picture on the backend. A toast confirms when the
     * body reports success 1, and a network failure shows a retry toast.
     */
    private void saveDisplayImage(String displayUrl) {

        ApiService apiService = new RetroClient().getApiService(this);
        Call<SuccessResponse> call = apiService.updateDisplayPictureOfConversation(conversation_id, displayUrl);
        call.enqueue(new Callback<SuccessResponse>() {
            @Override
            public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getSuccess() == 1) {
                    Utility.showToast(context, "Image uploaded successfully");

                }
            }

            @Override
            public void onFailure(Call<SuccessResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Try after some time", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Queries the media store DATA column for contentUri and returns the first row's value, which
     * is null when that column is empty. The cursor is closed in finally, even when the query or
     * the column lookup throws.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
