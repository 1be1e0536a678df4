package app.bill

import android.content.Intent

/**
 * The action trigger to open the bill edit.
 */
public class OpenBillEditAction(public val fragment: BillListFragment) : () -> Unit {
    override fun invoke() {
        openBillEdit()
    }

    /**
     * 明細編集を開く
     */
    public fun openBillEdit() {
        // 100 is the request code passed back to the fragment's result callback.
        fragment.startActivityForResult(Intent(fragment.getActivity(), BillEditActivity::class.java), 100)
    }
}
