/*
 * Deletes one record from the cached "billInfoList" and adjusts that month's totals to match. If
 * the item has a category, the matching category row is removed and its amount and expense are
 * subtracted from the month's income and expense. Otherwise the matching entry inside its day
 * group is removed, and its amount is subtracted from either the income or the expense figures.
 * Both paths store the list again and ask the fragment to reload.
 */
package app.bill

import app.ledger.core.feature.bill.data.cache.Store
import app.ledger.core.feature.bill.data.model.BillInfo
import app.data.source.local.bill.book.model.BillItem
import java.math.BigDecimal

/**
 * Removes the selected item from the cached bill list of the current month,
 * subtracts its amounts from the totals and reloads the list.
 */
public class BillSummaryAction(public val homeSection: BillItem, public val fragment: BillListFragment) : () -> Unit {
    override fun invoke() {
        summarize()
    }

    /**
     * Only the first match in the month equal to fragment.getCurrentMonth() changes; the finish
     * flag skips any later match.
     */
    public fun summarize() {
        if (homeSection.getCategory() != null) {
            
			var currBillData = homeSection.getCategory()!!
			var categoryID = currBillData.getId();
			
            var billInfoList = Store.getStore().get<List<BillInfo>>("billInfoList");

            if (billInfoList != null) {
				var finish = false;
				for (bl in billInfoList) {
					if (fragment.getCurrentMonth().equals(bl.getMonth()) && !finish) {

						var billDetail = bl.getBill()!!;
						
						var bills = billDetail.getBills();
						var income = billDetail.getIncome();
						var expense = billDetail.getExpense();
					
						for (child in bills!!) {
							var id = child.getId();
							if (id.equals(categoryID) && !finish) {
								var amount = child.getAmount();
								var exp = child.getExpense();
								
								// Totals are strings parsed as BigDecimal, so income "100.50" less
								// amount "20.25" becomes "80.25"; a non-numeric string throws
								// NumberFormatException.
								var newIncome = BigDecimal(income).subtract(BigDecimal(amount)).toString();
								billDetail.setIncome(newIncome);
								var newExpense = BigDecimal(expense).subtract(BigDecimal(exp)).toString();
								billDetail.setExpense(newExpense);
								
								// Delete item in memory
								bills.remove(child);
								finish = true;
								// Breaking right after the removal ends the loop, so iteration
								// never continues over the list it just changed.
								break;
							}
						}
					}
				}
				
				// This runs even when nothing matched, so the cache is rewritten and the bills are
				// reloaded unchanged.
				Store.getStore().set("billInfoList", billInfoList);
				fragment.setLoading(false);
				fragment.setNeedReload(false);
				fragment.loadBills();
			}
            
        } else {
            // An entry is matched by two keys: its getId() against a day group's id, and its
            // getDay() against each child's day.
            var recordId = homeSection.getSubEntry()!!.getDay();
			var dayId = homeSection.getSubEntry()!!.getId();
			var kindText = homeSection.getSubEntry()!!.getKind();
			var amount = homeSection.getSubEntry()!!.getAmount();
			var billInfoList = Store.getStore().get<List<BillInfo>>("billInfoList");

            if (billInfoList != null) {
				var finish = false;
				for (c in billInfoList) {
				
					if (fragment.getCurrentMonth().equals(c.getMonth()) && !finish) {
				
						var homeBill = c.getBill()!!;
						
						var homeBills = homeBill.getBills()!!;
						
						for (d in homeBills) {
							if (d.getId().equals(dayId) && !finish) {
								var billEntries = d.getChildren()!!;
								
								for (de in billEntries) {
									
									if (de.getDay().equals(recordId) && !finish) {
										// Income entries reduce the income totals, all others the expense totals
										if (kindText == "\u6536\u5165") {
											// The day group and the month lose the same amount, so
											// an entry of 15 turns a group of 40 into 25 and a
											// month of 300 into 285.
											var amt = BigDecimal(d.getAmount()).subtract(BigDecimal(amount)).toString();
									        d.setAmount(amt);
											
											var newIncome = BigDecimal(homeBill.getIncome()).subtract(BigDecimal(amount)).toString();
											homeBill.setIncome(newIncome);
										} else {
											var ex = BigDecimal(d.getExpense()).subtract(BigDecimal(amount)).toString();
											d.setExpense(ex);
											
											var newEx = BigDecimal(homeBill.getExpense()).subtract(BigDecimal(amount)).toString();
											homeBill.setExpense(newEx);
										}
										billEntries.remove(de)
										finish = true;
										break;
									}
								}
								// An emptied day group is removed as well, and the break stops
								// iteration over the group list it just changed.
								if (billEntries.size == 0) {
									homeBills.remove(d);
									break;
								}
							}
						}
					}
				}
				
				Store.getStore().set("billInfoList", billInfoList);
				fragment.setLoading(false);
				fragment.setNeedReload(false);
				fragment.loadBills();
			}
        }
    }
}
