/*
 * Realm-stored group category with a rank and an icon. Negative ids are reserved for virtual
 * listings, and getColor picks from a fixed palette by id.
 */
package com.zalvaza.himabu.model.realm

import android.graphics.Color
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class GroupCategory : RealmObject() {
	@PrimaryKey
	var id: Long = 0
	
	var name: String? = null
	var rank: Int = 0
	var icon: String? = null
    
    companion object {
        const val ID_JOINING = -111L
        const val ID_ALL = -222L
        const val ID_POPULAR_THIS_WEEK = -333L
        const val ID_POPULAR = -444L
        
        private val colors = listOf("#F45651", "#F46262", "#F06292", "#BA68C8", "#9575CD", "#7986CB", "#64B5F6", "#4FC3F7", "#4DD0E1", "#26C9C2", "#4DB6AC", "#81C784", "#AED581", "#DCE775", "#FFD54F", "#FFB74D", "#F37D27", "#A1887F", "#BDBDBD", "#90A4AE").map(Color::parseColor)
    }

    // Null when the id maps to no palette entry (e.g. negative ids).
    fun getColor(): Int? {
        val colors = Companion.colors
        // Example: id 23 gives 23 % 20 = 3, the fourth colour. toInt keeps only the low 32 bits,
        // so a very large id can turn negative.
        return colors.getOrNull(id.toInt() % colors.size)
    }
}
