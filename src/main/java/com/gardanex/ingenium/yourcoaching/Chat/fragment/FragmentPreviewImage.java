/*
 * Shows picked image files in a horizontally paging preview, lets the user crop any one of them,
 * then uploads each file to an S3 bucket and announces it as a chat message over the shared
 * socket. onViewCreated starts an asynchronous fetch of the bucket configuration and builds the
 * adapter. The adapter calls back into onImageItemClick, onImageItemClickSend and
 * onImageItemClickClose. A crop result comes back through onActivityResult and replaces the file
 * at the index stored in pos. Each finished upload goes to sendMessage, which hands a local
 * MessageArray to the listener and emits to the socket. Once the acknowledgements equal the file
 * count, the fragment clears the back stack. Sending needs the configuration map to have arrived
 * first.
 */
package com.gardanex.ingenium.yourcoaching.Chat.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.Chat.activity.ActivityChatList;
import com.gardanex.ingenium.yourcoaching.Chat.adapter.PreviewImageAdapter;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Helper.Socket1;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.local.AttachmentModel;
import com.gardanex.ingenium.yourcoaching.Model.response.conversation.AttachmentsArray;
import com.gardanex.ingenium.yourcoaching.Model.response.conversation.MessageArray;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.PreviewImg;
import com.gardanex.ingenium.yourcoaching.interfaces.SendDataToFragmentListener;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import io.socket.client.Ack;
import io.socket.emitter.Emitter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentPreviewImage extends BaseFragment implements PreviewImg {

    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back
     * into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    @BindView(R.id.rvImage)
    RecyclerView rvImage;
    @BindView(R.id.pbLoad)
    ProgressBar pbLoad;
    @BindView(R.id.ivBack)
    ImageButton ivBack;
    /**
     * Files under preview, kept by index alongside messageList and fileNameList. onActivityResult
     * swaps cropped copies in at the same index, so all three lists keep the same length.
     */
    private ArrayList<File> fileList;
    private String clientId;
    private Context mContext;
    private ArrayList<String> fileNameList;
    private ArrayList<String> messageList;
    private PreviewImageAdapter previewImageAdapter;
    /**
     * Backend result from getAwsCredentials. It stays null until that response arrives. uploadToS3
     * reads bucket_name, key, secret, region and three numeric strings from it.
     */
    private Map awsCredentialsWithBucketConfig;
    /**
     * Kept in a field so onDestroyView can unregister the exact listener instance registered in
     * onViewCreated.
     */
    private Emitter.Listener onSocketConnected;


    private String client_user_id;
    private String conversation_id;
    /**
     * Index of the image last opened for cropping. onActivityResult replaces fileList at this
     * index.
     */
    private int pos;
    /**
     * Socket acknowledgements received so far. sendMessage compares it with fileList.size() to
     * decide when to close.
     */
    private int count = 0;

    public FragmentPreviewImage() {
        // Required empty public constructor
    }

    /**
     * Stores references to the caller's lists rather than copies. A fragment rebuilt through the
     * empty constructor has a null fileList, which onViewCreated checks for.
     */
    public FragmentPreviewImage(ArrayList<File> fileList, String clientId, String conversation_id, Context mContext, SendDataToFragmentListener dataListener, ArrayList<String> fileNameList) {
        this.fileList = fileList;
        this.clientId = clientId;
        this.conversation_id = conversation_id;
        this.mContext = mContext;
        this.dataListener = dataListener;
        this.fileNameList = fileNameList;
    }

    private   SendDataToFragmentListener dataListener;

    /**
     * Builds an instance with no files, so onViewCreated pops it at once because fileList is null.
     */
    public static FragmentPreviewImage newInstance(String param1, String param2) {
        FragmentPreviewImage fragment = new FragmentPreviewImage();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preview_image, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (fileList == null) {
            // recreated by the system without the pictures it was given: it closes, and the chat shows again
            getFragmentManager().popBackStack();
            return;
        }
        messageList = new ArrayList<>();

        // The request runs asynchronously. Its result reaches awsCredentialsWithBucketConfig some
        // time after this method returns.
        getAwsCredentials();
        // When the "Mydata" preferences have no entry, the id falls back to the literal text
        // "client_user_id".
        client_user_id = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE).getString("client_user_id", "client_user_id");
        // One empty caption per file, so caption i and file i share an index when
        // onImageItemClickSend reads messageList.get(i).
        for (int i = 0; i < fileList.size(); i++) {
            messageList.add("");
        }
        rvImage.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // The snap helper makes the horizontal list settle on exactly one image after each swipe.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(rvImage);
        previewImageAdapter = new PreviewImageAdapter(mContext, fileList, messageList);
        rvImage.setAdapter(previewImageAdapter);
        // Registers this fragment as the PreviewImg callback, so the adapter's crop, send and
        // close actions reach the onImageItem methods below.
        previewImageAdapter.setClickListener(this);

        if (ActivityChatList.socket != null) {
            // Each time the server emits "socket-connected", the user is announced again and the
            // conversation rejoined. args[0] is cast but not used further.
            ActivityChatList.socket.on("socket-connected", onSocketConnected = new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    Log.e("---->", args.toString());
                    JSONObject data;
                    data = (JSONObject) args[0];
                    connectSocket();
                    joinChat();
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        ActivityChatList.offListener("socket-connected", onSocketConnected);
        super.onDestroyView();
    }

    private ProgressDialog dialog;
    /**
     * Creates a new non-cancelable dialog and overwrites the field. It is skipped when the
     * activity is gone or finishing, so hideProgress may then find nothing to dismiss.
     */
    public void showProgress() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            dialog = new ProgressDialog(mContext);
            dialog.setMessage("Uploading...Do not go back.");
            dialog.setCancelable(false);
            dialog.show();

        }
    }

    /**
     * Dismisses only a dialog that is showing. It is called from several places (per-file errors,
     * the first completed upload), so repeated calls do nothing after the first.
     */
    public void hideProgress() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();

        }

    }


    @OnClick(R.id.ivBack)
    public void onClick(View view) {
        if (view.getId() == R.id.ivBack) {
            // With no back-stack entries the activity finishes. Otherwise every entry is popped,
            // including the first, which empties the stack.
            if (getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0) {
                getActivity().finish();
            } else {
                getActivity().getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
    }


    /*
     * This method is used to fetch aws credentials from server.
     * */

    private void getAwsCredentials() {
        // Only called when the network is reachable. Offline, a toast is shown and the map stays
        // null.
        if(Utility.isNetworkConnectedSimple(mContext)) {
            Call<SignUpResponse> call = new RetroClient().getApiService(mContext).getAwsCredentialsWithBucketConfiguration();
            call.enqueue(new Callback<SignUpResponse>() {
                @Override
                public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                    // The map is stored only when the HTTP call succeeded and both the body and
                    // its result are non-null.
                    if (response.body() != null && response.isSuccessful() && response.body().getResult() != null) {
                        awsCredentialsWithBucketConfig = response.body().getResult();
                    } else {
                        Utility.showToast(mContext, "Error in fetching AWS credentials.");

                    }
                }

                @Override
                public void onFailure(Call<SignUpResponse> call, Throwable t) {

                }
            });
        }
        else{
            Utility.showToast(mContext,mContext.getResources().getString(R.string.network_error_generic_msg));
        }

    }



    /**
     * Builds an S3 client from the fetched map and starts one upload. The object key is the value
     * of getProductionOrDevelopment, then "/", then clientId + client_user_id + timestamp + pos +
     * extension, with ':', '/', '|', '?', '<' and '>' stripped. For example, clientId "c1", user
     * "u7", timestamp T, pos 2 and ".jpg" give "c1u7T2.jpg". Putting pos in the name keeps files
     * from one batch distinct within the same second.
     */
    public void uploadToS3(final File file, final String type, String extension, final String message, final String fileNameOriginal, int pos) {
        AWSMobileClient.getInstance().initialize(mContext).execute();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        StringTokenizer tokens = new StringTokenizer(file.getName(), ".");
        String first = tokens.nextToken();
        final String uploadingFileName = (clientId + client_user_id + timeStamp + pos + extension).replace(":", "").replace("/", "").replace("|", "").replace("?", "").replace("<", "").replace(">", "").replace("/'", "");

        String bucket_name = (String) awsCredentialsWithBucketConfig.get("bucket_name");
        String accesskey = (String) awsCredentialsWithBucketConfig.get("key");
        String secretkey = (String) awsCredentialsWithBucketConfig.get("secret");
        String region = (String) awsCredentialsWithBucketConfig.get("region");
        // The three numeric settings arrive as strings. A missing one throws NullPointerException
        // and a non-numeric one throws NumberFormatException. onImageItemClickSend catches both
        // and shows an "Error in uploading" toast.
        int max_error_retry = Integer.parseInt((String) Objects.requireNonNull(awsCredentialsWithBucketConfig.get("max_error_retry")));
        int connection_timeout = Integer.parseInt((String) Objects.requireNonNull(awsCredentialsWithBucketConfig.get("connection_timeout")));
        int socket_timeout = Integer.parseInt((String) Objects.requireNonNull(awsCredentialsWithBucketConfig.get("socket_timeout")));
        ClientConfiguration clientConfiguration = new ClientConfiguration();
        clientConfiguration.setMaxErrorRetry(max_error_retry);
        clientConfiguration.setConnectionTimeout(connection_timeout);
        clientConfiguration.setSocketTimeout(socket_timeout);
        AWSCredentials awsCredentials = new BasicAWSCredentials(accesskey, secretkey);
        final AmazonS3Client s3Client = new AmazonS3Client(awsCredentials, clientConfiguration);
        s3Client.setRegion(Region.getRegion(Regions.fromName(region)));
        com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity.setS3Endpoint(s3Client);
        com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler.getInstance(mContext.getApplicationContext());
        TransferUtilityOptions options = new TransferUtilityOptions();
        // A single transfer thread makes queued uploads run one at a time. The service check
        // interval is 30000 ms.
        options.setTransferThreadPoolSize(1);
        options.setTransferServiceCheckTimeInterval(30000);
        TransferUtility transferUtility = TransferUtility.builder()
                .context(mContext)
                .s3Client(s3Client)
                .transferUtilityOptions(options)
                .defaultBucket(bucket_name)
                .build();
        final TransferObserver uploadObserver = transferUtility.upload(getProductionOrDevelopment() + "/" + uploadingFileName, file);  //file is of type File

        uploadObserver.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int i, TransferState transferState) {
                // Only the COMPLETED state builds the attachment and sends the message. Failures
                // arrive through onError, which only hides the dialog.
                if (TransferState.COMPLETED == transferState) {
                    // The public URL is derived from the bucket name and the key the observer
                    // reports.
                    String file_url = s3Client.getResourceUrl(bucket_name, uploadObserver.getKey());
                    ArrayList<AttachmentModel> fileUrls = new ArrayList<>();
                    AttachmentModel fileUrl = new AttachmentModel();
                    fileUrl.setFileName(fileNameOriginal);
                    fileUrl.setFileType(type);
                    fileUrl.setFileUrl(file_url);
                    fileUrls.add(fileUrl);
                    sendMessage(fileUrls, message);

                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

            }

            @Override
            public void onError(int id, Exception ex) {
                hideProgress();
            }

        });

        // Checked right after the upload starts, when the transfer has usually not completed. On
        // success the dialog is normally hidden by sendMessage.
        if (TransferState.COMPLETED == uploadObserver.getState()) {
            hideProgress();

        }

    }



    /**
     * Refreshes the shared connected flag. If the socket is down, it is replaced with
     * Socket1.getInstance() and connected. Then the user is announced with "user-connected", and
     * any exception is printed and swallowed.
     */
    private void connectSocket() {
        try {
            ActivityChatList.isSocketConnected = ActivityChatList.socket.connected();
            if (!ActivityChatList.isSocketConnected) {
                ActivityChatList.socket = Socket1.getInstance();
                ActivityChatList.socket.connect();
            }
            JSONObject jsonObject = new JSONObject();
            try {
                // Strips ".0" from the stored id, so "42.0" becomes "42" before it is sent.
                jsonObject.put("client_user_id", client_user_id.replace(".0", ""));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (ActivityChatList.socket != null) {
                ActivityChatList.socket.emit("user-connected", jsonObject);

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Emits "join" with the user id (".0" stripped, as in connectSocket) and the conversation id,
     * tying this socket to the conversation.
     */
    private void joinChat() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("client_user_id", client_user_id.replace(".0", ""));
            jsonObject.put("conversation_id", conversation_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (ActivityChatList.socket != null) {
            ActivityChatList.socket.emit("join", jsonObject);

        }
    }


    /**
     * Builds two forms of the same message: a JSON object for the socket and a MessageArray for
     * the local listener. The listener is told before the emit, so the chat can show the message
     * without waiting for the server.
     */
    private void sendMessage(ArrayList<AttachmentModel> list, String message) {
        JSONObject object = new JSONObject();
        try {
            object.put("sender_id", client_user_id);
            object.put("text", message);
            object.put("type", "message");
            object.put("title", "");
            object.put("conversation_id", conversation_id);
            object.put("primary_chat_id", "");
            object.put("client_id", clientId);
            JSONArray attachmentArray = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                JSONObject object1 = new JSONObject();
                object1.put("name", list.get(i).getFileName());
                object1.put("type", list.get(i).getFileType());
                object1.put("url", list.get(i).getFileUrl());
                attachmentArray.put(object1);
            }
            object.put("attachments_array", attachmentArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        final MessageArray messageArray = new MessageArray();
        messageArray.setText(message);
        messageArray.setClientUserClientUserId(client_user_id);
        messageArray.setType("message");
        List<AttachmentsArray> attachmentsArray = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            AttachmentsArray ar1 = new AttachmentsArray();
            ar1.setFileUrl(list.get(i).getFileUrl());
            ar1.setFileType(list.get(i).getFileType());
            ar1.setFileName(list.get(i).getFileName());
            attachmentsArray.add(ar1);
        }
        messageArray.setAttachmentsArray(attachmentsArray);
        // Hides the dialog on the first completed upload, even when other files in the batch are
        // still transferring.
        hideProgress();
        if (dataListener != null) {
            dataListener.onDataSend(messageArray);
        }


        if (ActivityChatList.socket != null) {

            ActivityChatList.socket.emit("sendMessage", object, new Ack() {
                @Override
                public void call(Object... args) {
                    // The ack payload's second element is expected to be a JSONObject. It is
                    // printed, and its chat_id is read.
                    JSONObject data = (JSONObject) args[1];
                    System.out.println(data.toString());
                    data.optInt("chat_id");
                    if (getActivity() != null) {
                        // count is changed only on the UI thread, so acks arriving from socket
                        // threads don't interleave their increments.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                count++;
                                    // With three files, the third ack brings count to 3 and pops
                                    // every back-stack entry, returning to the chat. Uploads that
                                    // never complete keep count below the total, and the fragment
                                    // stays open.
                                    if (count == fileList.size()) {
                                         getActivity().getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                    }

                            }
                        });

                    }


                }
            });

        }

    }

    @Override
    public void onImageItemClick(final int position, final File fileList) {
        pos=position;
        CropImage.activity(FileProvider.getUriForFile(mContext, mContext.getPackageName(), fileList))
                .setCropShape(CropImageView.CropShape.RECTANGLE)
                .setAutoZoomEnabled(true)
                .start(getActivity());

}

    @Override
    public void onImageItemClickClose() {

            // Closing goes through the activity's back handling rather than popping this fragment
            // directly.
            getActivity().onBackPressed();

    }


    /**
     * Copies the URI's bytes into dest in 1024-byte chunks until read returns zero or less.
     * Exceptions inside the loop are printed rather than thrown, so a copy that fails partway can
     * leave a partial file without the caller seeing an error.
     */
    private void copyFileStream(File dest, Uri uri, Context context)
            throws IOException {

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
     * Keeps only the last path segment of name, then requires the canonical result to sit directly
     * under baseDir. "../x/pic.jpg" becomes baseDir/pic.jpg and passes. ".." stays "..", resolves
     * to the parent directory, fails the prefix check and throws.
     */
    private File resolveInside(File baseDir, String name) throws IOException {
        File target = new File(baseDir, new File(name).getName());
        String basePath = baseDir.getCanonicalPath();
        if (!target.getCanonicalPath().startsWith(basePath + File.separator)) {
            throw new IOException("Invalid file name: " + name);
        }
        return target;
    }



    @Override
    public void onImageItemClickSend(final ArrayList<String> messageList) {
        showProgress();
        for (int i = 0; i < fileList.size(); i++) {
            final File file = fileList.get(i);
            String extension = this.fileList.get(i).getAbsolutePath().substring(this.fileList.get(i).getAbsolutePath().lastIndexOf("."));
            // Connectivity is checked for each file. When offline, a toast appears for that file
            // and no upload starts for it.
            if(Utility.isNetworkConnectedSimple(mContext)) {
                // Uses the flag connectSocket last stored. When it is false, the socket is
                // reconnected and the conversation rejoined before uploading, and the upload
                // starts either way.
                if (ActivityChatList.isSocketConnected) {
                    try {
                        uploadToS3(file, "image", extension, messageList.get(i), fileNameList.get(i), i);
                    } catch (Exception e) {
                        hideProgress();
                        e.printStackTrace();
                        Toast.makeText(mContext, "Error in uploading", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    connectSocket();
                    joinChat();
                    try {
                        uploadToS3(file, "image", extension, messageList.get(i), fileNameList.get(i), i);
                    } catch (Exception e) {
                        hideProgress();
                        e.printStackTrace();
                        Toast.makeText(mContext, "Error in uploading", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            else{
                Utility.showToast(mContext,mContext.getResources().getString(R.string.network_error_generic_msg));

            }
        }
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                String filenameResult="";
                String filesizeResult = "";

                String mimeType = mContext.getContentResolver().getType(resultUri);
                // When the resolver reports no MIME type, the name is the last segment of the URI
                // path, or empty when the URI has no path.
                if (mimeType == null) {
                    String path = resultUri.getPath();
                    if (path == null) {
                        filenameResult = "";
                    } else {
                        File file = new File(path);
                        filenameResult = file.getName();
                    }
                } else {
                    Uri returnUri = resultUri;
                    // Queries the content URI for its display name and size, and reads them from
                    // the first row.
                    Cursor returnCursor = mContext.getContentResolver().query(returnUri, null, null, null, null);
                    int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                    returnCursor.moveToFirst();

                    filenameResult = returnCursor.getString(nameIndex);

                    filesizeResult = Long.toString(returnCursor.getLong(sizeIndex));
                }
                File mediaStorageDir  = mContext.getExternalFilesDir(null);
                String mediaStorage = mContext.getExternalFilesDir(null).toString();

                    try {
                        // resolveInside throws on a name that escapes the directory. The catch
                        // below then leaves fileList unchanged.
                        File returnFile1 = resolveInside(mediaStorageDir, filenameResult);
                        copyFileStream(returnFile1, resultUri, mContext);
                        String imagePath = returnFile1.getPath();
                        File file = new File(imagePath);
                        String extension = imagePath.substring(imagePath.lastIndexOf("."));
                        // Removing and then inserting at pos keeps the list length and the other
                        // files' order the same, so captions and names stay aligned by index.
                        fileList.remove(pos);
                        fileList.add(pos,file);
                        previewImageAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        }
        }
    }
