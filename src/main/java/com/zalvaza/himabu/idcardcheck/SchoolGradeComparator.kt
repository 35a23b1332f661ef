/*
 * Comparator for CardType lists, keyed only on whether each entry is StudentCard.
 */
package com.zalvaza.himabu.idcardcheck

import app.idcard.CardType
import java.util.Comparator

// Orders StudentCard entries before all others.
class SchoolGradeComparator<T> : Comparator<T> {

    /**
     * Flags are compared in reverse: StudentCard against another type gives compareValues(false,
     * true) < 0; equal flags give 0; non-CardType items throw ClassCastException.
     */
    override fun compare(o1: T, o2: T): Int {
        return compareValues(
            o2 as CardType == CardType.StudentCard,
            o1 as CardType == CardType.StudentCard
        )
    }
}
