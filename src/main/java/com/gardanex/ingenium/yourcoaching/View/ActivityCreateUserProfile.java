/*
 * Runs the profile step of sign-up. It collects first name, last name and email, lets the user
 * pick and square-crop a profile photo, uploads the photo to S3, then moves on to OTP
 * verification. A tap on the photo or camera icon opens the gallery picker. The result returns
 * through onActivityResult, goes to the cropper, and the cropped file is copied into app storage.
 * That copy then passes through two chained backend calls: getAwsCredentials fetches the bucket
 * settings and uploadToS3 fetches a server timestamp before the transfer starts. The upload
 * listener stores the image URL in the url field, which the send button later passes to
 * ActivityVerifyOtp, so url is null if no upload has completed.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentials;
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
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.provider.PicassoProvider;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen state lives in fields shared across callbacks. photoURI is set before the camera launches
 * and read when its result returns. url is written by the upload listener and read by the send
 * button. progressDialog is shown by upload progress and dismissed on completion or error.
 */
@SuppressLint("SetTextI18n")
public class ActivityCreateUserProfile extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the most recently constructed instance, assigned in the constructor. Because it is
     * static, it stays reachable from outside this class after the screen is created.
     */
    public static Activity fa;

    private Context mContext;
    EditTextCustomClass et_first_name, et_last_name, et_email;
    TextView tv_et_first_name_hint, tv_et_last_name_hint, tv_et_email_hint, send_otp_tv, tv_error_first_name, tv_error_last_name, tv_error_email;
    ApiService apiService;

    String mobile, client_id, country_code, SECRET, KEY;
    RetroClient retroClient = new RetroClient();

    CircleImageView profile_image;
    ImageView iv_camera;
    /**
     * Request codes that onActivityResult uses to tell a camera result (1) from a gallery pick
     * (0). Crop results arrive under the cropper library's own request code.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    static final int REQUEST_IMAGE_GET = 0;
    String mCurrentPhotoPath;
    AppCompatTextView add_photo_tv;
    File photoFile = null;
    private Uri photoURI = null;
    /**
     * Absolute path of the cropped copy inside the app's external files directory, set once that
     * copy succeeds in onActivityResult.
     */
    private String filePath = "";
    ProgressDialog progressDialog;
    /**
     * Stays null until an upload reaches COMPLETED. It is then forwarded unchanged as the
     * profile_image extra.
     */
    String url;

    public ActivityCreateUserProfile() {
        fa = this;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitvity_create_user_profile);
        // Views only exist after setContentView, so init must run after it.
        init();
    }

    @SuppressLint("ClickableViewAccessibility")
    public void init() {
        mContext = this;

        et_first_name = findViewById(R.id.et_first_name);

        et_last_name = findViewById(R.id.et_last_name);

        et_email = findViewById(R.id.et_email);

        tv_et_first_name_hint = findViewById(R.id.tv_et_first_name_hint);
        tv_et_last_name_hint = findViewById(R.id.tv_et_last_name_hint);
        tv_et_email_hint = findViewById(R.id.tv_et_email_hint);

        tv_error_first_name = findViewById(R.id.tv_error_first_name);
        tv_error_last_name = findViewById(R.id.tv_error_last_name);
        tv_error_email = findViewById(R.id.tv_error_email);

        add_photo_tv = findViewById(R.id.add_photo_tv);
        Utility.showSoftKeyboard(mContext,et_first_name);
        send_otp_tv = findViewById(R.id.send_otp_tv);
        // The client id and the mobile and country_code extras are read once here. They are reused
        // later for the OTP request, the next screen's extras and the S3 object key.
        client_id = getClientId();
        mobile = getIntent().getStringExtra("mobile");
        country_code = getIntent().getStringExtra("country_code");

        profile_image = findViewById(R.id.profile_image);
        iv_camera = findViewById(R.id.iv_camera);
        iv_camera.setOnClickListener(this);
        profile_image.setOnClickListener(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        send_otp_tv.setOnClickListener(this);

        // The same text looked up by getActivity for each key serves as the field hint, the
        // floating label text, and the label passed to setEditTextHintAspects. All three therefore
        // show the same wording.
        et_first_name.setHint(getActivity("first_name"));
        et_last_name.setHint(getActivity("last_name"));
        et_email.setHint(getActivity("email"));
        tv_et_first_name_hint.setText(getActivity("first_name"));
        tv_et_last_name_hint.setText(getActivity("last_name"));
        tv_et_email_hint.setText(getActivity("email"));


        setEditTextHintAspects(et_first_name, getActivity("first_name"), tv_et_first_name_hint);
        setEditTextHintAspects(et_last_name, getActivity("last_name"), tv_et_last_name_hint);
        setEditTextHintAspects(et_email, getActivity("email"), tv_et_email_hint);


        TextView tv_help_us_know_you_better = findViewById(R.id.tv_help_us_know_you_better);
        tv_help_us_know_you_better.setText(getActivity("help_us_know_you_better"));
        TextView tv_profile_picture = findViewById(R.id.tv_profile_picture);
        tv_profile_picture.setText(getActivity("profile_picture_description"));
        add_photo_tv.setText(getActivity("add_photo"));
        send_otp_tv.setText(getActivity("send_otp"));
    }

    /**
     * Launches the gallery picker only when storage read permission is already granted. The first
     * branch just asks for it (request code 123) and returns without opening the picker.
     */
    public void attachImage() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
        } else {
            Intent i = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(i, REQUEST_IMAGE_GET);
        }
    }

    /**
     * Camera path. It asks for permission (request code 125) if needed. Otherwise it checks that
     * some app can handle the capture intent, creates a target file, and passes a FileProvider URI
     * so the camera writes the full-size photo there. If createImageFile throws, photoFile stays
     * null and nothing is launched.
     */
    public void captureImage() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 125);
        } else {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {

                }

                if (photoFile != null) {
                    // The FileProvider authority used here is the package name itself, so the
                    // manifest's provider must declare that same authority.
                    photoURI = FileProvider.getUriForFile(this,
                            getApplicationContext().getPackageName(),
                            photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);


                }
            }
        }
    }

    /**
     * Creates a uniquely named empty .jpg in the app's external Pictures directory. The name is
     * "JPEG_" plus a yyyyMMdd_HHmmss stamp and an underscore, and createTempFile appends its own
     * random digits before ".jpg". It also records the absolute path in mCurrentPhotoPath.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName,
                ".jpg",
                storageDir);

        mCurrentPhotoPath = image.getAbsolutePath();

        return image;
    }

    @SuppressLint("WrongThread")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any cancelled or failed result, from the camera, the gallery or the cropper, is ignored
        // entirely.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_IMAGE_CAPTURE) {
                // For camera results the photo is read from photoURI and not from data, because
                // with EXTRA_OUTPUT the camera writes into that file. Both sources open the
                // cropper locked to a 1:1 square, whose result comes back here under
                // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                CropImage.activity(photoURI).setFixAspectRatio(true)
                        .setCropShape(CropImageView.CropShape.RECTANGLE)
                        .setAspectRatio(1, 1)
                        .setAutoZoomEnabled(true)
                        .start(this);


            } else if (requestCode == REQUEST_IMAGE_GET) {

                // A gallery pick delivers the chosen image's content URI in data.getData().
                CropImage.activity(data.getData())
                        .setFixAspectRatio(true)
                        .setCropShape(CropImageView.CropShape.RECTANGLE)
                        .setAspectRatio(1, 1)
                        .setAutoZoomEnabled(true)
                        .start(this);
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                    String filename;
                    String filePathIS;
                    // A null MIME type is taken as a plain file URI, so the name is the last path
                    // segment. For example, a path ending in "/cropped.jpg" gives "cropped.jpg".
                    // Otherwise the provider is queried for its display name column.
                    if (getContentResolver().getType(resultUri) == null) {
                        String uriString = resultUri.getPath();
                        if (uriString != null) {
                            filename = new File(uriString).getName();
                        } else {
                            filename = "";
                        }
                    } else {

                        Uri resDataIS = resultUri;
                        Cursor returnCursorIS =
                                getContentResolver().query(resDataIS, null, null, null, null);
                        int nameIndexIS = returnCursorIS.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        int sizeIndexIS = returnCursorIS.getColumnIndex(OpenableColumns.SIZE);
                        returnCursorIS.moveToFirst();
                        filename = returnCursorIS.getString(nameIndexIS);
                        String fileSizeIS = Long.toString(returnCursorIS.getLong(sizeIndexIS));
                    }
                    getExternalFilesDir(null);
                    // The copy goes to the root of the app's external files directory under the
                    // same file name, for example "<files dir>/cropped.jpg".
                    filePathIS = getExternalFilesDir(null).toString();
                    try {
                        copyFileStream(new File(filePathIS + "/" + filename), resultUri, this);
                        filePathIS = filePathIS + "/" + filename;
                        filePath = filePathIS;
                        File file_IS = new File(filePathIS);

                        // Takes the extension from the last dot, so "cropped.jpg" gives ".jpg". A
                        // name with no dot makes substring(-1) throw, and the catch below logs it
                        // and skips the upload.
                        String s = filePath.substring(filePath.lastIndexOf("."));
                        getAwsCredentials(file_IS, s);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * First link of the upload chain. Without a network connection it only shows a toast. With
     * one, it requests bucket settings and hands the result map to uploadToS3. A response with no
     * body ends the chain silently.
     */
    private void getAwsCredentials(final File file_IS, final String ss) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            new RetroClient().getApiService(this).getAwsCredentialsWithBucketConfiguration().enqueue(new Callback<SignUpResponse>() {
                @Override
                public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                    if (response.body() == null) {
                        return;
                    }
                    Map<String, Object> result = response.body().getResult();

                    try {
                        // The try here only covers enqueuing the timestamp request. Errors raised
                        // later inside uploadToS3's own callback are not caught by it.
                        uploadToS3(file_IS, result);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("error is", e.toString());
                        Toast.makeText(getApplicationContext(), "Error in uploading", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<SignUpResponse> call, Throwable t) {

                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }

    }

    /**
     * Copies everything readable from the URI into dest in 1 KB chunks. The loop ends when read
     * returns 0 or -1. Exceptions thrown while copying are printed, not rethrown, and both streams
     * are closed in finally.
     */
    private void copyFileStream(File dest, Uri uri, Context context) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = context.getContentResolver().openInputStream(uri);
            os = new FileOutputStream(dest);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            is.close();
            os.close();
        }
    }

    /**
     * Resolves a media content URI to the DATA column value of its first row.
     * getColumnIndexOrThrow throws if the provider has no such column, and the cursor is closed on
     * every path.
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



    /**
     * Second link of the chain. It fetches a server timestamp and continues only when success
     * equals 1.0. The timestamp becomes the last part of the object key, so each upload for one
     * mobile number gets a distinct key.
     */
    public void uploadToS3(final File file_IS, Map<String, Object> awsCredentials) {
        new RetroClient().getApiService(this).getTimeStamp().enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                if (response.body() != null && response.body().getSuccess().doubleValue() == 1.0) {
                    // The timestamp arrives as a Double and is formatted with Double.toString. For
                    // example, 1500.0 gives "1500.0", while values of 10^7 or more use E notation,
                    // such as "1.0E7".
                    String time_stamp = ((Double) response.body().getResult().get("time_stamp")).toString();
                    String name_is1 = file_IS.getName();
                    AWSMobileClient.getInstance().initialize(getApplicationContext()).execute();

                    final String bucket = (String) awsCredentials.get("bucket_name");
                    String key = (String) awsCredentials.get("key");
                    String secret = (String) awsCredentials.get("secret");
                    String region = (String) awsCredentials.get("region");
                    // Retry and timeout settings arrive as strings and are parsed to ints. A
                    // missing entry throws NullPointerException and a non-numeric one throws
                    // NumberFormatException, both inside this callback.
                    int maxErrorRetry = Integer.parseInt((String) Objects.requireNonNull(awsCredentials.get("max_error_retry")));
                    int connectionTimeout = Integer.parseInt((String) Objects.requireNonNull(awsCredentials.get("connection_timeout")));
                    int socketTimeout = Integer.parseInt((String) Objects.requireNonNull(awsCredentials.get("socket_timeout")));

                    ClientConfiguration clientConfiguration = new ClientConfiguration();
                    clientConfiguration.setMaxErrorRetry(maxErrorRetry);
                    clientConfiguration.setConnectionTimeout(connectionTimeout);
                    clientConfiguration.setSocketTimeout(socketTimeout);

                    AWSCredentials credentials = new BasicAWSCredentials(key, secret);
                    final AmazonS3Client amazonS3Client = new AmazonS3Client(credentials, clientConfiguration);
                    // Regions.fromName needs the exact region identifier string sent by the
                    // backend and throws on an unknown value.
                    amazonS3Client.setRegion(Region.getRegion(Regions.fromName(region)));

                    TransferUtilityOptions transferUtilityOptions = new TransferUtilityOptions();
                    // Uses a single transfer thread, and the transfer service checks its state
                    // every 30 * 1000 ms, that is 30 seconds.
                    transferUtilityOptions.setTransferThreadPoolSize(1);
                    transferUtilityOptions.setTransferServiceCheckTimeInterval(30 * 1000);


                    // The object key is the environment prefix, "/Profile/", the mobile number,
                    // then the timestamp. For example, "<prefix>/Profile/5550100/1500.0".
                    final TransferObserver upload_IS = TransferUtility.builder()
                            .context(getApplicationContext())
                            .s3Client(amazonS3Client)
                            .transferUtilityOptions(transferUtilityOptions)
                            .defaultBucket(bucket)
                            .build()
                            .upload(getProductionOrDevelopment() + "/Profile/" + mobile + "/" + time_stamp, file_IS);
                    Log.d("ssss", "pppp");
                    upload_IS.setTransferListener(new TransferListener() {
                        @Override
                        public void onStateChanged(int id, TransferState state) {
                            if (TransferState.COMPLETED == state) {

                                // The public URL is built from the bucket and key, and stored in
                                // url for the send button.
                                url = amazonS3Client.getResourceUrl(bucket, upload_IS.getKey());
                                Log.d("image url is", url);
                                try {
                                    if (url != null && !url.equalsIgnoreCase("")) {
                                        // Both caches are bypassed because the image for this
                                        // profile may have just changed, so a cached copy could
                                        // show an older picture.
                                        PicassoProvider.get().load(url)
                                                .placeholder(R.drawable.profile_male)
                                                .memoryPolicy(MemoryPolicy.NO_CACHE)
                                                .networkPolicy(NetworkPolicy.NO_CACHE)
                                                .error(R.drawable.profile_male)
                                                .into(profile_image);

                                        add_photo_tv.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(), "Profile picture updated", Toast.LENGTH_SHORT).show();
                            } else {
                                Log.d("srii", state.toString());
                            }

                        }

                        @Override
                        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                            // Example: 512 of 2048 bytes gives 25.0, shown as "Uploaded 25%". Zero
                            // of zero bytes gives NaN, which the int cast turns into 0.
                            float percentage_is = (bytesCurrent / (float) bytesTotal) * 100;
                            int percentDone_is = (int) percentage_is;

                            progressDialog.setMessage("Uploaded " + percentDone_is + "%");
                            // show() runs on every progress update. Calling it while the dialog is
                            // already showing leaves it visible, and since the dialog is not
                            // cancelable it stays up until COMPLETED or onError dismisses it.
                            progressDialog.show();
                        }

                        @Override
                        public void onError(int id, Exception ex) {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Profile picture Failure", Toast.LENGTH_SHORT).show();

                        }

                    });
                    TransferState status = TransferState.COMPLETED;
                    status = upload_IS.getState();
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

            }
        });

    }

    /**
     * Returns true when the field has an error. An empty value shows the "error_required" text in
     * red. When is_email is true, fewer than 10 characters shows "must_be_10_digit". A valid field
     * clears the error and colours its label with the accent colour if focused, otherwise grey.
     */
    public boolean checkErrorEditText(String name_is, EditTextCustomClass et,
                                      TextView tv_name_hint, TextView tv_error, Boolean is_email) {
        // The default error text is set on every call so that an earlier "must_be_10_digit"
        // message does not stay on the field.
        tv_error.setText(getActivity("error_required"));

        if (TextUtils.isEmpty(name_is)) {
            et.setHaveError(true);
            tv_name_hint.setTextColor(getResources().getColor(R.color.red));
            tv_error.setVisibility(View.VISIBLE);
            et.refreshDrawableState();

            return true;
        } else if (is_email) {
            if (et.getText().toString().length() < 10) {
                et.setHaveError(true);
                tv_name_hint.setTextColor(getResources().getColor(R.color.red));
                tv_error.setText(getActivity("must_be_10_digit"));
                tv_error.setVisibility(View.VISIBLE);
                et.refreshDrawableState();

                return true;
            } else {
                et.setHaveError(false);
                if (et.hasFocus())
                    tv_name_hint.setTextColor(getAccentColor());
                else
                    tv_name_hint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                tv_error.setVisibility(View.GONE);
                et.refreshDrawableState();

                return false;
            }
        } else {
            et.setHaveError(false);
            if (et.hasFocus())
                tv_name_hint.setTextColor(getAccentColor());
            else
                tv_name_hint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
            tv_error.setVisibility(View.GONE);
            et.refreshDrawableState();

            return false;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Both the camera icon and the photo open the gallery picker. The keyboard is hidden
            // first so it does not cover the picker transition.
            case R.id.iv_camera:
            case R.id.profile_image: {
                Utility.hideKeyboard(this);
                attachImage();
                break;
            }
            case R.id.send_otp_tv: {
                String first_name = et_first_name.getText().toString().trim();
                String last_name = et_last_name.getText().toString().trim();
                String email = et_email.getText().toString().trim();

                Boolean is_error = false;

                // The new check is placed before `|| is_error` so it always runs, even after an
                // earlier field has failed. This way every invalid field shows its error at once.
                // All three calls pass false, so email is only checked for emptiness here.
                is_error = checkErrorEditText(first_name, et_first_name, tv_et_first_name_hint, tv_error_first_name, false) || is_error;
                is_error = checkErrorEditText(last_name, et_last_name, tv_et_last_name_hint, tv_error_last_name, false) || is_error;
                is_error = checkErrorEditText(email, et_email, tv_et_email_hint, tv_error_email, false) || is_error;

                if (!is_error) {
                    // The OTP request is enqueued, and the next screen opens straight away without
                    // waiting for the response. Its result only produces a toast.
                    new RetroClient().getApiService(this).enterNumberAndSendOTPForCRM(mobile, country_code, email, client_id, "").enqueue(new Callback<SignUpResponse>() {
                        @Override
                        public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                            if (response.isSuccessful()) {
                                Toast.makeText(getApplicationContext(), "Otp Sent", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<SignUpResponse> call, Throwable t) {
                            Toast.makeText(getApplicationContext(), "Try after some time", Toast.LENGTH_SHORT).show();
                        }
                    });

                    Intent i = new Intent(ActivityCreateUserProfile.this, ActivityVerifyOtp.class);
                    i.putExtra("first_name", first_name);
                    i.putExtra("last_name", last_name);
                    i.putExtra("mail_id", email);
                    // Carries whatever url holds when the button is tapped: null if no upload has
                    // completed yet.
                    i.putExtra("profile_image", url);
                    i.putExtra("mobile", mobile);
                    i.putExtra("country_code", country_code);
                    // Marks the next screen as reached from the login flow.
                    i.putExtra("from", "login");
                    startActivity(i);
                }
                break;
            }
        }
    }

}
