/*
 * Saves the bill being edited in BillEditActivity into the month-grouped list that BillCache holds
 * under "billInfoList", or evaluates a pending expression first when the action button still shows
 * "=". On save, the amount text is checked and the month key is cut from selectedDate. The flow
 * then splits on appendMode. Mode 1 passes the matching or newly inserted month's BillBean to
 * saveBill. Any other mode finds the stored entry through chooseMonth, dailyBillId and billId,
 * then patches it in place or moves it to another month. Both paths write the list back to the
 * cache before finishing the activity, and the edit path also returns a SingleBillBean as the
 * activity result.
 */
package app.bill

import android.widget.TextView
import com.umeng.analytics.MobclickAgent
import com.zs.scan.pointfun.R
import java.math.BigDecimal
import app.util.common.ToastUtil
import ledger.data.local.store.book.bill.cache.BillCache
import ledger.data.local.store.book.bill.model.BillInfo
import com.data.local.db.bill.model.bean.BillBean
import ledger.data.local.store.book.bill.model.SingleBillBean
import widget.CustomEditText

/**
 * Reads all of its input from the held activity's views and fields on every call, so it must only
 * be invoked while that activity's layout is inflated. Implementing () -> Unit lets the object be
 * passed wherever a no-argument function is expected.
 */
class SaveBillAction(private val billEditActivity: BillEditActivity) : () -> Unit {

