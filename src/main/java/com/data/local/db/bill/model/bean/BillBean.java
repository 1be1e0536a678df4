/*
 * Serializable ledger model in three nested levels: BillBean for a month, DayBill for a day and
 * Item for one record. Totals and amounts are decimal strings stored exactly as given. No level
 * recomputes them from its children, so whoever fills the lists must keep the sums in step. Alias
 * accessors read and write the same backing field, so a value written through one name is seen
 * through every other.
 */
package com.data.local.db.bill.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One month of the ledger stored under "billInfoList": month totals, then days, then records.
 * Amounts are decimal strings. Most fields can also be read or written through a second accessor
 * name (getIncome for getIncomeTotal, getDays for getDayBills and the like).
 */
public class BillBean implements Serializable {

    /**
     * A fixed serialVersionUID lets serialized instances be read back as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The totals start at "0", while dayBills, lastMonth and nextMonth start null.
     */
    private String incomeTotal = "0";
    private String expenseTotal = "0";
    /**
     * The getter and setter hand over the list itself, so a caller's later edits show in the bean.
     */
    private List<DayBill> dayBills;
    private String lastMonth;
    private String nextMonth;

    public String getIncomeTotal() { return incomeTotal; }
    public void setIncomeTotal(String v) { incomeTotal = v; }
    public String getIncome() { return incomeTotal; }
    public void setIncome(String v) { incomeTotal = v; }

    public String getExpenseTotal() { return expenseTotal; }
    public void setExpenseTotal(String v) { expenseTotal = v; }
    public String getExpense() { return expenseTotal; }
    public void setExpense(String v) { expenseTotal = v; }
    /**
     * getExpense and getExpenditure are further names for expenseTotal, and all of their setters
     * overwrite that one value.
     */
    public String getExpenditure() { return expenseTotal; }
    public void setExpenditure(String v) { expenseTotal = v; }

    public List<DayBill> getDayBills() { return dayBills; }
    public void setDayBills(List<DayBill> v) { dayBills = v; }
    /**
     * getDays and getBills have no setters, so only setDayBills replaces the list.
     */
    public List<DayBill> getDays() { return dayBills; }
    public List<DayBill> getBills() { return dayBills; }

    public String getLastMonth() { return lastMonth; }
    public void setLastMonth(String v) { lastMonth = v; }
    public String getNextMonth() { return nextMonth; }
    public void setNextMonth(String v) { nextMonth = v; }

    /** One day: label "MM月dd日", weekday name, day totals and its records. */
    public static class DayBill implements Serializable {

        private static final long serialVersionUID = 1L;
        /**
         * id is 0 until set. label and items start null, date starts empty, and both amounts start
         * at "0".
         */
        private long id;
        private String label;
        private String date = "";
        private String income = "0";
        private String expense = "0";
        private List<Item> items;

        public long getId() { return id; }
        public void setId(long v) { id = v; }
        public String getLabel() { return label; }
        public void setLabel(String v) { label = v; }
        public String getDate() { return date; }
        public void setDate(String v) { date = v; }

        public String getIncome() { return income; }
        public void setIncome(String v) { income = v; }
        /**
         * getAmount and setAmount work on income, not expense, so a day's amount is its income.
         */
        public String getAmount() { return income; }
        public void setAmount(String v) { income = v; }

        public String getExpense() { return expense; }
        public void setExpense(String v) { expense = v; }
        public String getExpenditure() { return expense; }
        public void setExpenditure(String v) { expense = v; }

        public List<Item> getItems() { return items; }
        public void setItems(List<Item> v) { items = v; }
        public List<Item> getDetails() { return items; }
        public List<Item> getChildren() { return items; }

        /** One record of a day. */
        public static class Item implements Serializable {

            private static final long serialVersionUID = 1L;
            private long id;
            private long dailyBillId;
            private int typeId;
            private String typeName = "";
            private String categoryName = "";
            private String remark = "";
            private String date = "";
            /**
             * amount starts at "0" and the other text fields start empty. The ids and typeId start
             * at 0.
             */
            private String amount = "0";

            public long getId() { return id; }
            public void setId(long v) { id = v; }
            /**
             * getBillId and getDay both return this record's own id, not dailyBillId.
             */
            public long getBillId() { return id; }
            public long getDay() { return id; }

            public long getDailyBillId() { return dailyBillId; }
            public void setDailyBillId(long v) { dailyBillId = v; }

            public int getTypeId() { return typeId; }
            public void setTypeId(int v) { typeId = v; }
            public int getEntryType() { return typeId; }
            public void setEntryType(int v) { typeId = v; }

            public String getTypeName() { return typeName; }
            public void setTypeName(String v) { typeName = v; }
            /**
             * getType returns typeName, which is text. getTypeId and getEntryType return the
             * number.
             */
            public String getType() { return typeName; }

            public String getCategoryName() { return categoryName; }
            public void setCategoryName(String v) { categoryName = v; }
            /**
             * getName returns categoryName.
             */
            public String getName() { return categoryName; }

            public String getRemark() { return remark; }
            public void setRemark(String v) { remark = v; }
            public String getRemarks() { return remark; }
            /**
             * getRemarks, getBillType and setBillType all use remark, so setting a bill type
             * replaces the remark.
             */
            public String getBillType() { return remark; }
            public void setBillType(String v) { remark = v; }

            public String getDate() { return date; }
            public void setDate(String v) { date = v; }
            public String getAmount() { return amount; }
            public void setAmount(String v) { amount = v; }
        }
    }
}
