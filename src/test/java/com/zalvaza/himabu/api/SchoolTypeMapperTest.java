/*
 * Checks that the mapper for each server type translates its own school ids to SchoolType and
 * back: the same id 2 gives different schools on JP and THAI. Ids that are null or unknown map to
 * NONE, and a SchoolType with no id on a server maps to -1.
 */
package com.zalvaza.himabu.api;

import static org.junit.Assert.assertEquals;

import com.zalvaza.himabu.HimabuConfig;
import com.zalvaza.himabu.model.SchoolType;
import org.junit.Test;

public class SchoolTypeMapperTest {
    /**
     * One mapper per server type, built through the companion's createFor.
     */
    private static final SchoolTypeMapper JP = SchoolTypeMapper.Companion.createFor(HimabuConfig.ServerType.JP);
    private static final SchoolTypeMapper TH = SchoolTypeMapper.Companion.createFor(HimabuConfig.ServerType.THAI);

    @Test public void eachServerNumbersTheSchoolsItsOwnWay() {
        assertEquals(SchoolType.UNIVERSITY, JP.mapFromId(2));
        assertEquals(SchoolType.TECHNICAL_COLLEGE, TH.mapFromId(2));
        assertEquals(5, JP.mapToId(SchoolType.TECHNICAL_COLLEGE));
        assertEquals(4, TH.mapToId(SchoolType.UNIVERSITY));
    }

    @Test public void unknownIdsAndSchoolsFallBackToNone() {
        assertEquals(SchoolType.NONE, JP.mapFromId(null));
        assertEquals(SchoolType.NONE, TH.mapFromId(6));
        // COLLEGE has no THAI id, so mapToId gives -1.
        assertEquals(-1, TH.mapToId(SchoolType.COLLEGE));
        assertEquals(-1, JP.mapToId(SchoolType.NONE));
    }
}
