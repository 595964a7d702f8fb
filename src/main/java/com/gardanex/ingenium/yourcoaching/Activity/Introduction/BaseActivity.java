package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.R;

import java.lang.reflect.Type;
import java.util.Map;

public class BaseActivity extends AppCompatActivity {

    // the institute's server; the system property "root_url" points it elsewhere (e.g. at this machine)
    private static final String PRODUCTION_ROOT_URL = "https://class.tutorportal.example/";
    private static String rootUrl;
    private static String clientId = "1";
    private static String productionOrDevelopment = "Production";

    public static String getProductionOrDevelopmentForFragment() {
        return productionOrDevelopment;
    }

    public static String getClientIDForFragment() {
        return clientId;
    }

    public String getRootUrl() {
        return rootUrl != null ? rootUrl : System.getProperty("root_url", PRODUCTION_ROOT_URL);
    }

    public void setRootUrl(String url) {
        rootUrl = url;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String id) {
        clientId = id;
    }

    public String getProductionOrDevelopment() {
        return productionOrDevelopment;
    }

    public void setProductionOrDevelopment(String value) {
        productionOrDevelopment = value;
    }

    public String getActivity(String value) {
        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        String json = sharedPreferences.getString("activity_map", null);
        Type type = new TypeToken<Map<String, String>>(){}.getType();
        Map<String, String> map = new Gson().fromJson(json, type);
        return map == null ? null : map.get(value);
    }

