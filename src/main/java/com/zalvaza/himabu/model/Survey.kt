/*
 * Holds a poll and its choices. Vote counts and the voted flag are var so they can be updated in
 * place.
 */
package com.zalvaza.himabu.model

class Survey(val id: Long = 0,
             var votesCount: Int = 0,
             val choices: List<Choices> = emptyList(),
             var voted: Boolean = false) {
    /**
     * Each choice keeps its own vote count, separate from the survey's total.
     */
    class Choices(val id: Long = 0,
                  val label: String = "",
                  var votesCount: Int = 0)
}
