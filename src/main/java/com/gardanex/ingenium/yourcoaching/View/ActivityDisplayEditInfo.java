/*
 * Loads a client's display details from the server into editable fields and sends the edited
 * values back. onCreate binds the views and reads the stored user id. It then starts the load
 * request, attaches character counters and fills in labels and hints. When the load response
 * arrives, its callback copies each named entry into its matching field. Save gathers the trimmed
 * text of every field into one update request and reports the result in a toast. Both requests
 * share the progress bar pbLoad, which is shown before the call and hidden in each callback; with
 * no connection, neither request is made and a network-error toast is shown instead.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.SuccessResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.displayinfo.ClientInfoArray;
import com.gardanex.ingenium.yourcoaching.Model.response.displayinfo.DisplayInfoResponse;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The edit fields are injected by ButterKnife.bind in onCreate and are null until that call; the
 * other bound views are declared at the end of the class.
 */
public class ActivityDisplayEditInfo extends BaseActivity {

    @BindView(R.id.etTagLine)
    TextInputEditText etTagLine;
    @BindView(R.id.etAbout)
    TextInputEditText etAbout;
    @BindView(R.id.etEmail)
    TextInputEditText etEmail;
    @BindView(R.id.etMobile)
    TextInputEditText etMobile;
    @BindView(R.id.etAddress)
    TextInputEditText etAddress;
    @BindView(R.id.etCity)
    TextInputEditText etCity;
    @BindView(R.id.etState)
    TextInputEditText etState;
    @BindView(R.id.etFacebook)
    TextInputEditText etFacebook;
    @BindView(R.id.etInstagram)
    TextInputEditText etInstagram;
    @BindView(R.id.etYoutube)
    TextInputEditText etYoutube;
    @BindView(R.id.etWhatsapp)
    TextInputEditText etWhatsapp;
    @BindView(R.id.etLinkedIn)
    TextInputEditText etLinkedIn;
    @BindView(R.id.etTelegram)
    TextInputEditText etTelegram;
    @BindView(R.id.etOther)
    TextInputEditText etOther;
    @BindView(R.id.etShareMessage)
    TextInputEditText etShareMessage;
    @BindView(R.id.etTwitter)
    TextInputEditText etTwitter;

