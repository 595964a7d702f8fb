/*
 * Lets the signed-in user edit their profile fields and replace their profile picture, starting
 * from values cached in the "Mydata" shared preferences. init reads those preferences into fields,
 * fills the form and attaches the click listeners. onClick then opens a birthdate picker, starts
 * the camera or gallery, or sends the edited fields to the backend and saves them back to
 * preferences on success. A picked or captured picture returns through onActivityResult, is
 * compressed, and drives a chain of calls: bucket credentials, then a server timestamp, then an S3
 * upload, then a backend call that stores the resulting URL. The photoFile field carries the image
 * from captureImage to onActivityResult, and one progressDialog is shared by the text update and
 * the picture upload.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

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
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.Helper.BirthdateDialog;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.Service.AnalyticsApplication;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import id.zelory.compressor.Compressor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Objects;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All clicks arrive at onClick, which switches on the view id of the birthdate field, the
 * birthdate card, the camera icon, the profile image and the update button.
 */
public class ActivityEditProfile extends BaseActivity implements View.OnClickListener {
    CardView cv_birthdate;
    RadioButton rb_male;
    RadioButton rb_female;
    EditText et_mobile_number, et_first_name, et_last_name,
            et_username, et_birthdate, et_mail_id, et_address;
    Button button_update_profile;
    /**
     * init loads these values from preferences. The radio listener also rewrites gender, and the
     * update call sends it. user_id identifies the user in every API call, and client_user_id
     * becomes part of the S3 object key.
     */
    String first_name, last_name, gender, contact, username, birthdate, email, address, profile_image, user_id, client_user_id;
    CircleImageView iv_profile_image;
    ImageView iv_camera;
    byte[] thumb_byte;
    ProgressDialog progressDialog;
    /**
     * Request codes for startActivityForResult. onActivityResult treats REQUEST_IMAGE_GET as a
     * gallery pick and any other code as a camera capture.
     */
    static final int REQUEST_IMAGE_GET = 0;
    static final int REQUEST_IMAGE_CAPTURE = 1;
    private static int GALLERY_PICK = 1;
    RetroClient retroClient = new RetroClient();
    ApiService apiService;
    String mCurrentPhotoPath;
    /**
     * Holds the image between the intent that produces it and onActivityResult, where it is
     * compressed and uploaded. It is a field because the result arrives in a later callback.
     */
    File photoFile = null;
    Tracker mTracker;
    String SECRET, KEY;

