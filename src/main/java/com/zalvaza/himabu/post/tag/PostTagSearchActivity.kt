/*
 * Hosts a tag search screen whose result is the chosen tag. The toolbar SearchView feeds
 * onQueryTextSubmit and onQueryTextChange, which put a fresh PostTagSearchFragment into the
 * container through showResults. The fragment's selection comes back through onTagSelected, which
 * returns the tag to the caller and closes the screen. lastQuery is the shared state that stops
 * the same query from loading twice in a row.
 */
package com.zalvaza.himabu.post.tag

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.SearchView.OnQueryTextListener
import com.zalvaza.himabu.R
import com.zalvaza.himabu.activity.BaseActivity
import com.zalvaza.himabu.post.tag.PostTagSearchFragment.OnTagSelectedListener
import jp.bralevio.android.utils.view.color
import jp.bralevio.android.utils.view.getIcon
import jp.bralevio.android.utils.view.hideKeyboard

class PostTagSearchActivity : BaseActivity(), OnQueryTextListener, OnTagSelectedListener {

    private var searchView: SearchView? = null

    private var keyword: String? = null

    /**
     * Starts at "-" so that neither an empty change nor the first submitted query matches it, and
     * both trigger a load.
     */
    private var lastQuery = "-"

    override fun onTagSelected(tag: String) {
        val data = Intent().apply {
            putExtra("result_tag", tag)
        }
        // Callers read this back with getResultTag, which uses the same extra key.
        setResult(RESULT_OK, data)
        finish()
    }

    fun showResults(query: String) {
        // Replacing under one fragment tag means only the latest query's fragment stays in the
        // container.
        supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.container,
                PostTagSearchFragment.newInstance(query),
                RESULT_FRAGMENT_TAG
            )
            .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)
        title = ""
        // Kept until the menu is built, where it is put into the SearchView.
        keyword = intent.getStringExtra("keyword")
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search_text, menu)
        val item = menu.findItem(R.id.search)
        // 閉じない
        item.expandActionView()
        searchView = item.actionView as SearchView
        // 完全表示する
        searchView?.let { view ->
            view.setOnQueryTextListener(this@PostTagSearchActivity)
            // Removes the SearchView's default width cap so the field spans the toolbar.
            view.maxWidth = Int.MAX_VALUE
            view.onActionViewExpanded() // 最初から展開する
            val searchEditFrame: LinearLayout = view.findViewById(
                R.id.search_edit_frame
            )
            (searchEditFrame.layoutParams as LinearLayout.LayoutParams).apply {
                leftMargin = 0
            }
            view.findViewById<EditText>(R.id.search_src_text).apply {
                setHintTextColor(color(R.color.text_3))
                hint = getString(R.string.post_tag_search_title)
            }
            // アイコンを変更する
            view.findViewById<ImageView>(R.id.search_button).apply {
                setImageDrawable(
                    this@PostTagSearchActivity.getIcon(
                        R.drawable.ic_search,
                        R.color.ic_2
                    )
                )
            }
            // Xアイコンを変更する
            view.findViewById<ImageView>(R.id.search_close_btn).apply {
                setImageDrawable(
                    this@PostTagSearchActivity.getIcon(R.drawable.ic_close, R.color.ic_1)
                )
            }

            // Passing true submits the keyword at once, so a keyword from createIntent shows
            // results with no user input.
            view.setQuery(keyword, true)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onQueryTextChange(newText: String): Boolean {
        if (newText == "") {
            // Clearing the field shows the empty result only once; further empty changes return
            // false and are left to the SearchView.
            if (lastQuery != "") {
                lastQuery = ""
                showResults("")
                hideKeyboard()
                return true
            }
        }
        return false
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        val trimmed = query.trim()
        // Compared after trimming, so "cat " after "cat" does not reload.
        if (lastQuery != trimmed) {
            lastQuery = query.trim()
            showResults(lastQuery)
            hideKeyboard()
            return true
        }
        return false
    }

    companion object {

        private const val RESULT_FRAGMENT_TAG = "result"

        fun createIntent(context: Context, keyword: String?): Intent {
            return Intent(context, PostTagSearchActivity::class.java)
                .putExtra("keyword", keyword)
        }

        fun getResultTag(intent: Intent): String {
            return intent.getStringExtra("result_tag")
        }
    }
}
