/*
 * Wraps either a day's bill summary or one bill record as a row of a multi-type list; which field
 * gets set depends on the constructor used.
 */
package app.ledger.feature.home.data.model.bean

import app.common.widget.list.item.section.MultiTypeItem

class BillListItem : MultiTypeItem {
    var dailyBillDetail: MonthlyBillData.DailyBillDetail? = null
        private set

    override var isHeader: Boolean = false

    var userAccountBook: MonthlyBillData.DailyBillDetail.BillRecord? = null
        private set

    constructor(isHeader: Boolean, dailyBillDetail: MonthlyBillData.DailyBillDetail) {
        this.isHeader = isHeader
        this.dailyBillDetail = dailyBillDetail
    }

    /**
     * Record rows keep isHeader false and leave dailyBillDetail null.
     */
    constructor(userAccountBook: MonthlyBillData.DailyBillDetail.BillRecord) {
        this.userAccountBook = userAccountBook
    }
}