    /**
     * Reads the cached profile, fills the form, connects the listeners and sends the analytics
     * screen view. onCreate calls it once, after the layout is set, because every findViewById
     * below needs the inflated views.
     */
    public void init() {
        apiService = retroClient.getApiService(this);
        // Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) getApplicationContext();
        mTracker = application.getDefaultTracker();

        // Set screen name.
        mTracker.setScreenName("Edit profile Screen");

        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // The form shows only values from this private store, and the update and upload callbacks
        // write back to the same file and keys.
        SharedPreferences settings = getSharedPreferences("Mydata", Context.MODE_PRIVATE);

        // A missing key falls back to the key name itself. With an empty store the first-name
        // field shows the text first_name, and gender becomes "gender", which matches neither
        // radio button. Birthdate, email and address fall back to an empty string instead.
        client_user_id = settings.getString("client_user_id", "client_user_id");
        first_name = settings.getString("first_name", "first_name");

        last_name = settings.getString("last_name", "last_name");
        contact = settings.getString("contact", "contact");
        username = settings.getString("username", "username");
        user_id = settings.getString("user_id", "user_id");
        gender = settings.getString("gender", "gender");
        birthdate = settings.getString("birthdate", "");
        email = settings.getString("email", "");
        address = settings.getString("address", "");
        profile_image = settings.getString("profile_image", "profile_image");

        iv_profile_image = findViewById(R.id.iv_profile_image);
        iv_camera = findViewById(R.id.iv_camera);
        et_username = findViewById(R.id.et_username);
        et_mobile_number = findViewById(R.id.et_mobile_number);
        et_birthdate = findViewById(R.id.et_birthdate);
        et_last_name = findViewById(R.id.et_last_name);
        et_first_name = findViewById(R.id.et_first_name);
        et_mail_id = findViewById(R.id.et_mail_id);
        et_address = findViewById(R.id.et_address);
        cv_birthdate = findViewById(R.id.cv_birthdate);

        button_update_profile = findViewById(R.id.button_update_profile);
        RadioGroup radioGroup = findViewById(R.id.radio_group);
        rb_male = findViewById(R.id.rb_male);
        rb_female = findViewById(R.id.rb_female);

        // Only the two known ids change gender, so it keeps the stored value until one of the
        // buttons is checked.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.rb_male) {
                    gender = "Male";
                }
                if (checkedId == R.id.rb_female) {
                    gender = "Female";
                }

            }
        });

        et_mobile_number.setText(contact);
        et_username.setText(username);
        et_first_name.setText(first_name);
        et_last_name.setText(last_name);
        et_address.setText(address);
        et_birthdate.setText(birthdate);
        et_mail_id.setText(email);

        // The listener is already attached, so checking a button here also fires it and writes the
        // same value back into gender.
        if (gender.equals("Male")) {
            rb_male.setChecked(true);

        } else if (gender.equals("Female")) {
            rb_female.setChecked(true);
        }

        et_birthdate.setOnClickListener(this);
        cv_birthdate.setOnClickListener(this);
        button_update_profile.setOnClickListener(this);
        iv_profile_image.setOnClickListener(this);
        iv_camera.setOnClickListener(this);

        // This one non-cancelable dialog is reused for the text update message and the upload
        // percentage messages.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        // The default profile_image value is a non-empty string, so Picasso is still asked to load
        // it and shows the profile_male drawable on error. Any exception thrown by the load call
        // is only logged.
        try {
            if (profile_image != null && !profile_image.equalsIgnoreCase(""))
                PicassoProvider.get().load(profile_image).placeholder(R.drawable.profile_male).error(R.drawable.profile_male).into(iv_profile_image);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        init();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Hides the soft keyboard if some view already holds focus once the screen is built.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home (up) item finishes the activity. onBackPressed is then called for every item,
        // and returning true marks the event as handled.
        if (id == android.R.id.home) {
            finish();
        }

        onBackPressed();

        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_birthdate:
                // The birthdate field and the card around it both open the same dialog, bound to
                // et_birthdate, which receives the picked date.
                View view2 = findViewById(R.id.et_birthdate);
                BirthdateDialog mBirthdateDialog = new BirthdateDialog(view2);
                mBirthdateDialog.show(getSupportFragmentManager().beginTransaction(), "DatePicker");
                break;

            case R.id.cv_birthdate:
                View view3 = findViewById(R.id.et_birthdate);
                BirthdateDialog mBirthdateDialog2 = new BirthdateDialog(view3);
                mBirthdateDialog2.show(getSupportFragmentManager().beginTransaction(), "DatePicker");
                break;

            case R.id.iv_camera:
                captureImage();
                break;

            case R.id.iv_profile_image:
                attachImage();
                break;

            case R.id.button_update_profile:
                // The analytics event is sent before validation, so a click with an empty first
                // name is still counted.
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Profile")
                        .setAction("Update profile clicked")
                        .build());
                // Every value is trimmed. Only the first name is required, so the other fields may
                // be sent empty.
                String FirstName = et_first_name.getText().toString().trim();
                String LastName = et_last_name.getText().toString().trim();
                String Birthdate = et_birthdate.getText().toString().trim();
                String MailId = et_mail_id.getText().toString().trim();
                String Address = et_address.getText().toString().trim();

                // A first name made only of spaces trims to "" and stops here, before the dialog
                // is shown or any request is made.
                if (TextUtils.isEmpty(FirstName)) {
                    Toast.makeText(this, "Please enter first name", Toast.LENGTH_SHORT).show();
                    return;
                }

                progressDialog.setMessage("Updating profile...");
                progressDialog.show();

                // gender is the current field value, set by the radio listener or loaded from
                // preferences, and user_id selects the record to change.
                apiService.editProfile(FirstName, LastName, gender, Birthdate, MailId, Address, user_id).enqueue(new Callback<ClassSubjectResponse>() {
                    @Override
                    public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                        // A missing body or a success value other than 1 counts as failure, and in
                        // that case the preferences are left untouched.
                        if (response.body() == null || response.body().getSuccess() != 1d) {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Update failed", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Preferences are written only after the server confirms the change, so
                        // the next init shows the saved values. commit writes synchronously,
                        // before the toast appears.
                        SharedPreferences settings = getSharedPreferences("Mydata", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();

                        editor.putString("first_name", FirstName);
                        editor.putString("last_name", LastName);
                        editor.putString("gender", gender);
                        editor.putString("birthdate", Birthdate);
                        editor.putString("email", MailId);
                        editor.putString("address", Address);
                        editor.commit();
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Updated", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Update failed", Toast.LENGTH_SHORT).show();
                    }
                });
        }
    }

    /**
     * Saves the bitmap into the device MediaStore under the title "Title" and parses the path
     * string the platform returns into a Uri.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Reads the file path from the MediaStore DATA column of the first row a content URI query
     * returns. onActivityResult uses the two-argument overload instead.
     */
    public String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        return cursor.getString(idx);
    }

    /**
     * Wraps a string as a multipart form-data part for Retrofit multipart requests.
     */
    public RequestBody createPartFromString(String descriptionString) {
        return RequestBody.create(MultipartBody.FORM, descriptionString);
    }

    /**
     * Opens the gallery picker when read-storage permission is already held. Otherwise this method
     * only requests the permission and does not reach the picker.
     */
    public void attachImage() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                    123);
        } else {

            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // The picked image's URI comes back to onActivityResult under REQUEST_IMAGE_GET.
            startActivityForResult(intent, REQUEST_IMAGE_GET);
        }
    }

    /**
     * When camera permission is held, starts a camera app that writes a full-size photo into a new
     * app file. Without the permission, only the permission request is made.
     */
    public void captureImage() {

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.CAMERA},
                    125);
        } else {

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Proceeds only when some installed app can handle the capture intent.
            if (intent.resolveActivity(getPackageManager()) != null) {

                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                }
                if (photoFile != null) {
                    // FileProvider exposes photoFile through the provider registered under the
                    // app's package name, and EXTRA_OUTPUT tells the camera app to write there.
                    // The image therefore lands in photoFile, which onActivityResult reads.
                    Uri photoURI = FileProvider.getUriForFile(this, getApplicationContext().getPackageName(), photoFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
                }
            }
        }
    }

    /**
     * Creates an empty, uniquely named file in the app's external Pictures folder. The name is
     * JPEG_, the current time as yyyyMMdd_HHmmss and an underscore, then random digits added by
     * createTempFile, then .jpg. The absolute path is also kept in mCurrentPhotoPath.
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

        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled or failed pick or capture is ignored entirely.
        if (resultCode == RESULT_OK) {
            Bitmap myBitmap = null;

            if (requestCode==REQUEST_IMAGE_GET) {
                // A gallery pick is turned into a file path through the MediaStore, so the
                // compressor can work on a File and photoFile points at the picked image.
                String path = getRealPathFromURI(this, data.getData());
                myBitmap = BitmapFactory.decodeFile(path);
                photoFile = new File(path);

                try {
                    // The first decode is replaced by a decode of the compressed copy. If
                    // compression throws, the first decode is kept.
                    myBitmap = BitmapFactory.decodeFile(new Compressor(this).compressToFile(photoFile).getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            else {
                try {
                    // For camera captures, photoFile already holds the photo the camera app wrote.
                    myBitmap = BitmapFactory.decodeFile(new Compressor(this).compressToFile(photoFile).getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            ImageView imageView = new ImageView(this);

            imageView.setPadding(10, 20, 10, 20);

            int imageHeight = 700;
            float imageWeight = 0.6f;

            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight, imageWeight);
            imageView.setLayoutParams(imageParams);
            imageView.setImageBitmap(myBitmap);
            try {

                // Compresses again to get the file that is actually uploaded. An IOException here
                // stops everything before any network call and shows an error toast.
                final File compressedImageFile = new Compressor(this).compressToFile(photoFile);
                final Bitmap finalBitmap = myBitmap;
                // The chain starts by fetching the bucket credentials, and the result map goes to
                // uploadToS3. The header image shows the new bitmap as soon as the credentials
                // arrive, before the upload has finished.
                apiService.getAwsCredentialsWithBucketConfiguration().enqueue(new Callback<SignUpResponse>() {
                    @Override
                    public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                        if (response.body() == null) {
                            Toast.makeText(getApplicationContext(), "Error in uploading", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Map credentialsData = response.body().getResult();
                        uploadToS3(compressedImageFile, credentialsData);

                        iv_profile_image.setImageBitmap(finalBitmap);
                    }

                    @Override
                    public void onFailure(Call<SignUpResponse> call, Throwable t) {

                    }
                });
            }
            catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Error in uploading", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * The two-argument variant, used for gallery picks. It asks only for the DATA column, throws
     * if that column is absent, and closes the cursor in finally on every path.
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
     * Uploads the file to S3 under a key built from a server timestamp, then registers the
     * resulting URL with the backend. The map must hold bucket_name, key, secret and region, plus
     * max_error_retry, connection_timeout and socket_timeout as integer strings. A missing value
     * among those last three throws NullPointerException, and a non-integer one throws
     * NumberFormatException.
     */
    public void uploadToS3(final File uploadFile, Map awsCredentialsWithBucketConfig) {


        // The upload waits for this call, so the object key uses the server's time value rather
        // than the device clock.
        apiService.getTimeStamp().enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                if (response.body().getSuccess() == 1d) {
                    // time_stamp arrives as a Double and becomes text through Double.toString. For
                    // example, 42.0 becomes "42.0", and values of ten million or more use exponent
                    // form, so 12345678.0 becomes "1.2345678E7".
                    String timestamp = ((Double) response.body().getResult().get("time_stamp")).toString();

                    uploadFile.getName();
                    // Initialises the AWS mobile client with the application context before the S3
                    // client and the transfer utility are built.
                    AWSMobileClient.getInstance().initialize(getApplicationContext()).execute();

                    final String bucketName = (String) awsCredentialsWithBucketConfig.get("bucket_name");

                    String key = (String) awsCredentialsWithBucketConfig.get("key");
                    String secret = (String) awsCredentialsWithBucketConfig.get("secret");
                    String region = (String) awsCredentialsWithBucketConfig.get("region");
                    int max_error_retry = Integer.parseInt((String) Objects.requireNonNull(awsCredentialsWithBucketConfig.get("max_error_retry")));
                    int connection_timeout = Integer.parseInt((String) Objects.requireNonNull(awsCredentialsWithBucketConfig.get("connection_timeout")));
                    int socket_timeout = Integer.parseInt((String) Objects.requireNonNull(awsCredentialsWithBucketConfig.get("socket_timeout")));

                    // Retry count and timeouts come straight from the server config. For example,
                    // max_error_retry "3" gives setMaxErrorRetry(3), and the two timeouts are set
                    // in milliseconds.
                    ClientConfiguration clientConfig = new ClientConfiguration();
                    clientConfig.setMaxErrorRetry(max_error_retry);
                    clientConfig.setConnectionTimeout(connection_timeout);
                    clientConfig.setSocketTimeout(socket_timeout);

                    // Builds the S3 client from the server-supplied key pair and region name, then
                    // passes it to setS3Endpoint from the base activity before any transfer uses
                    // it.
                    BasicAWSCredentials credentials = new BasicAWSCredentials(key, secret);
                    final AmazonS3Client s3Client = new AmazonS3Client(credentials, clientConfig);
                    s3Client.setRegion(Region.getRegion(Regions.fromName(region)));
                    setS3Endpoint(s3Client);

                    // Uses one transfer thread, and the transfer service checks state every 30 *
                    // 1000 = 30000 ms.
                    TransferUtilityOptions transferUtilityOptions = new TransferUtilityOptions();
                    transferUtilityOptions.setTransferThreadPoolSize(1);
                    transferUtilityOptions.setTransferServiceCheckTimeInterval(30 * 1000);

                    // The object key is the getProductionOrDevelopment prefix, then Profile, the
                    // client user id and the timestamp. For example, with client_user_id 42 and
                    // timestamp "7.0" the key ends in /Profile/42/7.0. The bucket comes from the
                    // config map.
                    final TransferObserver uploadObserver = TransferUtility.builder()
                            .context(getApplicationContext())
                            .s3Client(s3Client)
                            .transferUtilityOptions(transferUtilityOptions)
                            .defaultBucket(bucketName)
                            .build().upload(getProductionOrDevelopment() + "/Profile/" + client_user_id + "/" + timestamp, uploadFile);

                    // Attach a listener to the observer to get state update and progress notifications
                    uploadObserver.setTransferListener(new TransferListener() {

                        @Override
                        public void onStateChanged(int id, TransferState state) {
                            // Only COMPLETED is acted on; every other state reported here is
                            // ignored.
                            if (TransferState.COMPLETED == state) {

                                // Handle a completed upload.
                                String url = s3Client.getResourceUrl(bucketName, uploadObserver.getKey());

                                // The public URL built from the bucket and key is sent to the
                                // backend, and it is displayed and saved only when the backend
                                // reports success.
                                apiService.editProfilePicture(user_id, url).enqueue(new Callback<ClassSubjectResponse>() {
                                    @Override
                                    public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                                        if (response.body() != null && response.body().getSuccess() == 1d) {
                                            try {
                                                // Skips both the memory and network caches, so the
                                                // new picture is fetched fresh even if this URL was
                                                // loaded before.
                                                if (url != null && !url.equalsIgnoreCase(""))
                                                    PicassoProvider.get().load(url).placeholder(R.drawable.profile_male).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).error(R.drawable.profile_male).into(iv_profile_image);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            progressDialog.dismiss();

                                            Toast.makeText(getApplicationContext(), "Profile picture updated", Toast.LENGTH_SHORT).show();
                                            // Storing the URL lets the next init load the new
                                            // picture.
                                            SharedPreferences settings = getSharedPreferences("Mydata", Context.MODE_PRIVATE);
                                            SharedPreferences.Editor editor = settings.edit();

                                            editor.putString("profile_image", url);
                                            editor.commit();
                                        } else {
                                            // A missing body or a success other than 1 closes the
                                            // dialog and shows an error, and the preferences keep
                                            // the old URL.
                                            progressDialog.dismiss();
                                            Toast.makeText(getApplicationContext(), "Error in uploading", Toast.LENGTH_SHORT).show();
                                        }


                                    }

                                    @Override
                                    public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

                                    }
                                });
                            }
                        }

                        @Override
                        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                            // The byte counts are converted to a whole percentage. For example,
                            // 512000 of 2048000 bytes gives 0.25 * 100 = 25, shown as "Uploaded
                            // 25%". With 0 of 0 bytes the float division gives NaN, and the int
                            // cast turns that into 0.
                            int percentageStatus = (int) ((float) bytesCurrent / bytesTotal * 100);
                            progressDialog.setMessage("Uploaded " + percentageStatus + "%");
                            // show keeps the shared dialog visible for the whole transfer, even if
                            // the text update dismissed it earlier.
                            progressDialog.show();

                        }

                        @Override
                        public void onError(int id, Exception ex) {
                            // Closes the shared dialog and reports failure. The header image keeps
                            // the bitmap that was set when the credentials arrived.
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Error in uploading", Toast.LENGTH_SHORT).show();
                        }

                    });

                    uploadObserver.getState();
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

            }
        });


    }
}
