/*
 * Shared base for the app's fragments: it fetches display strings from a JSON map kept in shared
 * preferences, resolves theme color attributes, forwards build-mode and client-id queries to
 * static methods on BaseActivity, and styles EditTextCustomClass fields that use a separate hint
 * label and error label. The focus listener from setEditTextHintAspects and the validator
 * checkErrorAndSetColorsEditText share the edit text's error flag. The validator sets or clears
 * that flag. The listener reads it on every focus change to choose red over the accent or grey
 * label color.
 */
package com.gardanex.ingenium.yourcoaching.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.R;

import java.lang.reflect.Type;
import java.util.Map;

public class BaseFragment extends Fragment {
    @SuppressLint("ResourceAsColor")
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Overloads Fragment.getActivity() by argument: given a String key it returns text from the
     * "activity_map" JSON under the "Mydata" preferences, parsing it afresh on every call. A key
     * absent from the map gives null. It reads getContext(), so the fragment must be attached when
     * it is called.
     */
    public String getActivity(String value){
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("activity_map", null);
        // The anonymous TypeToken subclass captures the full generic type, so Gson builds a
        // Map<String, String> rather than a map of untyped values.
        Type type = new TypeToken<Map<String, String>>(){}.getType();
        Map<String, String> map = gson.fromJson(json, type);
        return map.get(value);
    }

    public String getProductionOrDevelopment(){
        return BaseActivity.getProductionOrDevelopmentForFragment();
    }

    public String getClientID(){
        return BaseActivity.getClientIDForFragment();
    }

    @ColorInt
    public int getAccentColor(){
        // Resolves the attribute against the current theme with reference-following on (the true
        // argument), so typedValue.data ends up holding the packed ARGB color; the three variant
        // getters below work the same way for their own attributes.
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.accentColor, typedValue, true);
        return typedValue.data;
    }

    @ColorInt
    public int getVariantOneColor(){
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.variant_one, typedValue, true);
        return typedValue.data;
    }

    @ColorInt
    public int getVariantTwoColor(){
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.variant_two, typedValue, true);
        return typedValue.data;
    }

    @ColorInt
    public int getVariantThreeColor(){
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.variant_three, typedValue, true);
        return typedValue.data;
    }

    /**
     * Turns the placeholder hint into a floating label. On focus the field's own hint is cleared
     * and textViewHint is shown. On blur the hint is restored and the label is hidden only if the
     * field is empty, so a filled field keeps its label. Calling this again replaces any focus
     * listener already set on the field.
     */
    public void setEditTextHintAspects(final EditTextCustomClass editText, String hint, final TextView textViewHint) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if(editText.isHaveError()){
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(getResources().getColor(R.color.red));
                    }else {
                        textViewHint.setTextColor(getAccentColor());
                    }
                    textViewHint.setVisibility(View.VISIBLE);
                    editText.setHint("");
                }else{
                    if(editText.isHaveError()){
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(getResources().getColor(R.color.red));
                    }else {
                        textViewHint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                    }
                    if(TextUtils.isEmpty(editText.getText()))
                        textViewHint.setVisibility(View.INVISIBLE);
                    editText.setHint(hint);
                }
            }
        });
    }

    /**
     * Returns true when the field is invalid, checking in this order: empty text fails with the
     * "error_required" text; then, if isContact, a length under 10 fails; otherwise, if feeAmount,
     * a parsed value of 0 fails. On success the error flag is cleared, the hint turns accent if
     * focused or grey if not, and tv_error is hidden.
     */
    public boolean checkErrorAndSetColorsEditText(EditTextCustomClass et, TextView tv_hint, TextView tv_error, Boolean isContact, Boolean feeAmount){
        // Set up front so the empty-field path shows the required message; the contact and amount
        // failures overwrite it with their own text.
        tv_error.setText(getActivity("error_required"));
        if(TextUtils.isEmpty(et.getText())) {
            et.setHaveError(true);
            tv_hint.setTextColor(getResources().getColor(R.color.red));
            tv_error.setVisibility(View.VISIBLE);
            return true;
        }else{
            if(isContact){
                // Counts characters, with no upper bound: "98765" (length 5) fails, while any text
                // of 10 or more characters passes this check.
                if(et.getText().toString().length()<10){
                    et.setHaveError(true);
                    tv_hint.setTextColor(getResources().getColor(R.color.red));

                    tv_error.setText(getActivity("must_be_10_digit"));
                    tv_error.setVisibility(View.VISIBLE);
                    return true;
                }
                et.setHaveError(false);
                if(et.hasFocus())
                    tv_hint.setTextColor(getAccentColor());
                else
                    tv_hint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                tv_error.setVisibility(View.GONE);
                return false;
            }
            else if(feeAmount){
                // Leading zeros still parse, so "000" gives 0 and fails. Text that is not an
                // integer makes parseInt throw NumberFormatException.
                if(Integer.parseInt(et.getText().toString())==0){
                    et.setHaveError(true);
                    tv_hint.setTextColor(getResources().getColor(R.color.red));

                    tv_error.setText("*amount cannot be zero");
                    tv_error.setVisibility(View.VISIBLE);
                    return true;
                }
                et.setHaveError(false);
                if(et.hasFocus())
                    tv_hint.setTextColor(getAccentColor());
                else
                    tv_hint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                tv_error.setVisibility(View.GONE);
                return false;
            }
            et.setHaveError(false);
            if(et.hasFocus())
                tv_hint.setTextColor(getAccentColor());
            else
                tv_hint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
            tv_error.setVisibility(View.GONE);
            return false;
        }
    }
}
