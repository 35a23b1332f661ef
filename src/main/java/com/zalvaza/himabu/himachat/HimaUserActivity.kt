/*
 * Shows the hima user list by titling a shared container layout, padding it and placing a fresh
 * HimaUserFragment in it.
 */
package com.zalvaza.himabu.himachat

import android.os.Bundle
import android.widget.FrameLayout
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.activity.BaseActivity
import jp.bralevio.android.utils.view.dpToPx

class HimaUserActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)
        setTitle(R.string.chat_hima_title)

        val container: FrameLayout = findViewById(ViewIds.container)
        container.apply {
            // Padding is 3dp on every side. With both clip flags off, children such as the grid's
            // cards can draw into that padding instead of being cut off at its edge.
            val p = this.dpToPx(3f)
            setPadding(p, p, p, p)
            clipChildren = false
            clipToPadding = false
        }

        supportFragmentManager.beginTransaction()
            .replace(R.id.container, HimaUserFragment.create())
            .commit()
    }
}
