/*
 * Marks the post deletion view as a ProgressListener that adds no members.
 */
package com.zalvaza.himabu.post.deletion

import com.zalvaza.himabu.base.ProgressListener

interface PostDeletionView : ProgressListener
