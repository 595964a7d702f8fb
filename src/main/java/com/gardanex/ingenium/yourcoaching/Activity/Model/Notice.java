package com.gardanex.ingenium.yourcoaching.Activity.Model;

/** One notice of the notice board, as its screens keep it beside the server's rows. */
public class Notice {

    private final String first_name;
    private final String last_name;
    private final String notice_text;
    private final String time_of_notice;
    private final Double client_user_client_user_id;
    private final Double notice_id;
    private final String profile_image;

    public Notice(String first_name, String last_name, String notice_text, String time_of_notice,
                  Double client_user_client_user_id, Double notice_id, String profile_image) {
        this.first_name = first_name;
        this.last_name = last_name;
        this.notice_text = notice_text;
        this.time_of_notice = time_of_notice;
        this.client_user_client_user_id = client_user_client_user_id;
        this.notice_id = notice_id;
        this.profile_image = profile_image;
    }
}
