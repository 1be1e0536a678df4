package app.bill

import app.data.source.local.bill.book.model.BillItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zs.scan.pointfun.R

/** Rows of the bill list: a day header with its totals, or one record of that day. */
class BillAdapter(data: MutableList<BillItem>) :
    BaseQuickAdapter<BillItem, BaseViewHolder>(R.layout.item_bill, data) {

    init {
        addChildClickViewIds(R.id.iquwjd_dmyzkjob)
    }

    override fun convert(holder: BaseViewHolder, item: BillItem) {
        val day = item.category
        val bill = item.bill
        holder.setGone(R.id.bill_day_header, day == null)
        holder.setGone(R.id.iquwjd_dmyzkjob, bill == null)
        if (day != null) {
            holder.setText(R.id.bill_day_label, "${day.label} ${day.date}")
            holder.setText(R.id.bill_day_total, "收入 ${day.income}  支出 ${day.expense}")
        }
        if (bill != null) {
            holder.setText(R.id.bill_record_name, bill.categoryName)
            holder.setText(R.id.bill_record_remark, bill.remark)
            holder.setText(R.id.bill_record_amount, (if (bill.typeName == "收入") "+" else "-") + bill.amount)
        }
    }
}
