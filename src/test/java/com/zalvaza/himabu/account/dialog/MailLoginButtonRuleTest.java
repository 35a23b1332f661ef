package com.zalvaza.himabu.account.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The e-mail login button is enabled only while every shown field holds more than two characters. */
public class MailLoginButtonRuleTest {
    @Test public void everyFieldLongerThanTwoEnablesTheButton() {
        assertTrue(AllLongEnoughPredicate.INSTANCE.apply(new Object[]{"a@b", "secret"}));
    }

    @Test public void oneShortFieldDisablesTheButton() {
        assertFalse(AllLongEnoughPredicate.INSTANCE.apply(new Object[]{"a@b.jp", "ab"}));
        assertFalse(AllLongEnoughPredicate.INSTANCE.apply(new Object[]{"", "secret"}));
    }
}
