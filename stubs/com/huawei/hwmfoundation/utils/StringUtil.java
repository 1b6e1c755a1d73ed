/* Stand-in for the foundation module's StringUtil: empty checks, phone number and e-mail checks, meeting id display. */
package com.huawei.hwmfoundation.utils;

import java.util.regex.Pattern;

/**
 * String helpers.
 */
public final class StringUtil {
    private static final Pattern BLANKS = Pattern.compile("\\s+");

    private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");

    private static final Pattern ALL_DIGITS = Pattern.compile("\\d+");

    private static final int CONF_ID_GROUP = 3;

    private StringUtil() {
    }

    /** Whether the text is null or "". */
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /** Whether the text is null, "" or the literal "null". */
    public static boolean isEmptyOrNullStr(String text) {
        return isEmpty(text) || "null".equals(text);
    }

    /** The number without blanks; "" for null. */
    public static String trimPhoneNumber(String number) {
        return number == null ? "" : BLANKS.matcher(number).replaceAll("");
    }

    /**
     * A meeting id grouped for display: an all-digit id gets a blank after every three digits
     * ("123456789" gives "123 456 789"); other text is returned as it is, null as "".
     */
    public static String formatConfId(String confId) {
        if (confId == null || !ALL_DIGITS.matcher(confId).matches()) {
            return confId == null ? "" : confId;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < confId.length(); i += CONF_ID_GROUP) {
            if (i > 0) {
                builder.append(' ');
            }
            builder.append(confId, i, Math.min(confId.length(), i + CONF_ID_GROUP));
        }
        return builder.toString();
    }

    /**
     * Whether the number can be dialled: digits only, with an optional leading "+".
     *
     * @param isAllowSeparators whether blanks and "-" may stand between the digits
     * @param isAllowPlus whether a leading "+" is allowed
     * @param number the number
     * @return true when it is dialable
     */
    public static boolean checkPhone(boolean isAllowSeparators, boolean isAllowPlus, String number) {
        if (isEmpty(number)) {
            return false;
        }
        String digits = isAllowSeparators ? number.replaceAll("[\\s-]", "") : number;
        if (isAllowPlus && digits.startsWith("+")) {
            digits = digits.substring(1);
        }
        return ALL_DIGITS.matcher(digits).matches();
    }

    /** Whether the text is an e-mail address (name@domain.tld). */
    public static boolean checkEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
