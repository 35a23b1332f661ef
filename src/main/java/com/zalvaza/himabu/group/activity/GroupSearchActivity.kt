/*
 * Hosts a GroupSearchFragment and passes each change of the search text to it.
 */
package com.zalvaza.himabu.group.activity

import android.os.Bundle
import com.zalvaza.himabu.R
import com.zalvaza.himabu.activity.SearchTextActivity
import com.zalvaza.himabu.group.fragment.GroupSearchFragment

// グループ検索画面
class GroupSearchActivity : SearchTextActivity() {

    private var searchFragment: GroupSearchFragment? = null
    override fun getViewTracking3(): Boolean = true
    override fun getVideoPlayback2(): Boolean = true

    /**
     * The query is cut to its first 50 characters, so a 60-character entry searches on the first
     * 50. Input that arrives before onCreate sets the fragment is dropped.
     */
    override fun onSearch(query: String) {
        // 検索文字列が変更された。検索する
        searchFragment?.setSearchQuery(query.take(50))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)
        val fragment = GroupSearchFragment()
        this.searchFragment = fragment
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit() // フラグメント表示
    }

}
