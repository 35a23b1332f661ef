/*
 * Hosts ShowSelectedImagesFragment for a list of ImageViewModels passed in the launching intent,
 * and hands the final list back to its caller. createIntent packs the images into an extra that
 * createFragment reads back. onCreate adds the fragment under the tag "fragment" only when no such
 * fragment is found, and permission and activity results are passed on to that tagged fragment.
 * When the fragment calls ImagesListener.finishWithImages, the images are set as an OK result and
 * the activity finishes.
 */
package com.zalvaza.himabu.post.create

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zalvaza.himabu.R
import com.zalvaza.himabu.activity.BaseActivity

class ShowSelectedImagesActivity : BaseActivity(),
    ShowSelectedImagesFragment.ImagesListener {
    companion object {
        /**
         * The same key is used to write the list in createIntent and to read it back in
         * createFragment, so the two must stay in step.
         */
        private const val EXTRA_IMAGES = "EXTRA_IMAGES"

        fun createIntent(
            context: Context,
            imageFilePaths: List<ImageViewModel>,
        ): Intent = Intent(context, ShowSelectedImagesActivity::class.java)
            .putParcelableArrayListExtra(EXTRA_IMAGES, ArrayList(imageFilePaths))
    }

    private fun createFragment() = ShowSelectedImagesFragment.newInstance(
        intent!!.getParcelableArrayListExtra(
            EXTRA_IMAGES))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)

        setUpToolbar(iconResId = R.drawable.ic_close)
        setTitle(R.string.post_selected_images_title)

        val fragmentManager = supportFragmentManager
        // After recreation, the framework restores the fragment under this tag, and this check
        // stops a second copy from being added.
        val existingFragment = fragmentManager.findFragmentByTag("fragment")
        if (existingFragment !is ShowSelectedImagesFragment) {
            val fragment: Fragment = createFragment()
            fragmentManager.beginTransaction()
                .add(R.id.container, fragment, "fragment")
                .commit()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation goes through the normal back handling, which includes any enabled
        // OnBackPressedCallback.
        onBackPressed()
        return false
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results are passed on by hand to the tagged fragment; the ?. skips this when no fragment
        // with that tag exists.
        supportFragmentManager
            .findFragmentByTag("fragment")
            ?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        supportFragmentManager
            .findFragmentByTag("fragment")
            ?.onActivityResult(requestCode, resultCode, data)
    }

    override fun finishWithImages(viewModels: List<ImageViewModel>) {
        setResult(
            RESULT_OK,
            Intent()
                .putParcelableArrayListExtra("EXTRA_RESULT_IMAGES", ArrayList(viewModels)),
        )
        finish()
    }

}
