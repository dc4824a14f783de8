/*
 * Static checks on strings and on EditText contents, for input validation.
 */
package com.renvitec.android.utils;

import android.widget.EditText;

public class ValidationHelper {

    public static boolean isNullOrEmpty(String value) {
        // Whitespace counts as content here, unlike in isEmpty.
        return value == null || value.length() == 0;
    }

    /**
     * True when the field holds nothing but white space.
     */
    public static boolean isEmpty(EditText editText) {
        return editText.getText().toString().trim().length() == 0;
    }

    public static boolean isNotValidLength(EditText editText, int maxLength) {
        // Counts every character, spaces included; a length equal to maxLength passes, e.g. 20
        // characters with maxLength 20 gives false.
        return editText.getText().length() > maxLength;
    }
}
