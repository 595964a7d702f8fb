/*
 * Receives push messages, shows each data message as a system notification, and logs the user out
 * when the payload reports a login from another device. For that logout path it reads the stored
 * role, fetches the role's batches from the backend, and unsubscribes from the batch, institute
 * and user topics named with a "production" or "development" prefix. It then calls the logout
 * endpoint, and on success it clears the stored preferences and opens the number-login screen. The
 * unsubscribe and logout methods share the fields that getSharedPreferencesData fills, and each
 * refreshes them before using apiService. The remaining methods build notifications on the
 * "INGENIUM" channel or the numbered channel, and doInBackground fetches an image synchronously.
 */
package com.gardanex.ingenium.yourcoaching.Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityIntroduction;
import com.gardanex.ingenium.yourcoaching.Activity.Model.BatchList;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.View.ActivityLoginByNumber;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Channel id used only by sendNotification, which switches its builder to this id on Android O
     * and later.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    /**
     * These fields are shared by the unsubscribe and logout methods. apiService and the five
     * strings below are unset until getSharedPreferencesData runs, which is why each of those
     * methods calls it before its request.
     */
    RetroClient retroClient = new RetroClient();
    ApiService apiService;
    String role_role_id,client_user_id,client_client_id,ProductionOrDevelopment,token;

    private static final String default_notification_channel_id = "default" ;

    private static int count;

    public MyFirebaseMessagingService(){

    }

    /**
     * Handles both the foreground display and the logout trigger; the role-specific methods it
     * calls are asynchronous and return at once.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Map<String, String> data = remoteMessage.getData();
            String clickAction = remoteMessage.getNotification() != null ? remoteMessage.getNotification().getClickAction() : null;
            // String.valueOf turns a missing key into the text "null", so the comparisons below
            // never dereference a null.
            String notification_type=String.valueOf(data.get("notification_type"));
            String notificationTokenId=String.valueOf(data.get("token"));

            SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
            // When no token is stored, the default is the literal "token". On such a device any
            // login_notification whose token differs from that text triggers the logout path.
            String token=sharedPreferences.getString("token","token");
            String client_role=sharedPreferences.getString("role_role_id","role_role_id");

            Log.d("Payload", data.toString());

            // Every data message is shown, including the login notice itself, and this happens
            // before the logout check.
            displayNotificationTesting(data);

            // A login from another device: drop this device's subscriptions and log out
            if (notification_type.equalsIgnoreCase("login_notification") && !notificationTokenId.equalsIgnoreCase(token)){
                // Roles are matched as exact strings such as "1.0". Any other stored value,
                // including the key-name default after preferences were cleared, falls to default
                // and neither unsubscribes nor logs out.
                switch (client_role){
                    case "1.0":
                        unsubscribeStudentForNotifications(
                                getApplicationContext());
                        break;
                    case "2.0":
                        unsubscribeParentForNotifications(
                                getApplicationContext());
                        break;
                    case "3.0":
                        unsubscribeTeacherForNotifications(
                                getApplicationContext());
                        break;
                    case "4.0":
                        unsubscribeAdminForNotifications(
                                getApplicationContext());
                        break;
                    default:

                        break;

                }

            }
        }

    }

    /**
     * Creates the API client for the given context and copies the session values from the "Mydata"
     * preferences into the shared fields.
     */
    public void getSharedPreferencesData (Context mContext){

        apiService = retroClient.getApiService(mContext);

        SharedPreferences sharedPreferences = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        // Each default is the key name itself. ProductionOrDevelopment's default matches neither
        // "Production" nor "Development", so in that case every topic call below is skipped, but
        // logout still runs.
        role_role_id=sharedPreferences.getString("role_role_id", "role_role_id");
        client_user_id=sharedPreferences.getString("client_user_id", "client_user_id");
        client_client_id=sharedPreferences.getString("client_client_id", "client_client_id");
        ProductionOrDevelopment=sharedPreferences.getString("production_or_development", "production_or_development");
        token=sharedPreferences.getString("token", "token");

    }



    /**
     * Removes the student's batch, institute and user topic subscriptions, then hands off to
     * openLoginActivity for the server logout.
     */
    public void unsubscribeStudentForNotifications(Context mContext)
    {
        getSharedPreferencesData(mContext);
        apiService.getBatchesOfStudent(client_user_id)
                .enqueue(new Callback<BatchList>() {
                    @Override
                    public void onResponse(Call<BatchList> call, Response<BatchList> response) {
                        // A null body is treated as an empty list, so only the institute and user
                        // topics are removed and logout still proceeds.
                        ArrayList<Map> resultArray = response.body() != null ? response.body().getResult() : new ArrayList<>();
                        String client_batch_id = "";
                        for (int i = 0; i < resultArray.size(); i++) {
                            Map<String, Object> map = (Map<String, Object>) resultArray.get(i);
                            // The cast requires a Double. A stored 12 becomes "12.0", giving the
                            // topic "productionbatch12.0", and a missing id becomes "null". Any
                            // non-Double value throws inside the callback, which ends the loop
                            // before the logout call.
                            client_batch_id = String.valueOf((Double) map.get("client_batch_id"));
                            if (ProductionOrDevelopment.equals("Production")){
                                FirebaseMessaging.getInstance().unsubscribeFromTopic("productionbatch" + client_batch_id);
                            }else if (ProductionOrDevelopment.equals("Development")){
                                FirebaseMessaging.getInstance().unsubscribeFromTopic("developmentbatch" + client_batch_id);
                            }

                        }

                        // Topic names are the mode prefix plus the raw id string. With
                        // client_client_id "7", for example, the institute topic is
                        // "productioninstitute7".
                        if (ProductionOrDevelopment.equals("Production")){
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("productioninstitute" + client_client_id);
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("productionuser" + client_user_id);
                        }else if (ProductionOrDevelopment.equals("Development")){
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("developmentinstitute" + client_client_id);
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("developmentuser" + client_user_id);
                        }
                        // Logout is only reached from onResponse. onFailure is empty, so after a
                        // failed request the device keeps its topics and stored session.
                        openLoginActivity(mContext);



                    }

                    @Override
                    public void onFailure(Call<BatchList> call, Throwable t) {

                    }
                });

    }



    /**
     * For this role no topics are removed; it goes straight to the server logout.
     */
    public void unsubscribeParentForNotifications(Context mContext)
    {

        openLoginActivity(mContext);
    }

    /**
     * Follows the student flow, but fetches batches from the teacher endpoint, which also takes
     * the stored token.
     */
    public void unsubscribeTeacherForNotifications(Context mContext)
    {
        getSharedPreferencesData(mContext);
        apiService.getBatchesOfTeacher(client_user_id,token)
                .enqueue(new Callback<BatchList>() {
                    @Override
                    public void onResponse(Call<BatchList> call, Response<BatchList> response) {
                        // As in the student path, a null body still leads to institute and user
                        // unsubscription and then logout.
                        ArrayList<Map> resultArray = response.body() != null ? response.body().getResult() : new ArrayList<>();
                        String client_batch_id = "";
                        for (int i = 0; i < resultArray.size(); i++) {
                            Map<String, Object> map = (Map<String, Object>) resultArray.get(i);
                            client_batch_id = String.valueOf((Double) map.get("client_batch_id"));
                            if (ProductionOrDevelopment.equals("Production")){
                                FirebaseMessaging.getInstance().unsubscribeFromTopic("productionbatch" + client_batch_id);
                            }else if (ProductionOrDevelopment.equals("Development")){
                                FirebaseMessaging.getInstance().unsubscribeFromTopic("developmentbatch" + client_batch_id);
                            }

                        }

                        if (ProductionOrDevelopment.equals("Production")){
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("productioninstitute" + client_client_id);
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("productionuser" + client_user_id);
                        }else if (ProductionOrDevelopment.equals("Development")){
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("developmentinstitute" + client_client_id);
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("developmentuser" + client_user_id);
                        }
                        openLoginActivity(mContext);



                    }

                    @Override
                    public void onFailure(Call<BatchList> call, Throwable t) {

                    }
                });
    }

    /**
     * Follows the same flow using every batch of the institute, looked up by client_client_id. The
     * response type differs, but its result list is read the same way.
     */
    public void unsubscribeAdminForNotifications(Context mContext)
    {
        getSharedPreferencesData(mContext);
        apiService.getAllBatchesOfCoaching(client_client_id)
                .enqueue(new Callback<ClassSubjectResponse>() {
                    @Override
                    public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                        ArrayList<Map> resultArray = response.body() != null ? response.body().getResult() : new ArrayList<>();
                        String client_batch_id = "";
                        for (int i = 0; i < resultArray.size(); i++) {
                            Map<String, Object> map = (Map<String, Object>) resultArray.get(i);
                            // Same Double cast as the other roles. A value such as 3 becomes "3.0"
                            // in the topic name.
                            client_batch_id = String.valueOf((Double) map.get("client_batch_id"));
                            if (ProductionOrDevelopment.equals("Production")){
                                FirebaseMessaging.getInstance().unsubscribeFromTopic("productionbatch" + client_batch_id);
                            }else if (ProductionOrDevelopment.equals("Development")){
                                FirebaseMessaging.getInstance().unsubscribeFromTopic("developmentbatch" + client_batch_id);
                            }

                        }

                        if (ProductionOrDevelopment.equals("Production")){
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("productioninstitute" + client_client_id);
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("productionuser" + client_user_id);
                        }else if (ProductionOrDevelopment.equals("Development")){
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("developmentinstitute" + client_client_id);
                            FirebaseMessaging.getInstance().unsubscribeFromTopic("developmentuser" + client_user_id);
                        }
                        openLoginActivity(mContext);
                    }

                    @Override
                    public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * Calls the server logout with the stored user id and token. Only a response whose success
     * field is 1 clears the session and moves to the login screen.
     */
    public void openLoginActivity(Context mContext)
    {
        getSharedPreferencesData(mContext);
        apiService.logoutUser(client_user_id,token)
                .enqueue(new Callback<SignUpAfterOtpResponse>() {
                    @Override
                    public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                        // A null body, an error status or any other success value leaves the
                        // stored session in place and shows nothing.
                        if(response.body() != null && response.body().getSuccess()==1) {
                            SharedPreferences settings = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
                            // commit writes synchronously and removes every key in "Mydata",
                            // including token and role, before the login screen starts.
                            settings.edit().clear().commit();

                            Intent intent = new Intent(mContext.getApplicationContext(),ActivityLoginByNumber.class);
                            // NEW_TASK is required because mContext here is a service or
                            // application context, not an activity. CLEAR_TASK drops the existing
                            // activity stack, so Back cannot return to signed-in screens.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);

                            mContext.startActivity(intent);
                        }
                    }

                    @Override
                    public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * Builds an expandable big-text notification from the payload's title and body, which opens
     * ActivityIntroduction when tapped.
     */
    public void displayNotification(Map<String, String> result ) {

        Bitmap bitmap = BitmapFactory.decodeResource(getApplication().getResources(),
                R.drawable.app_icon);

        NotificationCompat.Builder notificationBuilder;

            notificationBuilder = new NotificationCompat.Builder(this,"INGENIUM")
                    .setSmallIcon(R.drawable.ic_notifications_black_24dp)
                    .setContentTitle(result.get("title"))
                    .setContentText(result.get("body"))
                    .setLargeIcon(bitmap)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(result.get("body")))
                    .setAutoCancel(true)
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    .setVibrate(new long[]{500, 500});



        // From Android O, a notification posted to a channel that does not exist is not shown, so
        // the "INGENIUM" channel is created before notify. Creating an existing channel again does
        // not reset the user's settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel("INGENIUM", "Notifications", importance);
            notificationChannel.setDescription("This channel is for all the notifications regarding this app");
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Intent intent = new Intent(this, ActivityIntroduction.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_ONE_SHOT means the PendingIntent can be sent only once.
        notificationBuilder.setContentIntent(PendingIntent.getActivity(this,0,intent,PendingIntent.FLAG_ONE_SHOT));
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The id is the current time in milliseconds truncated to int, so notifications posted in
        // different milliseconds stack instead of replacing each other.
        notificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());

    }

    /**
     * Posts a notification with fixed title and text, ignoring both parameters. It opens
     * ActivityIntroduction as a launcher entry, reusing an existing top instance.
     */
    private void sendNotification(String title, String messageBody) {
        Intent intent = new Intent(getApplicationContext(), ActivityIntroduction.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_MAIN);intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0 /* Request code */, intent,
                0);

        // This local shadows the field of the same name and value. The builder starts on "default"
        // but is moved to NOTIFICATION_CHANNEL_ID below on Android O and later.
        String default_notification_channel_id = "default" ;
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(getApplicationContext(), default_notification_channel_id )
                        .setSmallIcon(R.drawable.ic_launcher_foreground)
                        .setContentTitle("Test")
                        .setContentIntent(pendingIntent).setStyle(new NotificationCompat.InboxStyle())
                        .setContentText("Hello! This is my first push notification");

        NotificationManager notificationManager = (NotificationManager)

                getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){

            // Below Android O the channel id set on the builder is ignored, so "default" only
            // matters there as an unused label.
            NotificationChannel notificationChannel = new NotificationChannel( NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH );
            notificationBuilder.setChannelId( NOTIFICATION_CHANNEL_ID );
            notificationManager.createNotificationChannel(notificationChannel);

        }

        notificationManager.notify((int)System.currentTimeMillis(), notificationBuilder.build());
    }

    /**
     * Builds a notification whose tap opens ActivityIntroduction through a back stack with its
     * declared parents, carrying "type" and "fromWhere" extras.
     */
    public void showLocalNotification(Map<String, String> mData) {
        Intent mIntent = new Intent(getApplicationContext(), ActivityIntroduction.class);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntentWithParentStack(mIntent);
        mIntent.putExtra("type", mData.get("type"));
        mIntent.putExtra("fromWhere", "notification");

        int requestID = (int) System.currentTimeMillis();
        // Request code 0 with FLAG_UPDATE_CURRENT means every call updates one shared
        // PendingIntent, so all earlier notifications open with the extras of the latest call.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager;

        if (Build.VERSION.SDK_INT >= 26) {

            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel notificationChannel = new NotificationChannel("INGENIUM", "Notifications", importance);
            notificationChannel.setDescription("This channel is for all the notifications regarding this app");

            notificationManager.createNotificationChannel(notificationChannel);


        } else {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        }

        Bitmap bitmap = BitmapFactory.decodeResource(getApplication().getResources(),
                R.drawable.app_icon);

        // The channel is set explicitly because this builder constructor takes none. The same
        // PendingIntent is also the delete intent, so dismissing the notification fires it as
        // well.
        Notification mNotification = new NotificationCompat.Builder(this)
                .setTicker(mData.get("title"))
                .setContentTitle(mData.get("title"))
                .setContentText(mData.get("body"))
                .setSmallIcon(R.drawable.app_icon)
                .setLargeIcon(bitmap)
                .setColor(getResources().getColor(R.color.colorPrimary))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setVibrate(new long[]{500, 500})
                .setDeleteIntent(pendingIntent)
                .setChannelId("INGENIUM")
                .build();

        // The tag plus the time-based id form the notification's key; cancelling it later needs
        // both values.
        notificationManager.notify("INGENIUM", (int) System.currentTimeMillis(), mNotification);
    }

    /**
     * The display path onMessageReceived uses. A tap starts ActivityIntroduction in a fresh task,
     * passing the payload's "type" and "fromWhere" set to "notification".
     */
    public void displayNotificationTesting(Map<String, String> result ) {

        long tsLong = System.currentTimeMillis();

        Bitmap bitmap = BitmapFactory.decodeResource(getApplication().getResources(),
                R.drawable.app_icon);

        Intent intent = new Intent(this, ActivityIntroduction.class);
        // NEW_TASK together with CLEAR_TASK replaces any running task of the app, so the
        // introduction screen becomes the only activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("fromWhere", "notification");
        intent.putExtra("type", result.get("type"));
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, whose "type" extra is overwritten by the newest message.
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this,"INGENIUM")
                        .setSmallIcon(R.drawable.ic_notifications_black_24dp)
                        .setContentTitle(result.get("title"))
                        .setContentText(result.get("body"))
                        .setLargeIcon(bitmap)
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setContentIntent(pIntent)
                        .setAutoCancel(true)
                        .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                        .setVibrate(new long[]{500, 500});

        // The channel must exist before notify on Android O and later, or the notification is not
        // displayed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel("INGENIUM", "Notifications", importance);
            notificationChannel.setDescription("This channel is for all the notifications regarding this app");
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // The millisecond-based id keeps each message as its own notification entry.
        notificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());


    }

    /**
     * Downloads and decodes an image on the calling thread, so it blocks until the connection
     * finishes.
     */
    public Bitmap doInBackground(String imageUrl) {
        Bitmap bitmap = null;
        try {
            // Download Image from URL
            java.net.URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();

            InputStream input = connection.getInputStream();

            // decodeStream returns null when the bytes are not a decodable image.
            bitmap = BitmapFactory.decodeStream(input);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();

        }
        // Returns null for a bad URL, a network error or undecodable data, because the exceptions
        // are only printed.
        return bitmap;
    }
}
