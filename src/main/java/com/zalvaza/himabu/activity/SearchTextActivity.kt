package com.zalvaza.himabu.activity

import android.view.Menu
import androidx.appcompat.widget.SearchView
import com.zalvaza.himabu.R

/**
 * A screen with a search box in its action bar: each change of the text goes to onSearch, and the box shows the
 * screen's hint.
 */
abstract class SearchTextActivity : BaseActivity(), SearchView.OnQueryTextListener {

    open fun getSearchHint(): String = getString(R.string.common_search)

    abstract fun onSearch(query: String)

    // Overridden by GroupSearchActivity; nothing here reads them.
    open fun getViewTracking3(): Boolean = false
    open fun getVideoPlayback2(): Boolean = false

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search_text, menu)
        (menu.findItem(R.id.search)?.actionView as? SearchView)?.apply {
            queryHint = getSearchHint()
            maxWidth = Int.MAX_VALUE
            setOnQueryTextListener(this@SearchTextActivity)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onQueryTextChange(newText: String): Boolean {
        onSearch(newText)
        return true
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        onSearch(query)
        return true
    }
}
