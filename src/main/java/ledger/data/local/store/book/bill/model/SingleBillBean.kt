/*
 * A serializable carrier with defaults of id 0 and entryType 2; amount, date, categoryName and
 * billType stay null until set.
 */
package ledger.data.local.store.book.bill.model

import java.io.Serializable
import java.math.BigDecimal

/** The edited bill handed back under "singleBillBean"; billType holds the remark. */
class SingleBillBean : Serializable {
    var billId: Long = 0
    var amount: BigDecimal? = null
    var date: String? = null
    var categoryName: String? = null
    var entryType: Int = 2
    var billType: String? = null
}
