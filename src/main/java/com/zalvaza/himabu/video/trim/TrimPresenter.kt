/*
 * Holds a trim range, loads preview frames, and runs the trim stage, the optional compression
 * stage and the optional watermark stage in order on an IO thread, with results delivered on the
 * main thread. Each stage object takes this presenter and a shared timestamp, and deletes stale
 * files through deleteTempFile. Every subscription is handed to the view through addDisposable.
 */
package com.zalvaza.himabu.video.trim

import com.zalvaza.himabu.R
import com.zalvaza.himabu.util.VideoCache
import com.zalvaza.himabu.video.FfmpegProcessor
import java.io.File
import java.util.concurrent.TimeUnit
import app.device.TimeUtil

class TrimPresenter(
    internal val view: TrimModel,
    internal val videoEditor: FfmpegProcessor
) : TrimView {

  /**
   * Both start at 0 and change only in setRange; their difference is the trimmed length.
   */
  private var startPosition: Int = 0
  private var endPosition: Int = 0

  override fun play() {
    when {
      view.isCompressing() -> view.startCompression()
      else -> view.clearFrames()
    }
  }

  /**
   * Progress as whole seconds, capped at 20: 45000 ms gives 45, which the cap turns into 20.
   */
  override val endTime: Int get() = toSeconds(view.progress).coerceAtMost(20)
  override val currentPosition: Int get() = endPosition - startPosition
  override fun pause() = view.setVideoPath(null)
  override val duration: Int get() = endPosition
  override val startTime: Int get() = startPosition

  override fun setRange(which: Int, value: Int) {
    // 1 moves the start of the range, 2 its end
    when (which) {
      1 -> startPosition = value
      2 -> endPosition = value
    }

    // Any other which value sets no bound, but the seek and frame reload still run.
    view.seekTo(value)
    view.loadFrames()
  }

  override fun showProgress() {
    val maxLimit = endTime
    if (maxLimit <= 0) return
    // A progress of 45000 with a limit of 20 spaces frames 2250 apart, one for each index from 0
    // to 19.
    val frameInterval = view.progress / maxLimit
    val retriever = view.getMetadataRetriever()
    // The mapping runs on IO and results land on the main thread; the retriever is released when
    // the stream ends, and errors go to IgnoreErrorConsumer.
    val disposable = io.reactivex.Observable.fromIterable(0 until maxLimit)
            .map(FrameExtractor(frameInterval, retriever))
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .doFinally(RetrieverReleaser(retriever))
            .subscribe(FrameConsumer(this), IgnoreErrorConsumer)

    view.addDisposable(disposable)
  }

  override fun setControlsEnabled(
      compressEnabled: Boolean,
      watermarkEnabled: Boolean
  ) {
    view.startCompression()

    val currentPosition = this.currentPosition
    // A length outside the limits picks a message that gives that limit in whole seconds, so 3000
    // ms shows as 3.
    val errorMessage = when {
      currentPosition < view.minDurationMillis -> view.getString(
              R.string.video_edit_trim_alert_message_min,
              toSeconds(view.minDurationMillis)
      )
      currentPosition > view.maxDurationMillis -> view.getString(
              R.string.video_edit_trim_alert_message_max,
              toSeconds(view.maxDurationMillis)
      )
      else -> null
    }

    when {
      errorMessage != null -> view.setWatermarkPath(errorMessage)
      else -> trimVideo(startPosition, currentPosition, compressEnabled, watermarkEnabled)
    }
  }

  private fun trimVideo(
      startTime: Int,
      endTime: Int,
      compressEnabled: Boolean,
      watermarkEnabled: Boolean
  ) {
    view.setOutputPath(view.getString(R.string.video_edit_trimming))
    // One timestamp names all outputs of this run, so the trimmed, compressed and watermarked file
    // names share a suffix.
    val timestamp = TimeUtil.nowSeconds()

    // If the filter drops the path, flatMapSingle signals an error; either way HideProgressAction
    // runs, and then one of the two consumers updates the view.
    val disposable = io.reactivex.Single.fromCallable(VideoPathCallable(this))
            .filter(NonEmptyStringPredicate)
            .flatMapSingle(TrimStep(this, timestamp, startTime, endTime))
            .flatMap(CompressStep(this, compressEnabled, timestamp))
            .flatMap(WatermarkStep(this, watermarkEnabled, timestamp))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doFinally(HideProgressAction(this))
            .subscribe(ShowResultConsumer(this), ShowTrimErrorConsumer(this))
    view.addDisposable(disposable)
  }

  /**
   * Truncates, so 1999 ms gives 1 second.
   */
  private fun toSeconds(i: Int): Int {
    return TimeUnit.MILLISECONDS.toSeconds(i.toLong()).toInt()
  }

  private fun removeFile(path: String?) {
    val file = File(path)
    VideoCache.deleteFileAsync(file)
  }

  companion object {

    /**
     * Declared in the companion so the step classes can reach the private removeFile.
     */
    internal fun TrimPresenter.deleteTempFile(path: String) = this.removeFile(path)
  }
}
