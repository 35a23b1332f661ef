/*
 * Shows photo books in a two-column staggered grid and opens the swipe dialog at the tapped book.
 * loadPage asks the presenter for page 0, and the presenter fetches the list and calls
 * showPhotoBooks. A tap on a card goes through presenter.onItemClick back to showPhotoBooksDialog,
 * carrying the adapter position.
 */
package com.zalvaza.himabu.photobooks

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.ui.shape.SelectorDrawable
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import com.zalvaza.himabu.api.response.PhotoBooksResponse
import com.zalvaza.himabu.base.fragment.BaseListFragment
import com.zalvaza.himabu.util.loadCircleImageFromUrl
import jp.bralevio.android.utils.view.ItemAdapter
import jp.bralevio.android.utils.view.ItemHolder
import jp.bralevio.android.utils.view.dpToPx

class PhotoBooksFragment : BaseListFragment(), PhotoBooksView {
    companion object {
        fun newInstance() = PhotoBooksFragment().apply {
            arguments = Bundle()
        }
    }

    private class PhotoBookItemAdapter(private val onItemClick: (Int) -> Unit)
        : ItemHolder<PhotoBooksResponse.PhotoBook>(R.layout.item_photo_book) {
        override fun isItemOf(item: Any?): Boolean {
            return item is PhotoBooksResponse.PhotoBook
        }

        override fun onViewCreated() {
            // Each card gets a rounded selector background with a 5 dp corner radius. The card and
            // its detail button both report the same adapter position.
            containerView.background = SelectorDrawable(containerView.resources, R.color.surface, cornerRadiusDp = 5f)
            containerView.onItemClick { onItemClick(getPosition()) }
            containerView.findViewById<ImageView>(ViewIds.buttonShowDetail).onItemClick { onItemClick(getPosition()) }
        }

        override fun bindItem(item: PhotoBooksResponse.PhotoBook) {
            containerView.findViewById<TextView>(ViewIds.textTitle).text = item.title
            containerView.findViewById<ImageView>(ViewIds.imageIcon).loadCircleImageFromUrl(item.icon)
        }

    }

    /**
     * Created on first use, so externalApi is read only when a page load or a card first needs the
     * presenter.
     */
    private val presenter by lazy { PhotoBooksPresenter(this, externalApi) }

    private val itemDecorations: List<RecyclerView.ItemDecoration> = emptyList<RecyclerView.ItemDecoration>()

    override val layoutManager: RecyclerView.LayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

    /**
     * presenter::onItemClick is evaluated inside the factory, so the presenter is created by the
     * first holder at the latest.
     */
    private val adapter = ItemAdapter({ PhotoBookItemAdapter(presenter::onItemClick) })


    override fun createAdapter(): ItemAdapter = adapter

    override val dividers: List<RecyclerView.ItemDecoration>
        get() = itemDecorations

    /**
     * The whole list comes from one request. Page 0 fetches it, and any later page, say 1, only
     * ends loading through onComplete and sends no request.
     */
    override fun loadPage(page: Int) {
        if (page != 0) {
            onComplete()
            return
        }
        presenter.onProgress(page)
    }

    override fun showPhotoBooksDialog(position: Int) {
        // The card's position indexes the adapter, so it lines up with this filtered list as long
        // as every item is a PhotoBook, which showPhotoBooks ensures.
        val photoBooks: List<PhotoBooksResponse.PhotoBook> = createAdapter().items.mapNotNull { item -> item as? PhotoBooksResponse.PhotoBook }
        PhotoBooksDialog.newInstance(photoBooks, position).show(childFragmentManager, "photo_books_dialog")
    }

    override fun showPhotoBooks(items: List<PhotoBooksResponse.PhotoBook>) {
        createAdapter().items = items
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recycleView = requireView().findViewById<RecyclerView>(ViewIds.recycleView)
        val padding = dpToPx(3f)
        recycleView.setPadding(padding, padding, padding, padding)
    }

}
