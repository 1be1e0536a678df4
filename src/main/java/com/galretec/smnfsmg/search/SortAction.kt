/*
 * Shows a sort-choice dialog that is created once and kept on the fragment. Each radio option is
 * mapped to a numeric sort mode plus a boolean flag, and the list is then reloaded. After showing,
 * the dialog is set to the fragment's current sort and loading is cleared.
 */
package com.galretec.smnfsmg.search

import com.solratix.smnfms.RadioChoiceDialog
import com.obmeren.app.R

class SortAction(private val outer: ScanHomeFragment) : () -> Unit {

    override fun invoke() {
        if (outer.sortDialog==null) {
            outer.sortDialog=RadioChoiceDialog(outer.requireActivity())
        }

        outer.sortDialog!!.setListener(object : RadioChoiceDialog.RadioSelectListener {
            override fun onSelected(selected: Int) {
                // Mapping: size descending gives 2/true, name ascending 0/true, name descending
                // 1/false, date descending 3/false, date ascending 4/false, and default 5/true.
                // Any other id changes nothing.
                when (selected) {
                    R.id.rbSizeDesc->{
                        outer.setSortMode(2)
                        outer.setSortFlag(true)
                        outer.reloadList()
                    }


                    R.id.rbNameAsc->{
                        outer.setSortMode(0)
                        outer.setSortFlag(true)
                        outer.reloadList()
                    }

                    R.id.rbNameDesc->{
                        outer.setSortMode(1)
                        outer.setSortFlag(false)
                        outer.reloadList()
                    }

                    R.id.rbDateDesc->{
                        outer.setSortMode(3)
                        outer.setSortFlag(false)
                        outer.reloadList()
                    }

                    R.id.rbDateAsc->{
                        outer.setSortMode(4)
                        outer.setSortFlag(false)
                        outer.reloadList()
                    }

                    R.id.rbDefault->{
                        outer.setSortMode(5)
                        outer.setSortFlag(true)
                        outer.reloadList()
                    }
                }
            }
        })
        outer.sortDialog!!.showDialog(outer.childFragmentManager, "sortDialog")
        // The current selection is applied after showDialog, once the dialog is being shown.
        outer.sortDialog!!.setSelectedOption(outer.currentSort)
        outer.setLoading(false)
    }
}
