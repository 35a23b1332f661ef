/*
 * Fetches photo books for the view and turns a card tap into opening the dialog at that position.
 */
package com.zalvaza.himabu.photobooks

import com.zalvaza.himabu.api.ExternalApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PhotoBooksPresenter(
        private val view: PhotoBooksView,
        private val externalApi: ExternalApi
) : PhotoBooksPresenterContract {
    override fun onProgress(progress: Int) {
        // Runs on the IO scheduler and delivers results on the main thread. doFinally ends loading
        // after success or error, and the view keeps the subscription so it can be disposed.
        externalApi.getPhotoBooks()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally { view.onComplete() }
                .subscribe({ response ->
                    view.showPhotoBooks(response.photoBooks)
                }, { view.onError(it) }).apply { view.addDisposable(this) }
    }

    fun onItemClick(position: Int) {
        view.showPhotoBooksDialog(position)
    }
}
