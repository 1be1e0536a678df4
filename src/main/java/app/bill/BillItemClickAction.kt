/*
 * Opens the bill detail screen for the bill at one list position. It copies that bill's fields and
 * the fragment's current month into intent extras, and expects a result back under request code
 * 100.
 */
package app.bill

import android.content.Intent

/** Click on a bill entry → open detail page. */
internal class BillItemClickAction(
    private val fragment: BillListFragment,
    private val position: Int
) : () -> Unit {

    override fun invoke() {
        val item = fragment.billItems[position]
        // Entries with a null bill are ignored, so clicking them does nothing.
        if (item.bill != null) {
            val bill = item.bill!!
            val intent = Intent(fragment.context, BillDetailActivity::class.java).apply {
                putExtra("billId", bill.id)
                putExtra("dailyBillId", bill.dailyBillId)
                putExtra("billTypeName", bill.typeName)
                putExtra("billName", bill.name)
                putExtra("billAmount", bill.amount.toString())
                putExtra("billDate", bill.date)
                putExtra("remarks", bill.remarks)
                putExtra("chooseMonth", fragment.currentMonth)
            }
            fragment.startActivityForResult(intent, 100)
        }
    }
}
