/*
 * Models each kind of content the app can share as a case of a sealed hierarchy. Each case
 * supplies a link string through getShareTitle, chosen by the configured server type. Each case
 * also supplies candidate share texts through getShareTexts, read from string resources or built
 * from the wrapped model. Callers pick a case and call both methods. No case keeps state beyond
 * the model it wraps.
 */
package com.zalvaza.himabu.enumswitch

import android.content.res.Resources
import android.graphics.Bitmap
import com.zalvaza.himabu.HimabuConfig
import com.zalvaza.himabu.R
import com.zalvaza.himabu.model.Group
import com.zalvaza.himabu.model.Post
import com.zalvaza.himabu.model.realm.User

sealed class ShareTarget {
  /**
   * Despite its name, this returns a link string; every case picks it from config.serverType,
   * mapping THAI to a fixed link and other servers to a case-specific one.
   */
  abstract fun getShareTitle(config: HimabuConfig): String

  /**
   * Returns candidate texts to pair with the link: the user and group cases give three, the others
   * give one.
   */
  abstract fun getShareTexts(res: Resources): List<String>

  companion object;

  /**
   * Delegates both methods to VipShareTarget, so editing the VIP case changes this one as well.
   */
  object FallbackShareTarget : ShareTarget() {
    override fun getShareTitle(config: HimabuConfig): String {
      return VipShareTarget.getShareTitle(config)
    }

    override fun getShareTexts(res: Resources): List<String> {
      return VipShareTarget.getShareTexts(res)
    }
  }

  object VipShareTarget : ShareTarget() {
    override fun getShareTitle(config: HimabuConfig): String {
      return when (config.serverType) {
        HimabuConfig.ServerType.THAI -> "https://th.links.example/line"
        else -> "https://store.links.example/socialshare"
      }
    }

    override fun getShareTexts(res: Resources): List<String> {
      return listOf(res.getString(R.string.sns_share_text_vip_or_sticker))
    }
  }

  object DefaultShareTarget : ShareTarget() {
    override fun getShareTitle(config: HimabuConfig): String {
      return when (config.serverType) {
        HimabuConfig.ServerType.THAI -> "https://th.links.example/web"
        else -> "https://links.example/default"
      }
    }

    override fun getShareTexts(res: Resources): List<String> {
      return listOf(res.getString(R.string.sns_share_text_default))
    }
  }

  /**
   * Open so BitmapShareTarget can keep this user link while replacing the texts.
   */
  open class UserShareTarget(private val user: User) : ShareTarget() {
    override fun getShareTitle(config: HimabuConfig): String {
      // On non-THAI servers the link ends with the user's id, so id 42 ends in user/42.
      return when (config.serverType) {
        HimabuConfig.ServerType.THAI -> "https://th.links.example/web"
        else -> "https://app.example/user/" + user.id
      }
    }

    override fun getShareTexts(res: Resources): List<String> {
      return listOf(R.string.sns_share_text_user1, R.string.sns_share_text_user2, R.string.sns_share_text_user3)
          .map { res.getString(it) }
    }
  }

  /**
   * Keeps the user link inherited from UserShareTarget but returns the default text; bitmap is not
   * read by either method here.
   */
  class BitmapShareTarget(user: User, val bitmap: Bitmap) : UserShareTarget(user) {
    override fun getShareTexts(res: Resources): List<String> {
      return DefaultShareTarget.getShareTexts(res)
    }
  }

  class PostShareTarget(private val post: Post) : ShareTarget() {
    override fun getShareTitle(config: HimabuConfig): String {
      return when (config.serverType) {
        HimabuConfig.ServerType.THAI -> "https://th.links.example/web"
        else -> "https://app.example/post/" + post.id
      }
    }

    override fun getShareTexts(res: Resources): List<String> {
      // Gives one empty text when the post has no author. Otherwise the text is a nickname line,
      // then a To: line when the replied-to post has an author, then the body. For example, author
      // A replying to B with body hi gives "A\nTo: B\nhi", and without the reply it gives "A\nhi".
      val user = post.user
      val text = if (user != null) {
        val header = user.nickname + "\n"
        (if (post.inReplyToPost?.user != null) header + "To: " + post.inReplyToPost.user.nickname + "\n" else header) + post.text
      } else {
        ""
      }
      return listOf(text)
    }
  }

  class GroupShareTarget(val group: Group) : ShareTarget() {
    override fun getShareTitle(config: HimabuConfig): String {
      return when (config.serverType) {
        HimabuConfig.ServerType.THAI -> "https://th.links.example/web"
        else -> "https://app.example/group/" + group.id
      }
    }

    override fun getShareTexts(res: Resources): List<String> {
      // Each of the three format strings receives the group topic as its argument, with a null
      // topic passed as an empty string.
      return listOf(R.string.sns_share_text_group1, R.string.sns_share_text_group2, R.string.sns_share_text_group3)
          .map { res.getString(it, group.topic ?: "") }
    }
  }
}
