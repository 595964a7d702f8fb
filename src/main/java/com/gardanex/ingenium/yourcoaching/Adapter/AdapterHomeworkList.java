/*
 * Binds a RecyclerView list of either homework tests or attachments, chosen by the mode string
 * given to the constructor, and opens the matching screen when a card is tapped. onBindViewHolder
 * fills each card from its map and stores the values the click handler needs in view tags. The
 * name view holds the test id or attachment URL, the created date view holds the test type or
 * attachment type, and the due date view holds the row position. Live tests starting within a day
 * get a CountDownTimer, stored both as the tv_timer tag and in countDownTimers, so that rebinding
 * and detaching can cancel it.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityIntroduction;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityShowAttachment;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.View.ActivityHomeWorkAttempt;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class AdapterHomeworkList extends RecyclerView.Adapter<AdapterHomeworkList.IndexViewHolder> {
    /**
     * Each map is one row, and the keys read depend on the mode. Values are read with hard casts,
     * so a key holding another type throws ClassCastException at bind time. Date fields are
     * strings parsed with Long.parseLong.
     */
    ArrayList<Map> homework_array;
    Context context;
    private LayoutInflater inflater;
    String homeworkOrAttachment;
    /**
     * Read once at construction. The click handler only starts the homework screen when this
     * equals "active", ignoring case.
     */
    String client_status;
    /**
     * Every timer still running, so that onDetachedFromRecyclerView can cancel them all. An entry
     * is removed when its timer finishes or when its holder is rebound.
     */
    private final List<CountDownTimer> countDownTimers = new ArrayList<>();

    public AdapterHomeworkList(Context context, ArrayList<Map> homework_array, String homeworkOrAttachment) {
        this.context = context;
        this.homework_array = homework_array;
        this.homeworkOrAttachment = homeworkOrAttachment;
        inflater = LayoutInflater.from(context);
        // Falls back to the literal "client_status" when nothing is stored. That is not "active",
        // so homework taps are then refused.
        client_status = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE).getString("client_status", "client_status");
    }

    @Override
    public AdapterHomeworkList.IndexViewHolder onCreateViewHolder(ViewGroup parent,
                                                                  int viewType) {
        View view = inflater.inflate(R.layout.card_view_assignment, parent, false);
        AdapterHomeworkList.IndexViewHolder holder = new AdapterHomeworkList.IndexViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(AdapterHomeworkList.IndexViewHolder holder, final int position) {
        // Stops any countdown left on this recycled holder from an earlier row before the card is
        // refilled. Otherwise the old timer would keep writing into this card's text views.
        cancelTimerOf(holder.tv_timer);
        holder.ll_sent_to.setVisibility(View.GONE);
        if (homeworkOrAttachment.equalsIgnoreCase("homework")) {
            String question_name = (String) homework_array.get(position).get("test_name");
            holder.tv_homework_name.setText(question_name);
            // The test id reaches onClick through this tag. The map value must be a Double or the
            // cast throws.
            holder.tv_homework_name.setTag((Double) homework_array.get(position).get("test_id"));
            long created_at = Long.parseLong((String) homework_array.get(position).get("created_at"));
            holder.tv_created_date.setText("Created: " + Utility.getDateCurrentTimeZone(context, created_at));
            String due_date1 = (String) homework_array.get(position).get("due_date");
            Log.d("due_date", due_date1);
            long due_date = Long.parseLong((String) homework_array.get(position).get("due_date"));
            holder.tv_due_date.setText("Due: " + Utility.getDateCurrentTimeZone(context, due_date));
            // The position is kept as a string so onClick can look up language_type for the tapped
            // row.
            holder.tv_due_date.setTag(String.valueOf(position));
            String test_type = (String) homework_array.get(position).get("test_type");
            if (test_type.equalsIgnoreCase("demo test")) {
                holder.tv_feature_name.setText(Html.fromHtml("<font color=#CFEC00>Demo </font> <font color=#000000>Test</font>"));
                holder.iv_feature.setColorFilter(ContextCompat.getColor(context, R.color.demo_test_color), android.graphics.PorterDuff.Mode.SRC_IN);

            } else if (test_type.equalsIgnoreCase("live test")) {
                holder.tv_feature_name.setText(Html.fromHtml("<font color=#FF0000>Live </font> <font color=#000000>Test</font>"));
                holder.iv_feature.setColorFilter(ContextCompat.getColor(context, R.color.live_test_color), android.graphics.PorterDuff.Mode.SRC_IN);
                // due_date is parsed again as a double so it can be compared with current_time.
                // Both are treated as seconds, because the gap is multiplied by 1000 to give the
                // timer its milliseconds.
                Double due_date_double = Double.parseDouble((String) homework_array.get(position).get("due_date"));
                Double current_time = (Double) homework_array.get(position).get("current_time");
                Double test_duration = (Double) homework_array.get(position).get("test_duration");
                Double timer_value = due_date_double - current_time;
                // Only a start less than one day (86400 seconds) away gets a live countdown. For
                // example, due 5000 and current 1400 give 3600, so a 3,600,000 ms timer. A gap of
                // exactly zero passes neither test and falls to the "Starts at" branch.
                if (timer_value < 86400 && timer_value > 0) {
                    holder.tv_timer.setVisibility(View.VISIBLE);
                    long timer_value_long = timer_value.longValue() * 1000;
                    holder.tv_due_date.setText("Starts in ");
                    setCountdownTimerHourAndMinuteAndSecond(timer_value_long, holder.tv_timer, holder.tv_due_date);
                } else if (timer_value < 0) {
                    holder.tv_timer.setVisibility(View.GONE);
                    holder.tv_due_date.setText("Waiting to start...");
                } else {
                    holder.tv_timer.setVisibility(View.GONE);
                    holder.tv_due_date.setText("Starts at " + Utility.getDateCurrentTimeZone(context, due_date));
                }
            } else {
                holder.tv_feature_name.setText(Html.fromHtml("<font color=#2699FB>Homework </font>"));
                holder.iv_feature.setColorFilter(ContextCompat.getColor(context, R.color.homework_color), android.graphics.PorterDuff.Mode.SRC_IN);
            }
            // The test type reaches onClick via this tag and is passed on to the attempt screen.
            holder.tv_created_date.setTag((String) homework_array.get(position).get("test_type"));
        } else if (homeworkOrAttachment.equalsIgnoreCase("attachment")) {
            String question_name = (String) homework_array.get(position).get("attachment_name");
            holder.tv_homework_name.setText(question_name);
            // In attachment mode the name tag carries the URL and the created date tag carries the
            // file type. onClick reads both back and passes them to loadFile.
            holder.tv_homework_name.setTag((String) homework_array.get(position).get("attachment_url"));
            long created_at = Long.parseLong((String) homework_array.get(position).get("created_at"));
            holder.tv_created_date.setText("Created: " + Utility.getDateCurrentTimeZone(context, created_at));
            holder.tv_created_date.setTag((String) homework_array.get(position).get("type"));

            long date = Long.parseLong((String) homework_array.get(position).get("date"));
            holder.tv_due_date.setText("Due: " + Utility.getDateCurrentTimeZone(context, date));
        }

    }


    /**
     * The timer view's tag is the handle to its running CountDownTimer. This cancels that timer,
     * drops it from the list, then clears the tag so a later bind sees no timer. When the tag
     * holds no timer, only the tag is cleared.
     */
    private void cancelTimerOf(TextView timer) {
        Object old_timer = timer.getTag();
        if (old_timer instanceof CountDownTimer) {
            ((CountDownTimer) old_timer).cancel();
            countDownTimers.remove(old_timer);
        }
        timer.setTag(null);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Cancels every timer still running so none keeps ticking into views that are no longer
        // shown.
        for (CountDownTimer countDownTimer : countDownTimers) {
            countDownTimer.cancel();
        }
        countDownTimers.clear();
    }

    /**
     * Starts a countdown of t milliseconds that updates timer every second. At the end it hides
     * the timer and switches the title to the waiting text. Any timer already on this view is
     * cancelled first, so one view never runs two.
     */
    public void setCountdownTimerHourAndMinuteAndSecond(long t, final TextView timer, final TextView due_date_title) {

        cancelTimerOf(timer);
        CountDownTimer countDownTimer = new CountDownTimer(t, 1000) {
            public void onTick(long millisUntilFinished) {

                // Formats the remaining time as hours, minutes and seconds. For example, 3,725,000
                // ms gives 01:02:05.
                String hms = String.format(Locale.getDefault(), "%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished) % 60, TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60, TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);
                timer.setText(hms);//set text
            }

            public void onFinish() {
                countDownTimers.remove(this);
                // Clears the tag only if it still points to this timer. The holder may have been
                // rebound and now own a newer one.
                if (timer.getTag() == this) {
                    timer.setTag(null);
                }
                timer.setVisibility(View.GONE);
                due_date_title.setText("Waiting to start...");

            }

        };
        timer.setTag(countDownTimer);
        countDownTimers.add(countDownTimer);
        countDownTimer.start();
    }

    @Override
    public int getItemCount() {
        return homework_array.size();
    }

    /**
     * Holds one card's views. The whole card layout is the click target.
     */
    public class IndexViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView iv_feature;
        TextView tv_timer;
        TextView tv_feature_name, tv_homework_name, tv_created_date, tv_due_date;
        LinearLayout object_layout;
        LinearLayout ll_sent_to;

        public IndexViewHolder(View view) {
            super(view);
            iv_feature = (ImageView) view.findViewById(R.id.iv_feature);
            tv_timer = (TextView) view.findViewById(R.id.tv_timer);
            tv_feature_name = (TextView) view.findViewById(R.id.tv_feature_name);
            tv_homework_name = (TextView) view.findViewById(R.id.tv_homework_name);
            tv_created_date = (TextView) view.findViewById(R.id.tv_created_date);
            tv_due_date = (TextView) view.findViewById(R.id.tv_due_date);
            ll_sent_to = (LinearLayout) view.findViewById(R.id.ll_sent_to);
            object_layout = (LinearLayout) view.findViewById(R.id.object_layout);
            object_layout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.object_layout) {
                if (homeworkOrAttachment.equalsIgnoreCase("homework")) {
                    Intent intent = new Intent(new Intent(context, ActivityHomeWorkAttempt.class));
                    // Every value here comes from the tags set in onBindViewHolder, so a tap
                    // reflects the row last bound to this holder.
                    String test_id = tv_homework_name.getTag().toString();
                    String test_type = tv_created_date.getTag().toString();
                    intent.putExtra("fromWhere", "normal_assignments");
                    intent.putExtra("test_id", test_id);
                    intent.putExtra("test_type", test_type);
                    intent.putExtra("language_type", (String) homework_array.get(Integer.parseInt(tv_due_date.getTag().toString())).get("language_type"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // When the status is not active, the context is cast to BaseActivity and
                    // ActivityIntroduction. The hosting context must then be such an activity or
                    // the cast throws.
                    if (client_status.equalsIgnoreCase("active")) {
                        context.startActivity(intent);
                    } else {
                        ((BaseActivity) context).noAccessInformation((ActivityIntroduction) context);
                    }
                } else if (homeworkOrAttachment.equalsIgnoreCase("attachment")) {
                    loadFile(tv_homework_name.getTag().toString(), tv_homework_name.getText().toString(), tv_created_date.getTag().toString());
                }
            }
        }
    }

    /**
     * Opens the attachment viewer with the URL, display name and type. FLAG_ACTIVITY_NEW_TASK lets
     * the start work from a context that is not an activity.
     */
    private void loadFile(String attachment_url, String attachment_name, String type) {
        Intent intent = new Intent(context, ActivityShowAttachment.class);
        intent.putExtra("attachment_url", attachment_url);
        intent.putExtra("attachment_name", attachment_name);
        intent.putExtra("type", type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView only reuses a holder for the same
        // position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
