// Stand-in for libphonenumber-android's Phonenumber (see PhoneNumberUtil): Google's phone number under this name.
package io.michaelrocks.libphonenumber.android;

public final class Phonenumber {
    private Phonenumber() {}

    public static class PhoneNumber extends com.google.i18n.phonenumbers.Phonenumber.PhoneNumber {
    }
}
