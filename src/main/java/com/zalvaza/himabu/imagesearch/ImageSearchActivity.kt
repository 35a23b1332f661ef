package com.zalvaza.himabu.imagesearch

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvaza.himabu.HimabuConfig
import com.zalvaza.himabu.activity.BaseActivity
import com.zalvaza.himabu.api.ExternalApi
import com.zalvaza.himabu.util.FileDownloader
import com.zalvaza.himabu.util.loadImageFromUrl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.koin.android.ext.android.inject
import java.io.File

/**
 * Finds photos for the "keyword" extra with Flickr's photo search of ExternalApi and shows them in a grid, each
 * from Flickr's photo host (both under HimabuConfig.serverUrl); the one tapped is downloaded and its file path goes
 * back to the caller as "result_path".
 */
class ImageSearchActivity : BaseActivity() {
    private val externalApi: ExternalApi by inject()
    private val urls = mutableListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = RecyclerView(this).apply {
            layoutManager = GridLayoutManager(this@ImageSearchActivity, 3)
            adapter = PhotoAdapter()
        }
        setContentView(list)
        val keyword = intent.getStringExtra("keyword").orEmpty()
        addDisposable(externalApi.getImageSearchItems("flickr.photos.search", config.flickrApiKey, keyword, "relevance",
                60, 1, 1, 1, "json", 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    response.photos?.photo?.mapTo(urls) {
                        "${HimabuConfig.serverUrl}flickr/photos/${it.server}/${it.id}_${it.secret}.jpg"
                    }
                    list.adapter?.notifyDataSetChanged()
                }, { showErrorDialog(it) }))
    }

    private fun choose(url: String) {
        val file = File(cacheDir, "image_search.jpg")
        addDisposable(FileDownloader().downloadFile(url, file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    setResult(Activity.RESULT_OK, Intent().putExtra("result_path", file.path))
                    finish()
                }, { showErrorDialog(it) }))
    }

    private inner class PhotoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = urls.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                ImageView(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.width / 3)
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as ImageView).loadImageFromUrl(urls[position])
            holder.itemView.setOnClickListener { choose(urls[position]) }
        }
    }
}
