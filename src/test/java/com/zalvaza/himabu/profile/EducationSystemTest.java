/*
 * Plain JUnit tests, with no Robolectric runner, of the school rules for each server: which
 * education system each server type gets, which school types a given age may choose, and how many
 * grades a school type has. SchoolGrade's lookup by number is checked as well.
 */
package com.zalvaza.himabu.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zalvaza.himabu.HimabuConfig;
import com.zalvaza.himabu.model.SchoolGrade;
import com.zalvaza.himabu.model.SchoolType;
import org.junit.Test;

public class EducationSystemTest {
    /**
     * Both systems are taken from the companion's factory once and shared by the tests.
     */
    private static final EducationSystem JP = EducationSystem.Companion.forServerType(HimabuConfig.ServerType.JP);
    private static final EducationSystem TH = EducationSystem.Companion.forServerType(HimabuConfig.ServerType.THAI);

    @Test public void eachServerHasItsSchoolSystem() {
        assertSame(JapaneseEducationSystem.INSTANCE, JP);
        assertSame(ThaiEducationSystem.INSTANCE, TH);
    }

    @Test public void theAgeDecidesWhichSchoolsMayBeChosen() {
        // In the Japanese system junior high is allowed at 12 but not at 11 or 17, so the allowed
        // ages form a bounded range.
        assertFalse(JP.isTypeAllowed(11, SchoolType.JUNIOR_HIGH_SCHOOL));
        assertTrue(JP.isTypeAllowed(12, SchoolType.JUNIOR_HIGH_SCHOOL));
        assertFalse(JP.isTypeAllowed(17, SchoolType.JUNIOR_HIGH_SCHOOL));
        assertTrue(JP.isTypeAllowed(19, SchoolType.FAILED_ENTRANCE_EXAM));
        // The same age and school type can differ by server: the failed-entrance-exam type is
        // allowed at 19 in the Japanese system but not in the Thai one.
        assertFalse(TH.isTypeAllowed(19, SchoolType.FAILED_ENTRANCE_EXAM));
        assertFalse(JP.isTypeAllowed(20, SchoolType.TECHNICAL_COLLEGE));
        assertTrue(JP.isTypeAllowed(20, SchoolType.UNIVERSITY));
    }

    @Test public void gradesDependOnTheSchool() {
        assertEquals(3, JP.getGradesForType(SchoolType.HIGH_SCHOOL).size());
        assertEquals(6, JP.getGradesForType(SchoolType.UNIVERSITY).size());
        assertEquals(3, TH.getGradesForType(SchoolType.TECHNICAL_COLLEGE).size());
        // The lookup by number maps 8 to NONE and 4 to SENIOR.
        assertEquals(SchoolGrade.NONE, SchoolGrade.Companion.valueOf(8));
        assertEquals(SchoolGrade.SENIOR, SchoolGrade.Companion.valueOf(4));
    }
}
