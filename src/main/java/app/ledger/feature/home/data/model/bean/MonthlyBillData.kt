/*
 * Holds one month's bill totals above a nested tree of days, each day holding its own bill
 * records; all three levels are Serializable, so the whole tree can be passed as one value.
 */
package app.ledger.feature.home.data.model.bean

import java.io.Serializable

class MonthlyBillData : Serializable {

    /**
     * The neighbouring month labels have private setters, so they are read-only outside this
     * class.
     */
    var lastMonth: String = ""
        private set
    var nextMonth: String = ""
        private set
    /**
     * Amounts are kept as strings and default to "0".
     */
    var totalExpenditureAmount: String = "0"
    var totalIncomeAmount: String = "0"
    /**
     * Stays null until assigned.
     */
    var dailyBillDetailList: List<DailyBillDetail>? = null


    class DailyBillDetail : Serializable {
        var id: Long = 0
        /**
         * These private fields have no accessors and are never read inside this class.
         */
        private val appSource: String = ""
        var billDate: String = ""
        private val createTime: String = ""
        var expenditureAmount: String = "0"
        var incomeAmount: String = "0"
        private val updateTime: String = ""
        private var userId: Int = 0
        var weekFlag: String = ""
        /**
         * Stays null until assigned; holds this day's individual bill records.
         */
        var userAccountBooks: List<BillRecord>? = null

        class BillRecord : Serializable {
            var id: Long = 0
            private val appSource: String = ""
            var billAmount: String = "0"
            var billDate: String = ""
            var billName: String = ""
            private val createTime: String = ""
            private var billType: Int = 0
            var billTypeName: String = ""
            var dailyBillId: Long = 0
            var remarks: String = ""
            private val updateTime: String = ""
            private var userId: Int = 0

            // Write-only: the bill type is set here but has no public getter
            fun setBillType(billType: Int) {
                this.billType = billType
            }
        }
    }
}
