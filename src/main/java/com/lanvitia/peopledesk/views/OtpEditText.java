package com.lanvitia.peopledesk.views;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The OTP entry field: digits only, at most six of them (the longest OTP the server sends; the
 * screen accepts four or more).
 */
public class OtpEditText extends AppCompatEditText {

    private static final int MAX_OTP_LENGTH = 6;

    public OtpEditText(Context context) {
        super(context);
        init();
    }

    public OtpEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OtpEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_OTP_LENGTH)});
    }
}
