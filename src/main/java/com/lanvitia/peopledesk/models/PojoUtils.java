package com.lanvitia.peopledesk.models;

/**
 * Null-safe reads for the Gson models: a key missing from the server JSON leaves its field null,
 * and the getters pass the field through one of these so callers get a usable value instead.
 */
public class PojoUtils {

    /** Colour used when the server sends no colour; the callers hand it to Color.parseColor. */
    private static final String DEFAULT_COLOR = "#000000";

    /** Value of a "Y"/"N" flag that the server left out. */
    private static final String DEFAULT_FLAG = "N";

    private PojoUtils() {
    }

    /** The string, or "" when it is null. */
    public static String checkResult(String value) {
        return value == null ? "" : value;
    }

    /** The number, or 0 when it is null. */
    public static Integer checkResultAsInt(Integer value) {
        return value == null ? 0 : value;
    }

    /** The number, or 0.0 when it is null. */
    public static Double checkResultAsDouble(Double value) {
        return value == null ? 0.0 : value;
    }

    /** The flag, or false when it is null. */
    public static Boolean checkBoolean(Boolean value) {
        return value != null && value;
    }

    /** The value, or "" when it is null (callers call toString() and equals("") on it). */
    public static Object checkObject(Object value) {
        return value == null ? "" : value;
    }

    /** A "Y"/"N" flag, "N" when it is null or empty. */
    public static String checkResultFlag(String value) {
        return value == null || value.trim().isEmpty() ? DEFAULT_FLAG : value;
    }

    /** A colour text ("#RRGGBB" or "RRGGBB"), black when it is null or empty. */
    public static String checkResultAsColor(String value) {
        return value == null || value.trim().isEmpty() ? DEFAULT_COLOR : value;
    }

    /** The text read as a whole number, 0 when it is null or not a number. */
    public static int checkResultAsString(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
