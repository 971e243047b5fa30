/*
 * Builds Android InputFilter arrays for text fields from condition strings. "LEN_n" caps the
 * length, "MAX_x" rejects any edit that would leave the whole text above x or not parsable as a
 * number, and any other string keeps only the characters its named class allows. The string
 * constants name those classes, and isCharAllowed maps each one to a character test.
 */
package com.lanvitia.peopledesk.utils;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.Arrays;

public class InputUtils {

    /**
     * Any condition without a LEN_ or MAX_ prefix and not equal to one of these names gives a
     * filter that drops every typed character.
     */
    public static String NUMERIC = "NUMERIC";
    public static String ALPHA_NUMERIC_SMALL = "ALPHA_NUMERIC_SMALL";
    public static String ALPHA_NUMERIC = "ALPHA_NUMERIC";
    public static String PASSWORD = "PASSWORD";
    public static String NAME = "NAME";
    public static String EMAIL = "EMAIL";

    private static Character[] PASSWORD_SPECIAL_CHAR = new Character[]{'!','@','#','$','*'};
    private static Character[] EMAIL_SPECIAL_CHAR = new Character[]{'@','-','.','_'};

    /**
     * setValidate("NUMERIC", "LEN_10") returns a digits-only filter followed by LengthFilter(10);
     * a bad number after either prefix throws NumberFormatException while building.
     */
    public static InputFilter[] setValidate(final String... conditions) {
        InputFilter[] filters = new InputFilter[conditions.length];
        // Loop over all input
        for (int i = 0; i < conditions.length; i++) {
            InputFilter filter;
            if (conditions[i].startsWith("LEN_")){
                int maxCharLen = Integer.parseInt(conditions[i].substring(4));
                filter = new InputFilter.LengthFilter(maxCharLen);
            }else if (conditions[i].startsWith("MAX_")){
                final double maxLen = Double.parseDouble(conditions[i].substring(4));
                filter = new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        String newVal;
                        try {
                            // Rebuilds the text the field would hold after the edit by removing
                            // the replaced range and inserting source at dstart: dest "12" with
                            // "5" typed at 2 gives "125", which MAX_100 rejects by returning "".
                            newVal = dest.toString().substring(0, dstart) + dest.toString().substring(dend, dest.toString().length());
                            double numInput = Double.parseDouble(newVal.substring(0,dstart) + source.toString() + newVal.substring(dstart,newVal.length()));
                            if(isMaxRange(maxLen, numInput)) {
                                return null;
                            }
                        } catch (NumberFormatException nfe) {
                            // Text that is not a number, such as "" or "-", lands here and the
                            // edit is rejected.
                            nfe.printStackTrace();
                        }
                        return "";
                    }
                };
            }else{
                final int finalI = i;
                filter = new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        String conditionName = conditions[finalI];
                        // Returns null to accept the input unchanged when every character passes;
                        // otherwise returns only the passing characters, so pasting "a1b2" into a
                        // NUMERIC field gives "12".
                        StringBuilder filteredString = new StringBuilder(end - start);
                        boolean keepOriginal = true;
                        for (int i1 = start; i1 < end; i1++) {
                            char c = source.charAt(i1);
                            if (isCharAllowed(conditionName, c))
                                filteredString.append(c);
                            else
                                keepOriginal = false;
                        }
                        if (keepOriginal)
                            return null;
                        else {
                            if (source instanceof Spanned) {
                                SpannableString sp = new SpannableString(filteredString);
                                // Copies spans from source so styling on the kept characters
                                // survives the filtering.
                                TextUtils.copySpansFrom((Spanned) source, start, start + filteredString.length(), null, sp, 0);
                                return sp;
                            } else {
                                return filteredString;
                            }
                        }
                    }
                };
            }
            filters[i] = filter;
        }
        return filters;
    }

    private static boolean isCharAllowed(String name, char c) {
        if (name.equals(ALPHA_NUMERIC_SMALL)){
            return Character.isLowerCase(c) || Character.isDigit(c);
        }else if (name.equals(ALPHA_NUMERIC)){
            return Character.isLetterOrDigit(c);
        }else if (name.equals(PASSWORD)){
            return Character.isLetterOrDigit(c) || Arrays.asList(PASSWORD_SPECIAL_CHAR).contains(c);
        }else if (name.equals(NAME)){
            // isSpaceChar accepts Unicode space separators but not tab or newline.
            return Character.isLetter(c) || Character.isSpaceChar(c);
        }else if (name.equals(NUMERIC)){
            return Character.isDigit(c);
        }else if (name.equals(EMAIL)){
            return Character.isLetterOrDigit(c) || Arrays.asList(EMAIL_SPECIAL_CHAR).contains(c);
        }
        return false;
    }

    private static boolean isMaxRange(double max, double actual) {
        // The bound is inclusive: 100 passes a MAX_100 check.
        return actual <= max;
    }

    private boolean isMinMaxRange(double minValue, double maxValue, double actual) {
        // Bounds may come in either order: (10, 1, 5) and (1, 10, 5) both return true.
        if(maxValue>minValue) {
            return (actual >= minValue) && (actual <= maxValue);
        } else {
            return (actual >= maxValue) && (actual <= minValue);
        }
    }
}
