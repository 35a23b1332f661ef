/*
 * Realm-stored GIF category holding its GIFs, a name and a language; the name also selects a
 * bundled icon drawable.
 */
package com.zalvaza.himabu.model.realm

import com.zalvaza.himabu.R
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class GifImageCategory : RealmObject() {
	@PrimaryKey var id: Long = 0
	var gifs: RealmList<GifImage>
	var name: String? = null
	var language: String? = null
	
	/**
	 * The name must match one of the fixed category names exactly. Any other name, including null,
	 * gives null, so callers must handle a missing icon.
	 */
	fun iconId(): Int? {
		return when (name) {
			"ありがとう" -> R.drawable.ic_gif_category_thanks
			"動物" -> R.drawable.ic_gif_category_animal
			"怒り" -> R.drawable.ic_gif_category_angry
			"質問" -> R.drawable.ic_gif_category_question
			"いいね" -> R.drawable.ic_gif_category_like
			"いやだ" -> R.drawable.ic_gif_category_unlike
			"ごめん" -> R.drawable.ic_gif_category_sorry
			"お願い" -> R.drawable.ic_gif_category_please
			"嬉しい" -> R.drawable.ic_gif_category_happy
			"悲しい" -> R.drawable.ic_gif_category_sad
			"おもしろ" -> R.drawable.ic_gif_category_funny
			"びっくり" -> R.drawable.ic_gif_category_surprise
			else -> null
		}
	}
	
	/**
	 * Gives the non-null list property its required starting value.
	 */
	init {
		gifs = RealmList()
	}
}
