/*
 * Holds one bill's fields, with the amount kept as a nullable BigDecimal rather than a string.
 */
package app.ledger.feature.home.data.model.bean

import java.io.Serializable
import java.math.BigDecimal

class SingleBillBean : Serializable {

    var id: Long =0
    var billDate: String? =""
    var billName :String? =""
    var billType :Int? =null
    private var billTypeName: String =""
    var billAmount: BigDecimal?=null
    var remarks: String? =""
}
