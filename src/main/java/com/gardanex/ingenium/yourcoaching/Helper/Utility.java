package com.gardanex.ingenium.yourcoaching.Helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.BatchList;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Map;
import java.util.function.Function;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Utility {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isNetworkConnectedSimple(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm == null ? null : cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftKeyboard(Context context, View view) {
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void subscribeStudentForNotifications(Context context) {
        subscribeUserAndInstitute(context);
        batchTopics(context, true, BatchList::getResult, api(context).getBatchesOfStudent(prefs(context).getString("client_user_id", "")));
    }

    public static void subscribeParentForNotifications(Context context) {
        subscribeUserAndInstitute(context);
    }

    public static void subscribeTeacherForNotifications(Context context) {
        subscribeUserAndInstitute(context);
        batchTopics(context, true, BatchList::getResult, api(context).getBatchesOfTeacher(prefs(context).getString("client_user_id", ""), prefs(context).getString("token", "")));
    }

    public static void subscribeAdminForNotifications(Context context) {
        subscribeUserAndInstitute(context);
        batchTopics(context, true, ClassSubjectResponse::getResult, api(context).getAllBatchesOfCoaching(prefs(context).getString("client_client_id", "")));
    }

    // topics as the senders name them: <production|development>user<client_user_id>, ...institute<client_client_id>
    private static void subscribeUserAndInstitute(Context context) {
        FirebaseMessaging.getInstance().subscribeToTopic(topicPrefix(context) + "user" + prefs(context).getString("client_user_id", ""));
        FirebaseMessaging.getInstance().subscribeToTopic(topicPrefix(context) + "institute" + prefs(context).getString("client_client_id", ""));
    }

    // the topics of the user's batches (<production|development>batch<client_batch_id>: notices, homework, videos), as the
    // first commit's MyFirebaseMessagingService.unsubscribe*ForNotifications finds them: the student's, the teacher's or,
    // for an admin, all the institute's
    private static <T> void batchTopics(Context context, boolean subscribe, Function<T, ArrayList<Map>> batches, Call<T> call) {
        String prefix = topicPrefix(context);
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                ArrayList<Map> result = response.body() == null ? null : batches.apply(response.body());
                if (result == null) return;
                for (Map batch : result) {
                    String topic = prefix + "batch" + batch.get("client_batch_id");
                    if (subscribe) FirebaseMessaging.getInstance().subscribeToTopic(topic);
                    else FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
            }
        });
    }

    // production or development, as the senders name the topics
    private static String topicPrefix(Context context) {
        return prefs(context).getString("production_or_development", "Production").toLowerCase();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
    }

    private static ApiService api(Context context) {
        return new RetroClient().getApiService(context);
    }

    private static boolean is_logged_out = false;

    /** Ends the session: the stored login is cleared and the login screen opened in a new task.
     *  forced (the server refused the session): done once for many refused calls, until setIs_logged_out(). */
    public static void logout(Context context, boolean forced) {
        if (forced && is_logged_out) {
            return;
        }
        is_logged_out = true;
        // the UI texts stay: the login screen opened here doesn't load them again, as the launcher does
        prefs(context).edit().clear().putString("activity_map", prefs(context).getString("activity_map", null)).commit();
        android.content.Intent intent = new android.content.Intent(context.getApplicationContext(), com.gardanex.ingenium.yourcoaching.View.ActivityLoginByNumber.class);
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void setIs_logged_out() {
        is_logged_out = false;
    }

    /** Epoch seconds as a date and time in the institute's time zone (prefs "timezone", India by default). */
    public static String getDateCurrentTimeZone(Context context, long timestamp) {
        String zone = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE).getString("timezone", "GMT+05:30");
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("dd MMM yyyy, hh:mm a", java.util.Locale.ENGLISH);
        format.setTimeZone(java.util.TimeZone.getTimeZone(zone));
        return format.format(new java.util.Date(timestamp * 1000L));
    }

    public static void unsubscribeStudentForNotifications(Context context) {
        unsubscribeUserAndInstitute(context);
        batchTopics(context, false, BatchList::getResult, api(context).getBatchesOfStudent(prefs(context).getString("client_user_id", "")));
    }

    public static void unsubscribeParentForNotifications(Context context) {
        unsubscribeUserAndInstitute(context);
    }

    public static void unsubscribeTeacherForNotifications(Context context) {
        unsubscribeUserAndInstitute(context);
        batchTopics(context, false, BatchList::getResult, api(context).getBatchesOfTeacher(prefs(context).getString("client_user_id", ""), prefs(context).getString("token", "")));
    }

    public static void unsubscribeAdminForNotifications(Context context) {
        unsubscribeUserAndInstitute(context);
        batchTopics(context, false, ClassSubjectResponse::getResult, api(context).getAllBatchesOfCoaching(prefs(context).getString("client_client_id", "")));
    }

    // the reverse of subscribeUserAndInstitute, before a logout or a role switch
    private static void unsubscribeUserAndInstitute(Context context) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topicPrefix(context) + "user" + prefs(context).getString("client_user_id", ""));
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topicPrefix(context) + "institute" + prefs(context).getString("client_client_id", ""));
    }

    /** True when this app's process is in the foreground (an activity of it is shown). */
    public static boolean foregrounded() {
        android.app.ActivityManager.RunningAppProcessInfo info = new android.app.ActivityManager.RunningAppProcessInfo();
        android.app.ActivityManager.getMyMemoryState(info);
        return info.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                || info.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }

    /** True when the task on top is not this app's. */
    public static boolean isApplicationSentToBackground(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            return !foregrounded();
        }
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        java.util.List<android.app.ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty() && tasks.get(0).topActivity != null) {
            return !tasks.get(0).topActivity.getPackageName().equals(context.getPackageName());
        }
        return false;
    }

    /** Html.fromHtml, version-aware. */
    public static android.text.Spanned fromHtml(String html) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            return android.text.Html.fromHtml(html, android.text.Html.FROM_HTML_MODE_LEGACY);
        }
        return android.text.Html.fromHtml(html);
    }

    /** The test being attempted (its subjects, questions and the answers so far), kept in prefs; null when absent. */
    public static java.util.ArrayList<com.gardanex.ingenium.yourcoaching.Model.response.questionList.Result> retrieveQAFromGson(Context context) {
        String json = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE).getString(Constant.QA_LIST_DATA, null);
        if (json == null) {
            return null;
        }
        return new com.google.gson.Gson().fromJson(json, new com.google.gson.reflect.TypeToken<java.util.ArrayList<com.gardanex.ingenium.yourcoaching.Model.response.questionList.Result>>() {
        }.getType());
    }

    public static void addQAToGson(Context context, java.util.ArrayList<com.gardanex.ingenium.yourcoaching.Model.response.questionList.Result> list) {
        context.getSharedPreferences("Mydata", Context.MODE_PRIVATE).edit()
                .putString(Constant.QA_LIST_DATA, new com.google.gson.Gson().toJson(list)).commit();
    }

    /** The last submission not yet confirmed by the server; null when absent. */
    public static com.gardanex.ingenium.yourcoaching.Model.local.QuestionModel getQuestionFromGson(Context context) {
        String json = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE).getString(Constant.QUESTION_DATA, null);
        if (json == null) {
            return null;
        }
        return new com.google.gson.Gson().fromJson(json, com.gardanex.ingenium.yourcoaching.Model.local.QuestionModel.class);
    }

    public static void addQuestionToGson(Context context, com.gardanex.ingenium.yourcoaching.Model.local.QuestionModel questionModel) {
        context.getSharedPreferences("Mydata", Context.MODE_PRIVATE).edit()
                .putString(Constant.QUESTION_DATA, new com.google.gson.Gson().toJson(questionModel)).commit();
    }

    /** The signed-in user's client_user_id as stored at login, e.g. "12.0". */
    public static String getClientUserId(Context context) {
        return context.getSharedPreferences("Mydata", Context.MODE_PRIVATE).getString("client_user_id", "");
    }

    /** The date only (Constant.DATE_FORMAT_1) of an epoch-seconds time, in the institute's time zone. */
    public static String getDateZone(Context context, long timestamp) {
        String zone = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE).getString("timezone", "GMT+05:30");
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(Constant.DATE_FORMAT_1, java.util.Locale.ENGLISH);
        format.setTimeZone(java.util.TimeZone.getTimeZone(zone));
        return format.format(new java.util.Date(timestamp * 1000L));
    }

    /** A short vibration, as a tap on an assignment creator card gives. */
    public static void Vibrate(Context context) {
        android.os.Vibrator vibrator = (android.os.Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(50);
        }
    }

    /** Hides the soft keyboard shown for the view. */
    public static void hideKeyboardFrom(android.content.Context context, android.view.View view) {
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** A duration in seconds as "hh:mm:ss" (a course video's length). */
    public static String timeInHMS(Context context, long seconds) {
        return String.format(java.util.Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }

    /** The file path of a content or file Uri or null. */
    public static String getPath(android.content.Context context, android.net.Uri uri) {
        if (uri == null) return null;
        if ("file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
        try (android.database.Cursor cursor = context.getContentResolver().query(uri, new String[]{android.provider.MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(android.provider.MediaStore.MediaColumns.DATA);
                if (index >= 0 && cursor.getString(index) != null) return cursor.getString(index);
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
