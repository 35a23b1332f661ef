/*
 * Uploads local files to an S3-style endpoint through the AWS TransferUtility and exposes each
 * upload as an RxJava Observable of byte progress. One TransferUtility, built from the config
 * credentials and region, serves every call. upload and cancelUploadsExcept lock on the same
 * AwsApi instance, so creating or deleting a transfer record and starting or stopping
 * TransferService happen together. The service starts with the first record and stops when none
 * remain. Listener callbacks are handed to an IO worker before they reach the emitter, and ending
 * a subscription cancels its transfer and deletes its record.
 */
package com.zalvaza.himabu.api

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

import androidx.core.content.ContextCompat
import androidx.core.net.toFile

import com.amazonaws.auth.BasicAWSCredentials
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferService
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.regions.Region
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.S3ClientOptions
import com.amazonaws.services.s3.model.ObjectMetadata
import com.zalvaza.himabu.HimabuConfig
import com.zalvaza.himabu.R
import com.zalvaza.himabu.fcm.PushNotifier

import io.reactivex.schedulers.Schedulers

import app.device.LogSettings

import io.reactivex.Observable
import io.reactivex.functions.Cancellable

class AwsApi internal constructor(
    context: Context,
    private val config: Config) {
    /**
     * Key and secret are trimmed before they become credentials, and bucketId is the bucket every
     * upload goes to.
     */
    data class Config(
        val encodedKey: String,
        val encodedSecret: String,
        val regionId: String,
        val bucketId: String
    )

    /**
     * Progress of one transfer, keyed by its TransferUtility id.
     */
    data class Progress(
        val id: Int,
        val bytesCurrent: Long,
        val bytesTotal: Long
    )

    /**
     * Only the application context is kept, so this object does not hold the passed Context, which
     * may be an Activity, alive.
     */
    private val applicationContext = context.applicationContext

    private val transferUtility: TransferUtility = AmazonS3Client(
        BasicAWSCredentials(config.encodedKey.trim(), config.encodedSecret.trim()),
        Region.getRegion(config.regionId)).let { s3Client ->
        // S3 is the stub server's PUT /s3/<bucket>/<key>, at the one server setting.
        s3Client.setEndpoint(HimabuConfig.serverUrl + "s3")
        // Path-style access puts the bucket in the path rather than in the host name, so every
        // request stays on the endpoint's host.
        s3Client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build())
        TransferUtility.builder()
            .context(applicationContext)
            .s3Client(s3Client)
            .build()
    }

    /**
     * True while any record of any type exists, whatever its state, so a record that is never
     * deleted keeps the service running.
     */
    private fun hasTransfersInProgress(): Boolean =
        transferUtility.getTransfersWithType(TransferType.ANY).isNotEmpty()

    private fun startService() {
        with(applicationContext) {
            // Started as a foreground service; the extras give TransferService the notification to
            // show and let it remove that notification when it stops.
            ContextCompat.startForegroundService(
                this,
                Intent(this, TransferService::class.java).apply {
                    putExtra("ongoing-notification-id", R.id.notification_transfer_service)
                    // The qualified receiver is needed because inside apply this is the Intent.
                    putExtra("notification", PushNotifier.buildPostVideoNotification(this@AwsApi.applicationContext))
                    putExtra("remove-notification", true)
                }
            )
        }
    }

    private fun stopService() {
        applicationContext.stopService(
            Intent(
                applicationContext,
                TransferService::class.java
            )
        )
    }

    /**
     * Cancels and deletes every upload record whose id is not listed, e.g. uploads 3, 5 and 7 with
     * ids {5} leave only 5, and an empty collection removes all uploads.
     */
    fun cancelUploadsExcept(ids: Collection<Int>) = synchronized(this) {
        transferUtility.getTransfersWithType(TransferType.UPLOAD)
            .map { it.id }
            .filter { it !in ids }
            .forEach { id ->
                transferUtility.cancel(id)
                transferUtility.deleteTransferRecord(id)
            }
        // Download records also count here and keep the service alive.
        if (!hasTransfersInProgress()) {
            stopService()
        }
    }

    /**
     * Uploads the file at [fileUrl] as [serverFileName] and emits its progress
     * until the transfer completes.
     */
    fun upload(serverFileName: String, fileUrl: String): Observable<Progress> =
        Observable.create { emitter ->
            val file = Uri.parse(fileUrl).toFile()
            // A worker runs its tasks one at a time in the order scheduled, so emissions keep the
            // order of the callbacks and leave the callback thread.
            val worker = Schedulers.io().createWorker()
            // The listener goes in with the upload: a transfer that ends before a listener is set never reports its end.
            val listener = object : TransferListener {
                override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
                    worker.schedule {
                        val logSettings = LogSettings
                        if (logSettings.level >= 2) {
                            Log.d(
                                logSettings.tag + "." + javaClass.simpleName,
                                "${Thread.currentThread().name} ID:$id bytesCurrent: $bytesCurrent bytesTotal: $bytesTotal"
                            )
                        }
                        emitter.onNext(Progress(id, bytesCurrent, bytesTotal))
                    }
                }

                override fun onStateChanged(id: Int, state: TransferState) {
                    worker.schedule {
                        val logSettings = LogSettings
                        if (logSettings.level >= 2) {
                            Log.d(
                                logSettings.tag + "." + javaClass.simpleName,
                                "${Thread.currentThread().name} ID:$id state changed: $state"
                            )
                        }
                        when (state) {
                            // Only COMPLETED ends the stream; every other state is logged and
                            // nothing is emitted.
                            TransferState.COMPLETED -> emitter.onComplete()
                            else -> {}
                        }
                    }
                }

                override fun onError(id: Int, ex: Exception) {
                    worker.schedule {
                        val logSettings = LogSettings
                        if (logSettings.level >= 2) {
                            Log.d(
                                logSettings.tag + "." + javaClass.simpleName,
                                "${Thread.currentThread().name} ID:$id error: ${ex.toString()}"
                            )
                        }
                        emitter.onError(ex)
                    }
                }
            }

            // A lambda has no receiver of its own, so this is the AwsApi instance, the same lock
            // the other methods use.
            val upload = synchronized(this) {
                // Read before the upload call, because that call adds a record and a later check
                // would always find one.
                val hadTransfersInProgress = hasTransfersInProgress()

                transferUtility.upload(
                    config.bucketId,
                    serverFileName,
                    file,
                    ObjectMetadata(), null, listener
                ).apply {
                    if (!hadTransfersInProgress) {
                        startService()
                    }
                }
            }

            // Emitted before any callback so subscribers get the id at once; 0 of Long.MAX_VALUE
            // gives a ratio of about zero.
            val status = Progress(upload.id, 0, Long.MAX_VALUE)
            emitter.onNext(status)

            // On dispose, removes this upload under the lock and stops the service only if no
            // transfer remains; the listener is cleared after the lock is released.
            emitter.setCancellable(Cancellable {
                synchronized(this@AwsApi) {
                    // The emitter also runs this after onComplete or onError, so a finished
                    // upload's record is deleted too.
                    transferUtility.cancel(upload.id)
                    transferUtility.deleteTransferRecord(upload.id)
                    if (!hasTransfersInProgress()) {
                        stopService()
                    }
                }
                upload.cleanTransferListener()
                // Tasks still queued on the worker are dropped and never reach the emitter.
                worker.dispose()
            })
        }
}