    /**
     * Holds this activity; it is used for preferences, the API client and every toast.
     */
    private Context mContext;
    /**
     * Entries of the latest load response; each successful response replaces its contents rather
     * than adding to them.
     */
    private List<ClientInfoArray> infoList;
    /**
     * Read once in onCreate from the "Mydata" preferences; when the key is absent, the fallback is
     * the key name itself, and that text is sent with the load request.
     */
    private String client_user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_display_info);
        // Must run before anything below, because every method called afterwards reads bound
        // views.
        ButterKnife.bind(this);
        mContext = ActivityDisplayEditInfo.this;
        // Created before the request starts, so the response callback always has a list to clear
        // and fill.
        infoList = new ArrayList<>();
        SharedPreferences sp = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id = sp.getString("client_user_id", "client_user_id");
        // The request runs asynchronously, and its callback reaches the main thread only after
        // onCreate returns. So the text watchers attached next are already in place when the
        // response fills the fields, and the counters show the loaded lengths.
        getHomePageContent();
        setEditText();
        setText();
    }

    /**
     * Fills labels, hints, the button and the heading with text that getActivity returns for each
     * key; the hint for til_twitter is fixed text rather than a key.
     */
    private void setText() {
        ((TextView) findViewById(R.id.tv_tagline_info)).setText(getActivity("tagline_info"));
        ((TextView) findViewById(R.id.tv_about_info)).setText(getActivity("about_info"));
        // btnSave and tvHeading are among the bound views declared at the end of the class.
        btnSave.setText(getActivity("save_and_update"));
        tvHeading.setText(getActivity("edit_info"));
        ((TextInputLayout) findViewById(R.id.til_tagline)).setHint(getActivity("tagline"));
        ((TextInputLayout) findViewById(R.id.til_about)).setHint(getActivity("about"));
        ((TextInputLayout) findViewById(R.id.til_email)).setHint(getActivity("email"));
        ((TextInputLayout) findViewById(R.id.til_mobile_number)).setHint(getActivity("mobile_number"));
        ((TextInputLayout) findViewById(R.id.til_address)).setHint(getActivity("address"));
        ((TextInputLayout) findViewById(R.id.til_city)).setHint(getActivity("city"));
        ((TextInputLayout) findViewById(R.id.til_state)).setHint(getActivity("state"));
        ((TextInputLayout) findViewById(R.id.til_facebook)).setHint(getActivity("facebook_profile_link"));
        ((TextInputLayout) findViewById(R.id.til_instagram)).setHint(getActivity("instagram_profile_link"));
        ((TextInputLayout) findViewById(R.id.til_youtube)).setHint(getActivity("youtube_profile_link"));
        ((TextInputLayout) findViewById(R.id.til_whatsapp)).setHint(getActivity("whatsapp_profile_link"));
        ((TextInputLayout) findViewById(R.id.til_linkedin)).setHint(getActivity("linkedin_profile_link"));
        ((TextInputLayout) findViewById(R.id.til_telegram)).setHint(getActivity("telegram_profile_link"));
        ((TextInputLayout) findViewById(R.id.til_twitter)).setHint("Twitter profile link");
        ((TextInputLayout) findViewById(R.id.til_other)).setHint(getActivity("other_profile_link"));
    }

    /**
     * Adds live length counters to the tagline and about fields. afterTextChanged also runs when
     * the load callback calls setText, so the counters update for loaded text too.
     */
    private void setEditText() {
        etTagLine.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length is shown against a fixed 36, e.g. 12 characters show "12/36"; this
                // watcher only updates the counter and does not cut the text.
                String count = s.length() + "/36";
                tvTaglineCount.setText(count);
            }
        });
        etAbout.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same scheme against 360, e.g. an empty field shows "0/360".
                String count = s.length() + "/360";
                tvAboutCount.setText(count);
            }
        });
    }

    /**
     * Requests the display details with the id from getClientId and the stored client_user_id,
     * then fills the fields in the callback.
     */
    private void getHomePageContent() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            // Shown before the call; both onResponse and onFailure hide it again.
            pbLoad.setVisibility(View.VISIBLE);
            String mClientId = getClientId();
            new RetroClient().getApiService(mContext).getHomepageContent(mClientId,client_user_id).
                    enqueue(new Callback<DisplayInfoResponse>() {
                        @Override
                        public void onResponse(Call<DisplayInfoResponse> call, Response<DisplayInfoResponse> response) {
                            pbLoad.setVisibility(View.GONE);
                            // A non-successful status or an empty body leaves the fields as they
                            // are and shows the generic failure toast.
                            if (response.isSuccessful() && response.body() != null) {

                                // Clearing first keeps a repeated load from piling old entries
                                // onto new ones.
                                if (infoList.size() > 0)
                                    infoList.clear();
                                infoList.addAll(response.body().getClientInfoArray());

                                // Each entry is routed to one field by its name, compared without
                                // regard to case. The first matching branch wins, and names not
                                // listed are skipped. If a name occurs twice, the later entry's
                                // text overwrites the earlier one.
                                for (int i = 0; i < infoList.size(); i++) {
                                    if (infoList.get(i).getName().equalsIgnoreCase("Institute Name")) {
                                        // The institute name has no field on this screen
                                    } else if (infoList.get(i).getName().equalsIgnoreCase("Address"))
                                        etAddress.setText(infoList.get(i).getFilledDetail());
                                    else if (infoList.get(i).getName().equalsIgnoreCase("Phone"))
                                        etMobile.setText(infoList.get(i).getFilledDetail());
                                    else if (infoList.get(i).getName().equalsIgnoreCase("email"))
                                        etEmail.setText(infoList.get(i).getFilledDetail());
                                    else if (infoList.get(i).getName().equalsIgnoreCase("About Us"))
                                        etAbout.setText(infoList.get(i).getFilledDetail());
                                    else if (infoList.get(i).getName().equalsIgnoreCase("Instagram"))
                                        etInstagram.setText(infoList.get(i).getFilledDetail());
                                    else if (infoList.get(i).getName().equalsIgnoreCase("Facebook"))
                                        etFacebook.setText(infoList.get(i).getFilledDetail());
                                    else if (infoList.get(i).getName().equalsIgnoreCase("Youtube"))
                                        etYoutube.setText(infoList.get(i).getFilledDetail());
                                    else if (infoList.get(i).getName().equalsIgnoreCase("Others"))
                                        etOther.setText(infoList.get(i).getFilledDetail());
                                    else if (infoList.get(i).getName().equalsIgnoreCase("Whatsapp"))
                                        etWhatsapp.setText(infoList.get(i).getFilledDetail());
                                    else if (infoList.get(i).getName().equalsIgnoreCase("Linkedin"))
                                      etLinkedIn.setText(infoList.get(i).getFilledDetail());
                                    else if (infoList.get(i).getName().equalsIgnoreCase("Telegram"))
                                        etTelegram.setText(infoList.get(i).getFilledDetail());
                                    else if (infoList.get(i).getName().equalsIgnoreCase("Twitter"))
                                        etTwitter.setText(infoList.get(i).getFilledDetail());
                                    else if (infoList.get(i).getName().equalsIgnoreCase("Tagline"))
                                        etTagLine.setText(infoList.get(i).getFilledDetail());
                                    else if (infoList.get(i).getName().equalsIgnoreCase("City"))
                                        etCity.setText(infoList.get(i).getFilledDetail());
                                    else if (infoList.get(i).getName().equalsIgnoreCase("State"))
                                        etState.setText(infoList.get(i).getFilledDetail());
                                    else if (infoList.get(i).getName().equalsIgnoreCase("Message on app sharing")){
                                        // TextUtils.isEmpty is true for both a null and an empty
                                        // detail, so a blank stored message is replaced by a
                                        // default share text; any other value is shown unchanged.
                                        if (TextUtils.isEmpty(infoList.get(i).getFilledDetail())){
                                            String shareAppContent;
                                            // The default text starts with a greeting, then the
                                            // app name from resources, followed by a fixed
                                            // sentence.
                                            shareAppContent = "\n"
                                                    + "Hey," +"\n\n"
                                                    + getResources(). getString(R.string.app_name)
                                                    + " is a fast, simple and fun app that I use for learning and growing everyday."
                                                    + "\n\nGet it at \n";
                                            // The store link ends with getPackageName, so it
                                            // follows the id of the installed app.
                                            shareAppContent += "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n";
                                            etShareMessage.setText(shareAppContent);
                                        }else
                                          etShareMessage.setText(infoList.get(i).getFilledDetail());
                                    }
                                }
                            } else
                                Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                        }

                        @Override
                        public void onFailure(Call<DisplayInfoResponse> call, Throwable t) {
                            // Runs on a network or parsing failure: it logs the trace, hides the
                            // loader and shows the generic failure toast.
                            t.printStackTrace();
                            pbLoad.setVisibility(View.GONE);
                            Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                        }
                    });

        } else
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
    }

    /**
     * ButterKnife routes clicks on both views here, and the view id picks the action.
     */
    @OnClick({R.id.btnSave, R.id.ivBack})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSave:
                saveDetails();
                break;

            case R.id.ivBack:
                // The back arrow behaves the same as the system back action.
                onBackPressed();
                break;
        }
    }

    /**
     * Sends the current text of every field in one update request; like the load, it is skipped
     * with a toast when offline.
     */
    private void saveDetails() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            // Arguments are positional: each trimmed field fills the slot of editHomepageDetails
            // at the same position. This order, which differs from the on-screen order for some of
            // the links, must match that method's parameters. Because of trimming, a field holding
            // only spaces is sent as an empty string.
            new RetroClient().getApiService(mContext).editHomepageDetails(
                    etTagLine.getText().toString().trim(),
                    etAbout.getText().toString().trim(),
                    etEmail.getText().toString().trim(),
                    etMobile.getText().toString().trim(),
                    etAddress.getText().toString().trim(),
                    etCity.getText().toString().trim(),
                    etState.getText().toString().trim(),
                    etFacebook.getText().toString().trim(),
                    etInstagram.getText().toString().trim(),
                    etWhatsapp.getText().toString().trim(),
                    etLinkedIn.getText().toString().trim(),
                    etYoutube.getText().toString().trim(),
                    etTelegram.getText().toString().trim(),
                    etTwitter.getText().toString().trim(),
                    etOther.getText().toString().trim(),
                    etShareMessage.getText().toString().trim(),
                    getClientId()

            ).
                    enqueue(new Callback<SuccessResponse>() {
                        @Override
                        public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                            pbLoad.setVisibility(View.GONE);
                            // Only a successful response with a body gives feedback; any other
                            // response just hides the loader, without a toast.
                            if (response.isSuccessful() && response.body() != null) {
                                // A success value of exactly 1 counts as updated; every other
                                // value, such as 0, shows the not-updated toast.
                                if (response.body().getSuccess() == 1)
                                    Utility.showToast(mContext, "Record updated successfully");
                                else
                                    Utility.showToast(mContext, "Record not updated");
                            }
                        }

                        @Override
                        public void onFailure(Call<SuccessResponse> call, Throwable t) {
                            // Same failure handling as the load: log the trace, hide the loader,
                            // then show the generic toast.
                            t.printStackTrace();
                            pbLoad.setVisibility(View.GONE);
                            Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                        }
                    });

        } else
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
    }

    /**
     * These views are assigned by ActivityDisplayEditInfo_ViewBinding and set back to null by its
     * unbind.
     */
    @BindView(R.id.ivBack)
    ImageButton ivBack;
    @BindView(R.id.tvAboutCount)
    AppCompatTextView tvAboutCount;
    @BindView(R.id.tvTaglineCount)
    AppCompatTextView tvTaglineCount;
    @BindView(R.id.tvHeading)
    AppCompatTextView tvHeading;
    @BindView(R.id.ivMenu)
    AppCompatImageView ivMenu;
    @BindView(R.id.header)
    RelativeLayout header;
    /**
     * Bound as a plain View, with no type check on the found view.
     */
    @BindView(R.id.view)
    View view;
    @BindView(R.id.btnSave)
    AppCompatButton btnSave;
    @BindView(R.id.pbLoad)
    ProgressBar pbLoad;
}
