// Stand-in for the unavailable library com.vicmikhailau:MaskedEditText: only what the app uses.
package com.vicmikhailau.maskededittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that lays its text out on the mask given by the layout's app:mask attribute: each
 * '#' takes the next typed digit, and every other mask character is put in as it stands once a
 * digit follows it. With mask "####-##-##", typing 19900715 shows 1990-07-15. Without a mask it
 * is a plain EditText.
 */
public class MaskedEditText extends EditText {
    private String mask = "";
    private boolean formatting;

    public MaskedEditText(Context context) {
        super(context);
        init();
    }

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        readMask(context, attrs);
        init();
    }

    public MaskedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readMask(context, attrs);
        init();
    }

    private void readMask(Context context, AttributeSet attrs) {
        // The attr belongs to the app's resources, since the library's are not there.
        int maskAttr = context.getResources().getIdentifier("mask", "attr", context.getPackageName());
        if (attrs == null || maskAttr == 0) {
            return;
        }
        TypedArray values = context.obtainStyledAttributes(attrs, new int[]{maskAttr});
        String value = values.getString(0);
        values.recycle();
        if (value != null) {
            mask = value;
        }
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting || mask.isEmpty()) {
                    return;
                }
                String masked = applyMask(s.toString());
                if (!masked.equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), masked);
                    formatting = false;
                }
            }
        });
        // Text set in the layout goes through the mask too.
        if (!mask.isEmpty() && getText().length() > 0) {
            setText(getText().toString());
        }
    }

    /**
     * Keeps the digits of text and places them on the mask, stopping where the digits or the mask
     * run out.
     */
    private String applyMask(String text) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            if (Character.isDigit(text.charAt(i))) {
                digits.append(text.charAt(i));
            }
        }
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < mask.length() && next < digits.length(); i++) {
            char m = mask.charAt(i);
            if (m == '#') {
                out.append(digits.charAt(next++));
            } else {
                out.append(m);
            }
        }
        return out.toString();
    }
}
