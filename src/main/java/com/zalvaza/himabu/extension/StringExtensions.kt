package com.zalvaza.himabu.extension

import android.os.Build
import android.text.Html
import android.text.Spanned
import com.zalvaza.himabu.data.RealmStore
import com.zalvaza.himabu.model.realm.BanWord
import com.zalvaza.himabu.values.WordPair
import io.realm.RealmObject
import org.greenrobot.eventbus.EventBus

/**
 * Converting to a String drops all spans, leaving plain text.
 */
fun String.toHtml(): String = toHtmlSpanned().toString()

fun String.toHtmlSpanned(): Spanned {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // Legacy mode gives the same result as the single-argument form used below N.
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    } else {
        Html.fromHtml(this)
    }
}

fun String.isBanWord(dataStore: RealmStore<in RealmObject>, prefsKey: String?): Boolean {
    // The match is a substring match, and it stops at the first hit. Only that word is passed to
    // EventBus.
    for (bword in dataStore.findAll(BanWord::class.java)) {
        val word = bword.word
        if (word != null && this.contains(word)) {
            EventBus.getDefault().post(WordPair(word, prefsKey))
            return true
        }
    }
    return false
}
