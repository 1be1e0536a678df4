/*
 * Opens the fragment's rename dialog once for each checked row in items, in index order, passing
 * that row's index and a fixed string. If no row is checked, nothing happens.
 */
package com.galretec.smnfsmg.search

class RenameCheckedAction(private val owner: ScanHomeFragment) : () -> Unit {
    override fun invoke() {
        if (owner.items != null && owner.items.size > 0) {
            val total = owner.items.size

            for (i in 0 until total) {
                if (owner.items[i].isChecked) {
                    owner.showRenameDialog(i, "renmae_fifle")
                }
            }
        }
    }
}
