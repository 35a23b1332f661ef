/*
 * Saves the ringtone picked in the sound list. It reads the adapter's first selected entry as a
 * Ringtone ordinal and closes the screen at once if that ringtone is already stored. Otherwise it
 * shows a loading message and sends the ringtone's file name to the server, passing success to
 * FinishActivityConsumer and errors to ErrorDialogConsumer.
 */
package com.zalvaza.himabu.setting.activity

import androidx.recyclerview.widget.RecyclerView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.ViewIds
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class SoundSelectionHandler(internal val activity: SoundSettingActivity) : () -> Unit {
    override fun invoke() {
        val recyclerView = activity.findViewById<RecyclerView>(ViewIds.recyclerView)
        val adapter = recyclerView.adapter as SoundSettingActivity.RingtoneAdapter
        // The cast expects an Int, and values()[n] throws for an index outside the enum, so the
        // adapter must hold a valid ordinal first.
        val selected = SoundSettingActivity.Ringtone.values()[adapter.selectedItems[0] as Int]

        if (SoundSettingActivity.getSelectedRingtone(activity) == selected) {
            activity.finish()
        } else {
            SoundSettingActivity.getSoundHelper(activity).showMessage(R.string.common_loading)
            // doOnDispose runs SoundSettingRunnable only when the subscription is disposed, not
            // when the request succeeds or fails.
            val sub = SoundSettingActivity.getApiClient16(activity).api.setNotificationSound(selected.fileName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(SoundSettingRunnable(this))
                .subscribe(FinishActivityConsumer(this), ErrorDialogConsumer(this))
            activity.addDisposable(sub)
        }
    }
}
