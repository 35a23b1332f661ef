// Stand-in for libphonenumber-android's NumberParseException (see PhoneNumberUtil): Google's, under this name.
package io.michaelrocks.libphonenumber.android;

public class NumberParseException extends com.google.i18n.phonenumbers.NumberParseException {
    public NumberParseException(ErrorType errorType, String message) {
        super(errorType, message);
    }
}
