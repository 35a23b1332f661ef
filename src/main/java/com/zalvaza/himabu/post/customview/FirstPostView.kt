/*
 * Shows a promotional first-post item built from the shared post composer, and opens the hashtag
 * screen when its background is tapped. The init block reads the composer's title and subtitle
 * once, at construction. It shows the title with a "#" prefix and underlined, but passes it to the
 * activity without the prefix. setGender only swaps the background image and can be called at any
 * time after construction.
 */
package com.zalvaza.himabu.post.customview

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zalvaza.himabu.HimabuApplication
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.model.Gender
import com.zalvaza.himabu.postmanagement.PostComposer
import com.zalvaza.himabu.post.activity.HashtagActivity
import jp.bralevio.android.utils.view.onClick

class FirstPostView : FrameLayout {
    /**
     * Read lazily, but it is first touched in init, so the application's composer must already
     * exist when this view is constructed.
     */
    private val postManager: PostComposer by lazy { HimabuApplication.postManager }
    constructor (context: Context) : super(context)

    init {
        LinearLayout.inflate(context, R.layout.view_post_item_first_post, this)

        val textTag = findViewById<TextView>(ViewIds.textTag).apply {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
        // Captured once, so a later title change in the composer is reflected neither on screen
        // nor in the click extra.
        val titleText = postManager.titleText
        val title = "#$titleText"
        textTag.text = title

        val textTitle = findViewById<TextView>(ViewIds.textTitle)
        textTitle.text = postManager.subtitleText

        val imageBackground = findViewById<ImageView>(ViewIds.imageBackground)
        imageBackground.onClick {
            val intent = Intent(context, HashtagActivity::class.java)
            intent.putExtra("hashtag", titleText)
            context.startActivity(intent)
        }
    }

    /**
     * Only FEMALE selects the girl background; null and every other value fall back to the boy
     * image.
     */
    fun setGender(gender: Gender?) {
        findViewById<ImageView>(ViewIds.imageBackground)
            .setImageResource(
                if (gender == Gender.FEMALE) R.drawable.img_first_post_promote_bg_girl
                else R.drawable.img_first_post_promote_bg_boy
            )
    }
}
