/*
 * Ringtone picker that lists five bundled tones, marks the chosen one with a check icon and plays
 * tones on the ring stream through a single MediaPlayer. The starting choice comes from the
 * "selected_name" extra, matched against each tone's localized name. Row clicks go through
 * SoundSettingFunction and the OK menu item goes through SoundSelectionHandler. The player is
 * released before each new tone and on pause.
 */
package com.zalvaza.himabu.setting.activity

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvaza.himabu.R
import com.zalvaza.himabu.activity.BaseActivity
import com.zalvaza.himabu.adapter.SelectableAdapter
import com.zalvaza.himabu.common.custom.SpacingItemDecoration
import jp.bralevio.android.utils.view.getIcon
import jp.bralevio.android.utils.view.onThrottledItemClick
import kotlinx.android.synthetic.main.activity_sound_settings.*

class SoundSettingActivity : BaseActivity() {

    // Declaration order sets row order, and the positions from the adapter also index soundUri
    // directly in playRingtoneAt.
    enum class Ringtone(val fileName: String, val nameResId: Int) {
        Notif("notif.caf", R.string.ringtone_normal),
        Woo("woo.caf", R.string.ringtone_zombie),
        Boon("boon.caf", R.string.ringtone_car),
        Nya("nya.caf", R.string.ringtone_cat),
        Guitar("electric_guiter.caf", R.string.ringtone_guitar)
    }

    // Starts as Notif, the first constant, until onCreate matches the extra.
    private var selectedRingtone: Ringtone = Ringtone.values().first()

    private val soundUri: List<Uri> by lazy(DefaultSoundUris(this))

    private var mediaPlayer: MediaPlayer? = null

    // A playing tone is stopped before release, and the field is cleared so later calls do
    // nothing. With no player, the call returns null.
    private fun releasePlayer() = mediaPlayer?.let { mp ->
        if (mp.isPlaying) {
            mp.stop()
        }

        mp.release()

        this.mediaPlayer = null
    }

    private fun playRingtoneAt(position: Int) {
        // Releasing first keeps at most one player alive.
        releasePlayer()
        // Any failure is swallowed, including an out-of-range position or an unreadable source.
        // mediaPlayer then stays null, because the assignment happens only after start succeeds.
        try {
            this.mediaPlayer = MediaPlayer().also {
                it.setAudioStreamType(AudioManager.STREAM_RING)
                it.setDataSource(this, soundUri[position])
                // prepare is synchronous and blocks the calling thread until the source is ready.
                it.prepare()
                it.start()

            }
        } catch (e: Exception) {
            // playback failures are ignored
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_sound_settings)
        setTitle(R.string.ringtone_title)

        val selectedName = intent.getStringExtra("selected_name")
        // For example, an extra equal to the ringtone_cat string selects Nya. A missing or
        // unmatched name falls back to Notif.
        selectedRingtone = Ringtone.values().find { getString(it.nameResId) == selectedName } ?: Ringtone.values().first()

        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager

        recyclerView.setHasFixedSize(true)
        recyclerView.addItemDecoration(SpacingItemDecoration(1.5f))

        val adapter = RingtoneAdapter(
                this,
                Ringtone.values(),
                onPlayClick = SoundSettingFunction(this)
        )

        adapter.select(Ringtone.values().indexOf(selectedRingtone))
        recyclerView.adapter = adapter
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        // Adds one OK action that is always shown in the action bar. Its clicks are throttled and
        // handled by SoundSelectionHandler.
        menu.add(R.string.common_ok).apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }.onThrottledItemClick(SoundSelectionHandler(this))

        // Returning true makes the menu display.
        return true
    }

    class RingtoneAdapter(
            context: Context,
            private val ringtones: Array<Ringtone>,
            internal val onPlayClick: (Int) -> Unit
    ) :
            SelectableAdapter() {

        init {
            autoNotify = false
        }

        /**
         * The icon is created once per adapter and shared by every selected row.
         */
        internal val checkIcon = context.getIcon(R.drawable.ic_check, R.color.ic_blue)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RingtoneViewHolder {
            return RingtoneViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_sound_setting, parent, false))
        }

        class RingtoneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val nameView: TextView = itemView.findViewById(R.id.name)
            val selectImageView: ImageView = itemView.findViewById(R.id.select_imageview)
        }

        override fun getItemCount(): Int = ringtones.size

        /**
         * The safe cast skips any holder that is not a RingtoneViewHolder.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as? RingtoneViewHolder)?.let { vh ->
                val ringtone = ringtones[position]
                vh.nameView.text = vh.itemView.resources.getString(ringtone.nameResId)

                // Unselected rows get null, so a recycled view loses its earlier check mark.
                vh.selectImageView.setImageDrawable(if (isSelected(position)) checkIcon else null)

                // Each bind attaches a new listener that holds the current position and holder.
                vh.itemView.setOnClickListener(
                        SoundClickListener(
                                owner = this,
                                position = position,
                                viewHolder = vh
                        )
                )
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops and frees playback when the screen leaves the foreground.
        releasePlayer()
    }

    companion object {
        /**
         * Accessors that give helper classes in this package access to private state and to
         * playback.
         */
        fun getSelectedRingtone(activity: SoundSettingActivity) = activity.selectedRingtone

        fun getSoundHelper(activity: SoundSettingActivity) = activity.progressDialogManager

        fun getApiClient16(activity: SoundSettingActivity) = activity.apiClient

        fun playRingtoneAt(activity: SoundSettingActivity, position: Int) = activity.playRingtoneAt(position)
    }
}
