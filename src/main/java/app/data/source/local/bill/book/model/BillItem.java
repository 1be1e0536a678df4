package app.data.source.local.bill.book.model;

import com.data.local.db.bill.model.bean.BillBean;

/**
 * A row of the bill list: a day header (category) or one record (bill).
 * The delete action reads a record row through getSubEntry(): getId() is the owning day's id and
 * getDay() the record's id, matching the day's getId() and the day children's getDay().
 */
public class BillItem {

    private final boolean header;
    private final BillBean.DayBill category;
    private final BillBean.DayBill.Item bill;

    public BillItem(boolean isHeader, BillBean.DayBill day) {
        this.header = isHeader;
        this.category = day;
        this.bill = null;
    }

    public BillItem(BillBean.DayBill.Item bill) {
        this.header = false;
        this.category = null;
        this.bill = bill;
    }

    public boolean isHeader() { return header; }
    public BillBean.DayBill getCategory() { return category; }
    public BillBean.DayBill.Item getBill() { return bill; }

    public SubEntry getSubEntry() { return bill == null ? null : new SubEntry(bill); }

    /** A record as seen from its day. */
    public static class SubEntry {
        private final BillBean.DayBill.Item item;

        SubEntry(BillBean.DayBill.Item item) { this.item = item; }

        public long getId() { return item.getDailyBillId(); }
        public long getDay() { return item.getId(); }
        public String getKind() { return item.getTypeName(); }
        public String getAmount() { return item.getAmount(); }
    }
}
