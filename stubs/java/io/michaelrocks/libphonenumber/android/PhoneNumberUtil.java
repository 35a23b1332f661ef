// Stand-in for libphonenumber-android (io.michaelrocks:libphonenumber-android, not served), which the country code
// picker (com.hbb20:ccp) loads. Only what the picker calls: digits are kept as typed, with no per-country rules.
package io.michaelrocks.libphonenumber.android;

import android.content.Context;

public class PhoneNumberUtil {
    public enum PhoneNumberFormat { E164, INTERNATIONAL, NATIONAL, RFC3966 }

    public enum PhoneNumberType {
        FIXED_LINE, MOBILE, FIXED_LINE_OR_MOBILE, TOLL_FREE, PREMIUM_RATE, SHARED_COST, VOIP, PERSONAL_NUMBER, PAGER,
        UAN, VOICEMAIL, UNKNOWN
    }

    public static PhoneNumberUtil createInstance(Context context) {
        return new PhoneNumberUtil();
    }

    public static String normalizeDigitsOnly(CharSequence number) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            int d = Character.digit(number.charAt(i), 10);
            if (d >= 0) digits.append(d);
        }
        return digits.toString();
    }

    public Phonenumber.PhoneNumber parse(CharSequence number, String region) throws NumberParseException {
        String digits = normalizeDigitsOnly(number);
        if (digits.isEmpty() || digits.length() > 17) throw new NumberParseException("NOT_A_NUMBER: " + number);
        return new Phonenumber.PhoneNumber().setNationalNumber(Long.parseLong(digits));
    }

    public String format(Phonenumber.PhoneNumber number, PhoneNumberFormat format) {
        return String.valueOf(number.getNationalNumber());
    }

    public boolean isValidNumber(Phonenumber.PhoneNumber number) {
        return number.getNationalNumber() > 0;
    }

    public Phonenumber.PhoneNumber getExampleNumberForType(String region, PhoneNumberType type) {
        return null;
    }

    public AsYouTypeFormatter getAsYouTypeFormatter(String region) {
        return new AsYouTypeFormatter();
    }
}
