/*
 * Marks the review deletion presenter as a ProgressListener, adding no members of its own.
 */
package com.zalvaza.himabu.review.deletion

import com.zalvaza.himabu.base.ProgressListener

interface ReviewDeletionPresenter: ProgressListener {
}
