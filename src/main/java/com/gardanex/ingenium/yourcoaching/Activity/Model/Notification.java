package com.gardanex.ingenium.yourcoaching.Activity.Model;

/** One notification of the user's list (ActivityAllNotifications); time_of_notification is epoch seconds as text. */
public class Notification {
    public String notification_text;
    public String sent_by;
    public String time_of_notification;
    public String notification_title;
    public Double notification_id;

    public Notification(String notification_text, String sent_by, String time_of_notification, String notification_title, Double notification_id) {
        this.notification_text = notification_text;
        this.sent_by = sent_by;
        this.time_of_notification = time_of_notification;
        this.notification_title = notification_title;
        this.notification_id = notification_id;
    }
}
