/*
 * STAND-IN for net.rimoto:intl-phone-input (not served): a phone number field whose number is read
 * with the served libphonenumber. Only the members the app calls. Its EditText child carries the
 * app's id "intl_phone_edit__phone", which the app looks up.
 */
package net.rimoto.intlphoneinput;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

public class IntlPhoneInput extends LinearLayout {

    private final EditText phoneEdit;
    private String defaultRegion = "IN";

    public IntlPhoneInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        phoneEdit = new EditText(context);
        phoneEdit.setId(context.getResources().getIdentifier("intl_phone_edit__phone", "id", context.getPackageName()));
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        addView(phoneEdit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The country (ISO code) whose numbers are read when no "+code" is typed. */
    public void setEmptyDefault(String iso) {
        defaultRegion = iso;
    }

    public void setNumber(String number) {
        phoneEdit.setText(number);
    }

    /** The typed number, or null when it can't be read as a phone number. */
    public Phonenumber.PhoneNumber getPhoneNumber() {
        try {
            return PhoneNumberUtil.getInstance().parse(phoneEdit.getText().toString(), defaultRegion);
        } catch (NumberParseException e) {
            return null;
        }
    }
}
