/*
 * Lists what the footprint presenter needs from its screen: the VIP dialog, rendering banners with
 * footprints, and removal confirmation.
 */
package com.zalvaza.himabu.notification.footprint

import com.zalvaza.himabu.model.Footprint
import com.zalvaza.himabu.base.ErrorDialogHost
import com.zalvaza.himabu.base.ErrorListener
import io.reactivex.Single

interface FootprintView : ErrorDialogHost, ErrorListener {

    fun showVipDialog()

    fun showItems(headerItems: List<Any>, items: List<Footprint>)

    /**
     * @return 確定の場合はtrue、キャンセルの場合はfalseを返すSingle
     */
    fun confirmRemove(): Single<Boolean>
}
