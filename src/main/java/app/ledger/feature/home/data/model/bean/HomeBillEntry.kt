/*
 * Pairs one month's bill data with a date string, both serializable.
 */
package app.ledger.feature.home.data.model.bean

import java.io.Serializable

class HomeBillEntry : Serializable {
    var JZHomeBillBean: MonthlyBillData? = null
    var date: String = ""
}