    public void saveActivity(Map result, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE).edit();
        editor.putString("activity_map", new Gson().toJson(result));
        editor.apply();
    }

    @ColorInt
    public int getAccentColor() {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.accentColor, typedValue, true);
        return typedValue.data;
    }

    @ColorInt
    public int getVariantOneColor() {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.variant_one, typedValue, true);
        return typedValue.data;
    }

    public void setEditTextHintAspects(final EditTextCustomClass editText, String hint, final TextView textViewHint) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        textViewHint.setTextColor(getAccentColor());
                    }
                    textViewHint.setVisibility(View.VISIBLE);
                    editText.setHint("");
                } else {
                    if (editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        textViewHint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                    }
                    if (TextUtils.isEmpty(editText.getText()))
                        textViewHint.setVisibility(View.INVISIBLE);
                    editText.setHint(hint);
                }
            }
        });
    }

    @ColorInt
    public int getVariantThreeColor() {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.variant_three, typedValue, true);
        return typedValue.data;
    }

    /** True when the field has an error: empty; a contact under 10 digits; a fee amount of 0 (as BaseFragment's). */
    public boolean checkErrorAndSetColorsEditText(EditTextCustomClass et, TextView tv_hint, TextView tv_error, Boolean isContact, Boolean feeAmount) {
        tv_error.setText(getActivity("error_required"));
        String text = et.getText() == null ? "" : et.getText().toString();
        String error = null;
        if (TextUtils.isEmpty(text)) {
            error = getActivity("error_required");
        } else if (isContact && text.length() < 10) {
            error = getActivity("must_be_10_digit");
        } else if (feeAmount && Integer.parseInt(text) == 0) {
            error = "*amount cannot be zero";
        }
        if (error != null) {
            et.setHaveError(true);
            tv_hint.setTextColor(getResources().getColor(R.color.red));
            tv_error.setText(error);
            tv_error.setVisibility(View.VISIBLE);
            return true;
        }
        et.setHaveError(false);
        tv_hint.setTextColor(et.hasFocus() ? getAccentColor() : getResources().getColor(R.color.thirty_eight_percent_black));
        tv_error.setVisibility(View.GONE);
        return false;
    }

    /** The same check for a picked value shown in a TextViewCustomClass: empty is an error. */
    public boolean checkErrorAndSetColorsTextView(com.gardanex.ingenium.yourcoaching.Helper.TextViewCustomClass tv, TextView tv_hint, TextView tv_error, Boolean isContact) {
        tv_error.setText(getActivity("error_required"));
        String text = tv.getText() == null ? "" : tv.getText().toString();
        boolean error = TextUtils.isEmpty(text) || (isContact && text.length() < 10);
        tv.setHaveError(error);
        if (error) {
            tv_hint.setTextColor(getResources().getColor(R.color.red));
            tv_error.setVisibility(View.VISIBLE);
        } else {
            tv_hint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
            tv_error.setVisibility(View.GONE);
        }
        return error;
    }

    public void setErrorToEditText(Boolean hasError, EditTextCustomClass et, TextView tv_hint, TextView tv_error) {
        if (hasError) {
            tv_error.setVisibility(View.VISIBLE);
            tv_hint.setTextColor(getResources().getColor(R.color.red));
        } else {
            tv_hint.setTextColor(et.hasFocus() ? getAccentColor() : getResources().getColor(R.color.thirty_eight_percent_black));
            tv_error.setVisibility(View.GONE);
        }
        et.setHaveError(hasError);
        et.refreshDrawableState();
    }

    private java.text.SimpleDateFormat instituteDateFormat(String pattern) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(pattern, java.util.Locale.ENGLISH);
        format.setTimeZone(java.util.TimeZone.getTimeZone(
                getSharedPreferences("Mydata", MODE_PRIVATE).getString("timezone", "GMT+05:30")));
        return format;
    }

    /** Epoch seconds as "dd MMM yyyy" in the institute's time zone. */
    public String getDateOnly(long epochSeconds) {
        return instituteDateFormat("dd MMM yyyy").format(new java.util.Date(epochSeconds * 1000L));
    }

    /** Epoch seconds as "dd-MM-yyyy" in the institute's time zone. */
    public String getDateOnlyNumericMonth(long epochSeconds) {
        return instituteDateFormat("dd-MM-yyyy").format(new java.util.Date(epochSeconds * 1000L));
    }

    /** "dd-MM-yyyy" (institute's time zone) to epoch seconds, as a String; "" when it can't be read. */
    public String getStringTimestamp(String ddMMyyyy) {
        try {
            return String.valueOf(instituteDateFormat("dd-MM-yyyy").parse(ddMMyyyy).getTime() / 1000L);
        } catch (java.text.ParseException e) {
            return "";
        }
    }

    /**
     * S3 uploads go to Amazon's endpoint for the client's region; the system property "s3_url" points them
     * elsewhere (by default, when "root_url" points the app at this machine, the backend stand-in's "s3/").
     */
    public static void setS3Endpoint(com.amazonaws.services.s3.AmazonS3Client s3) {
        String url = System.getProperty("s3_url", System.getProperty("root_url") == null ? null : System.getProperty("root_url") + "s3");
        if (url != null) {
            s3.setEndpoint(url);
            s3.setS3ClientOptions(com.amazonaws.services.s3.S3ClientOptions.builder().setPathStyleAccess(true).build());
        }
    }

    /** The institute's account is not active: say so instead of opening the feature. */
    public void noAccessInformation(android.app.Activity activity) {
        new androidx.appcompat.app.AlertDialog.Builder(activity)
                .setTitle("No access")
                .setMessage("Your institute's account is not active. Please contact your institute.")
                .setPositiveButton("Okay", (dialog, which) -> dialog.dismiss())
                .show();
    }

    /** Collapses tv to maxLine lines with a clickable expandText ("...read more"), which expands it ("read less") and back. */
    public void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {
        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }
        final CharSequence fullText = (CharSequence) tv.getTag();
        tv.post(() -> {
            android.text.Layout layout = tv.getLayout();
            if (viewMore && (layout == null || layout.getLineCount() <= maxLine)) {
                return;
            }
            android.text.SpannableStringBuilder builder;
            String action;
            if (viewMore) {
                int end = layout.getLineEnd(maxLine - 1);
                int cut = Math.max(0, end - expandText.length() - 1);
                builder = new android.text.SpannableStringBuilder(fullText.subSequence(0, cut)).append(" ");
                action = expandText;
            } else {
                builder = new android.text.SpannableStringBuilder(fullText).append(" ");
                action = "read less";
            }
            int start = builder.length();
            builder.append(action);
            builder.setSpan(new android.text.style.ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    tv.setLayoutParams(tv.getLayoutParams());
                    tv.setText(fullText, TextView.BufferType.SPANNABLE);
                    tv.invalidate();
                    makeTextViewResizable(tv, maxLine, expandText, !viewMore);
                }
            }, start, builder.length(), 0);
            tv.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
            tv.setText(builder, TextView.BufferType.SPANNABLE);
        });
    }

    /** Epoch seconds as a time of day, "hh:mm a", in the institute's time zone. */
    public String getTimeOnly(long epochSeconds) {
        return instituteDateFormat("hh:mm a").format(new java.util.Date(epochSeconds * 1000L));
    }

    @ColorInt
    public int getVariantTwoColor() {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.variant_two, typedValue, true);
        return typedValue.data;
    }
}