    /**
     * Each call does exactly one of two steps: evaluate the expression, or validate and save. A
     * press while the button shows "=" therefore never saves.
     */
    override fun invoke() {
        // After evaluation the label becomes "完成", so the next invocation falls through to the
        // save branch.
        if (billEditActivity.findViewById<TextView>(R.id.rkef).text == "=") {
            // 计算结果
            billEditActivity.evaluateExpression()
            // 修改按钮文本
            billEditActivity.findViewById<TextView>(R.id.rkef).text = "完成"
        } else
        // 保存信息到本地
        {
            // The analytics event is sent before the amount check, so rejected attempts are
            // counted as well.
            MobclickAgent.onEvent(billEditActivity, "appendBill")

            // Rejects the exact strings "0", "0.0", "0.00" and "0.", and any text containing a
            // minus sign. Other text is parsed later by BigDecimal, which throws
            // NumberFormatException on non-numeric input.
            if (billEditActivity.findViewById<TextView>(R.id.llyvbi_pxmhjj).text == "0" ||
                billEditActivity.findViewById<TextView>(R.id.llyvbi_pxmhjj).text == "0.0" ||
                billEditActivity.findViewById<TextView>(R.id.llyvbi_pxmhjj).text == "0.00" ||
                billEditActivity.findViewById<TextView>(R.id.llyvbi_pxmhjj).text == "0." ||
                billEditActivity.findViewById<TextView>(R.id.llyvbi_pxmhjj).text
                    .toString().contains("-")
            ) {
                // Nothing is stored and the activity stays open, so the amount can be corrected.
                ToastUtil.show("输入金额必须大于0~")
            } else {

                // May be null when nothing has been stored yet. Append mode starts an empty list
                // in that case, while edit mode skips all saving work.
                var billInfoListC: MutableList<BillInfo>? =
                    BillCache.instance.get("billInfoList") // 本地存储
                val selectedDate = billEditActivity.selectedDate

                // Throws if selectedDate is null. The first seven characters become the key
                // compared with BillInfo.date, so the date string must begin with its month
                // portion and be at least seven characters long.
                val monthKey = selectedDate!!.substring(0, 7)

                // appendMode 1 adds a new bill. Any other value edits the bill identified by
                // dailyBillId and billId.
                if (billEditActivity.appendMode == 1) {
                    //追加
                    if (billInfoListC == null) {
                        billInfoListC = ArrayList()
                    }

                    // 同一个月的bill信息
                    var billInfoTemp: BillBean? = null
                    // Every entry whose date equals monthKey has its BillBean passed to saveBill.
                    // billInfoTemp ends up holding the last match and only signals whether the
                    // month already exists.
                    for (billInfo in billInfoListC) {
                        if (billInfo.date == monthKey) {
                            billInfoTemp = billInfo.daily
                            billEditActivity.saveBill(billInfoTemp!!)
                        }
                    }

                    // No entry exists for this month yet, so a new BillInfo wrapping an empty
                    // BillBean is built and inserted in order.
                    if (billInfoTemp == null) {
                        // 本地没有此类型月份的账单信息 创建此类型月份数据结构
                        val newBillInfo = BillInfo()
                        newBillInfo.date = monthKey
                        val newDailybill = BillBean()
                        // saveBill receives the empty BillBean first; only then is it attached to
                        // newBillInfo and placed in the list.
                        billEditActivity.saveBill(newDailybill)
                        newBillInfo.daily = newDailybill
                        // 将新创建的数据结构加入到列表中
                        if (billInfoListC.size > 0) { // 此类型月份数据有可能排在正中间或者最后
                            // The new month goes before the first entry that monthKey is isMonthBefore,
                            // otherwise at the end. This keeps the list ordered as long as it was
                            // already ordered by isMonthBefore.
                            var index = 0
                            // 是否找到插入位置
                            var isInsert = false
                            // Walks forward until the first entry that monthKey should precede
                            // according to isMonthBefore. Example: with months A and C stored and
                            // new month B, isMonthBefore(B, A) is false, so index becomes 1.
                            // isMonthBefore(B, C) is true and stops the loop, so B is inserted at
                            // index 1, between them.
                            for (tmp in billInfoListC) {
                                val dateStr = tmp.date
                                if (billEditActivity.isMonthBefore(monthKey, dateStr)) {
                                    isInsert = true
                                    break
                                }
                                index++
                            }

                            // If no entry qualified, index equals the list size and add appends at
                            // the end.
                            if (isInsert) {
                                billInfoListC.add(index, newBillInfo)
                            } else {
                                billInfoListC.add(newBillInfo)
                            }
                        } else {
                            // An empty list needs no search, so the new month becomes its only
                            // entry.
                            billInfoListC.add(newBillInfo)
                        }
                    }

                    // The list is written back under the same key it was read from. This get/put
                    // pair is the only persistence step in this class.
                    BillCache.instance.put("billInfoList", billInfoListC)

                    // finish is called without setResult, unlike the edit path.
                    billEditActivity.finish()

                }
                else
                //覆盖
                {
                    // Becomes true only when the bill's date changed and the old item was removed.
                    // That later triggers re-adding the bill under monthKey.
                    var isModifyTag = false
                    if (billInfoListC != null) {
                        // Reads the list again under the same key; the inner null check guards
                        // this second read.
                        billInfoListC = BillCache.instance.get("billInfoList") // 本地存储
                        if (billInfoListC != null) {
                            // 获取到指定月份哪一天的数据
                            var modifyBillFlag = false
                            // modifyBillFlag stops further matching once one bill has been
                            // handled. The loops keep iterating, but every match condition checks
                            // the flag.
                            for (billInfo in billInfoListC) {
                                // The search uses chooseMonth, the month the bill was stored
                                // under, while re-adding uses monthKey from the possibly changed
                                // selectedDate. The !! on daily and days throws if a matching
                                // month lacks them.
                                if (billEditActivity.chooseMonth.equals(billInfo.date) && !modifyBillFlag) {
                                    val billListTmp = billInfo.daily!!
                                    val monthDays = billListTmp.days!!
                                    for (dayInfo in monthDays) {
                                        // Within the matching month the day is chosen by
                                        // dailyBillId and then the item by billId, so both ids
                                        // must refer to the same stored entry.
                                        if (dayInfo.id == billEditActivity.dailyBillId && !modifyBillFlag) {
                                            val dayItems = dayInfo.items!!
                                            var billInfoId: Long?
                                            for (billList in dayItems) {
                                                billInfoId = billList.billId
                                                // Only the first item with a matching billId is
                                                // changed; break then leaves the items loop.
                                                if (billInfoId == billEditActivity.billId && !modifyBillFlag) {
                                                    // Same date: the day and month totals are shifted by
                                                    // the difference between the old and new amounts,
                                                    // and the item keeps its position.
                                                    if (billEditActivity.originalDate
                                                            .equals(billEditActivity.selectedDate)
                                                    ) {
                                                        // 日期没变动 只更改相应的金额和类型
                                                        val bigAmount = BigDecimal(
                                                            billEditActivity.findViewById<TextView>(R.id.llyvbi_pxmhjj).text
                                                                .toString()
                                                        ).toString()
                                                        // Items typed "收入" count toward income and every
                                                        // other type toward expenditure. Example: day income
                                                        // 50, old amount 20 and new text 30 give 50 − 20 +
                                                        // 30 = 60, and the month BillBean income moves by
                                                        // the same 10.
                                                        if (billList.type == "收入") {
                                                            dayInfo.income = (BigDecimal(dayInfo.income).subtract(
                                                                BigDecimal(
                                                                    billList.amount
                                                                )
                                                            ).add(BigDecimal(bigAmount))).toString()
                                                            billListTmp.income =
                                                                (BigDecimal(billListTmp.income).subtract(
                                                                    BigDecimal(
                                                                        billList.amount
                                                                    )
                                                                ).add(BigDecimal(bigAmount))).toString()
                                                        } else {
                                                            dayInfo.expenditure = (BigDecimal(
                                                                dayInfo.expenditure
                                                            ).subtract(
                                                                BigDecimal(
                                                                    billList.amount
                                                                )
                                                            ).add(BigDecimal(bigAmount))).toString()
                                                            billListTmp.expenditure =
                                                                (BigDecimal(billListTmp.expenditure).subtract(
                                                                    BigDecimal(
                                                                        billList.amount
                                                                    )
                                                                ).add(BigDecimal(bigAmount))).toString()
                                                        }
                                                        // Converting through BigDecimal stores the
                                                        // normalized form of the text, for example "12."
                                                        // becomes "12".
                                                        val bigAmount2 = BigDecimal(
                                                            billEditActivity.findViewById<TextView>(R.id.llyvbi_pxmhjj).text
                                                                .toString()
                                                        ).toString()
                                                        billList.amount = bigAmount2
                                                        billList.date = billEditActivity.selectedDate as String
                                                        billList.categoryName =
                                                            billEditActivity.categoryName.toString()
                                                        billList.entryType =
                                                            billEditActivity.entryType
                                                        billList.billType = billEditActivity.findViewById<CustomEditText>(R.id.ssqzfbt_bhwmv).text
                                                            .toString()
                                                    } else {
                                                        // 日期变动 在原来的基础上删除旧的 添加新的
                                                        if (billList.type == "收入") {
                                                            dayInfo.income = (BigDecimal(dayInfo.income).subtract(
                                                                BigDecimal(billList.amount)
                                                            )).toString()
                                                            billListTmp.income =
                                                                (BigDecimal(billListTmp.income).subtract(
                                                                    BigDecimal(billList.amount)
                                                                )).toString()
                                                        } else {
                                                            dayInfo.expenditure =
                                                                (BigDecimal(dayInfo.expenditure).subtract(
                                                                    BigDecimal(billList.amount)
                                                                )).toString()
                                                            billListTmp.expenditure =
                                                                (BigDecimal(billListTmp.expenditure).subtract(
                                                                    BigDecimal(billList.amount)
                                                                )).toString()
                                                        }
                                                        // Date changed: the old amount is subtracted from
                                                        // the day and month totals and the item is removed.
                                                        // The break that follows leaves the loop over
                                                        // dayItems right after the removal.
                                                        dayItems.remove(billList)
                                                        // 如果发现该天并无数据了 一并去掉此天的数据结构
                                                        if (dayItems.size == 0) {
                                                            // A day left with no items is dropped from its
                                                            // month.
                                                            monthDays.remove(dayInfo)
                                                        }
                                                        isModifyTag = true
                                                    }
                                                    // Marks the bill as handled in both cases, so later
                                                    // days and months no longer match.
                                                    modifyBillFlag = true
                                                    break
                                                }
                                            }
                                            // Once the item was removed, this leaves the days loop
                                            // at once because monthDays may have just lost
                                            // dayInfo. In the same-date case the loop goes on, but
                                            // the flag blocks further matches.
                                            if (isModifyTag) {
                                                modifyBillFlag = true
                                                break
                                            }
                                        }
                                    }
                                }
                            }

                            // The moved bill is re-added through saveBill under the month of
                            // selectedDate, either into an existing month entry or into a newly
                            // ordered one, mirroring the append path.
                            if (isModifyTag) {

                                var billInfoTemp: BillBean? = null
                                for (billInfo in billInfoListC) {
                                    if (billInfo.date == monthKey) {
                                        billInfoTemp = billInfo.daily
                                        billEditActivity.saveBill(billInfoTemp!!)
                                    }
                                }

                                // Null here means no month entry matches monthKey, so one is
                                // created as in append mode.
                                if (null == billInfoTemp) {
                                    // 本地没有此类型月份的账单信息 创建此类型月份数据结构
                                    val newBillInfo = BillInfo()
                                    newBillInfo.date = monthKey
                                    val newDailybill = BillBean()

                                    billEditActivity.saveBill(newDailybill)
                                    newBillInfo.daily = newDailybill
                                    // 将新创建的数据结构加入到列表中
                                    if (billInfoListC.size > 0) { // 此类型月份数据有可能排在正中间或者最后
                                        // Same ordered insertion as in append mode: the new month
                                        // goes before the first entry that isMonthBefore reports
                                        // it precedes, otherwise at the end.
                                        var index = 0
                                        // 是否找到插入位置
                                        var isInsert = false
                                        var tmp: BillInfo
                                        for (billInfoTmp1 in billInfoListC) {
                                            tmp = billInfoTmp1
                                            val dateStr = tmp.date
                                            if (billEditActivity.isMonthBefore(monthKey,
                                                    dateStr
                                                )
                                            ) {
                                                isInsert = true
                                                break
                                            }
                                            index++
                                        }

                                        if (isInsert) {
                                            billInfoListC.add(index, newBillInfo)
                                        } else {
                                            billInfoListC.add(newBillInfo)
                                        }
                                    } else {
                                        billInfoListC.add(newBillInfo)
                                    }
                                }
                            }

                            // 去掉没有任何天数据的月份
                            var billInfo: BillInfo
                            // Removes at most one month whose days list exists but is empty, then
                            // breaks so iteration does not continue over the list it just changed.
                            // Months whose days list is null are kept.
                            for (tmp in billInfoListC) {
                                billInfo = tmp
                                // daily!! throws for an entry with no BillBean.
                                if (null == billInfo.daily!!.days) {
                                    continue
                                } else {
                                    if (billInfo.daily!!.days!!.size <= 0) {
                                        billInfoListC.remove(billInfo)
                                        break
                                    }
                                }
                            }

                            // 存储到本地
                            BillCache.instance.put("billInfoList", billInfoListC)

                            // Describes the edited bill from the current inputs; the amount is
                            // parsed again from the view text.
                            val billBean = SingleBillBean()
                            billBean.amount = BigDecimal(
                                billEditActivity.findViewById<TextView>(R.id.llyvbi_pxmhjj).text
                                    .toString()
                            )
                            billBean.date = billEditActivity.selectedDate
                            billBean.categoryName = billEditActivity.categoryName
                            billBean.entryType = billEditActivity.entryType
                            billBean.billType = billEditActivity.findViewById<CustomEditText>(R.id.ssqzfbt_bhwmv).text
                                .toString()
                            // billId is copied unchanged, so the caller can match the result to
                            // the bill it opened.
                            billBean.billId = billEditActivity.billId
                            ToastUtil.show("修改成功")
                            // The bean travels back in the activity's own intent under
                            // "singleBillBean", and result code 100 lets the caller recognize this
                            // outcome.
                            billEditActivity.intent.putExtra("singleBillBean", billBean)
                            billEditActivity.setResult(100, billEditActivity.intent)
                            billEditActivity.finish()
                        }
                    }
                }
            }
        }
    }
}
