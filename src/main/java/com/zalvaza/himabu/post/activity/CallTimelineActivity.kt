/*
 * Hosts the call timeline screen: the activity reads an Args parcel from its launch intent and
 * places a CallTimelineTabFragment, built from that index, in the shared container layout.
 */
package com.zalvaza.himabu.post.activity

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.zalvaza.himabu.R
import com.zalvaza.himabu.activity.BaseActivity
import com.zalvaza.himabu.post.fragment.CallTimelineTabFragment
import com.zalvaza.himabu.util.getArgs

class CallTimelineActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)
        setUpToolbar(elevation = 0f)

        setTitle(R.string.post_call_timeline)
        // The index carried by Args is passed unchanged to the tab fragment.
        val args = intent.getArgs<Args>()

        supportFragmentManager.beginTransaction()
                .replace(R.id.container, CallTimelineTabFragment.newInstance(args.index))
                .commit()
    }

    class Args(val index: Int) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Exactly one int is written, and createFromParcel reads it back with a single readInt, so
         * both sides must change together.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(this.index)
        }

        class ArgsCreator : Parcelable.Creator<Args> {
            override fun createFromParcel(parcel: Parcel): Args {
                return Args(parcel.readInt())
            }

            override fun newArray(size: Int): Array<Args?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField val CREATOR = ArgsCreator()
        }
    }
}
