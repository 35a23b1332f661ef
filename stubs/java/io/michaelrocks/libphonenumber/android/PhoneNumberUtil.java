// Stand-in for libphonenumber-android (io.michaelrocks:libphonenumber-android, not served), which the country code
// picker (com.hbb20:ccp) loads: the same API as Google's libphonenumber (served), to which each call is handed on, so
// numbers are parsed, formatted and validated by each country's rules. Only what the picker calls.
package io.michaelrocks.libphonenumber.android;

import android.content.Context;

public class PhoneNumberUtil {
    public enum PhoneNumberFormat { E164, INTERNATIONAL }

    public enum PhoneNumberType {
        FIXED_LINE, MOBILE, FIXED_LINE_OR_MOBILE, TOLL_FREE, PREMIUM_RATE, SHARED_COST, VOIP, PERSONAL_NUMBER, PAGER,
        UAN, VOICEMAIL, UNKNOWN
    }

    private final com.google.i18n.phonenumbers.PhoneNumberUtil util =
            com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();

    public static PhoneNumberUtil createInstance(Context context) {
        return new PhoneNumberUtil();
    }

    public static String normalizeDigitsOnly(CharSequence number) {
        return com.google.i18n.phonenumbers.PhoneNumberUtil.normalizeDigitsOnly(number);
    }

    public Phonenumber.PhoneNumber parse(CharSequence number, String region) throws NumberParseException {
        Phonenumber.PhoneNumber parsed = new Phonenumber.PhoneNumber();
        try {
            util.parse(number, region, parsed);
        } catch (com.google.i18n.phonenumbers.NumberParseException e) {
            throw new NumberParseException(e.getErrorType(), e.getMessage());
        }
        return parsed;
    }

    public String format(Phonenumber.PhoneNumber number, PhoneNumberFormat format) {
        return util.format(number, com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat.valueOf(format.name()));
    }

    public boolean isValidNumber(Phonenumber.PhoneNumber number) {
        return util.isValidNumber(number);
    }

    /** Null where the region has no example of that type. */
    public Phonenumber.PhoneNumber getExampleNumberForType(String region, PhoneNumberType type) {
        com.google.i18n.phonenumbers.Phonenumber.PhoneNumber example = util.getExampleNumberForType(region,
                com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberType.valueOf(type.name()));
        if (example == null) return null;
        Phonenumber.PhoneNumber number = new Phonenumber.PhoneNumber();
        number.mergeFrom(example);
        return number;
    }

    public AsYouTypeFormatter getAsYouTypeFormatter(String region) {
        return new AsYouTypeFormatter(util.getAsYouTypeFormatter(region));
    }
}
