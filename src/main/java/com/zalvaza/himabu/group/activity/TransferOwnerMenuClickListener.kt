/*
 * Asks the activity to confirm transferring ownership to the selected user. With nobody selected,
 * the tap does nothing but is still consumed by returning true.
 */
package com.zalvaza.himabu.group.activity

import android.view.MenuItem

/*
選択したユーザーにオーナーを移譲する
*/
private class TransferOwnerMenuClickListener(private val activity:GroupTransferOwnerActivity) : MenuItem.OnMenuItemClickListener
{
    override fun onMenuItemClick(item:MenuItem) : Boolean
    {
        activity.selectedOwner?.also{
            activity.confirmTransfer(it.id)
        }

        return true
    }
}
