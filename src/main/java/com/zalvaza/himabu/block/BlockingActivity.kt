/*
 * Hosts a searchable list of blocked users. onCreate puts an unfiltered BlockingFragment into the
 * container. Each search then replaces that fragment with a new one built for the query.
 */
package com.zalvaza.himabu.block

import android.os.Bundle
import com.zalvaza.himabu.R
import com.zalvaza.himabu.activity.SearchTextActivity

class BlockingActivity : SearchTextActivity() {

    override fun getSearchHint(): String =
        getString(R.string.common_search_by_nickname)

    override fun onSearch(query: String) {
        // An empty query maps to a null keyword, so clearing the search brings back the unfiltered
        // list. Fragments placed by a search are tagged "result", while the one placed in onCreate
        // has no tag.
        val fragment = if (query.isEmpty()) BlockingFragment.newInstance(null) else BlockingFragment.newInstance(query)

        supportFragmentManager.beginTransaction().let {
            it.replace(R.id.container, fragment, "result")
            it.commit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)

        setTitle(R.string.blocking_users)

        supportFragmentManager.beginTransaction().let {
            it.replace(R.id.container, BlockingFragment.newInstance(null))
            it.commit()
        }
    }
}
