// Stand-in for libphonenumber-android's Phonenumber (see PhoneNumberUtil): the national number only.
package io.michaelrocks.libphonenumber.android;

public final class Phonenumber {
    private Phonenumber() {}

    public static class PhoneNumber {
        private long nationalNumber;

        public long getNationalNumber() {
            return nationalNumber;
        }

        public PhoneNumber setNationalNumber(long value) {
            nationalNumber = value;
            return this;
        }
    }
}
