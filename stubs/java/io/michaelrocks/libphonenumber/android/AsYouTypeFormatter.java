// Stand-in for libphonenumber-android's AsYouTypeFormatter (see PhoneNumberUtil): Google's formatter for the region,
// which formats the digits as they are typed.
package io.michaelrocks.libphonenumber.android;

public class AsYouTypeFormatter {
    private final com.google.i18n.phonenumbers.AsYouTypeFormatter formatter;

    AsYouTypeFormatter(com.google.i18n.phonenumbers.AsYouTypeFormatter formatter) {
        this.formatter = formatter;
    }

    public void clear() {
        formatter.clear();
    }

    public String inputDigit(char nextChar) {
        return formatter.inputDigit(nextChar);
    }
}
