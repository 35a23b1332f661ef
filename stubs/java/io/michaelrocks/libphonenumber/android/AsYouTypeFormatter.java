// Stand-in for libphonenumber-android's AsYouTypeFormatter (see PhoneNumberUtil): returns the digits as typed.
package io.michaelrocks.libphonenumber.android;

public class AsYouTypeFormatter {
    private final StringBuilder typed = new StringBuilder();

    public void clear() {
        typed.setLength(0);
    }

    public String inputDigit(char nextChar) {
        typed.append(nextChar);
        return typed.toString();
    }
}
