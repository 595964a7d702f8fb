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

    // (members that files brought in later call are added above this line)
}
