/*
 * A plain serializable pair of a string and a BillBean, with no checks. The setters accept null,
 * and each alias getter reads one of the same two fields, so one setter call shows through all its
 * aliases.
 */
package ledger.data.local.store.book.bill.model;

import com.data.local.db.bill.model.bean.BillBean;
import java.io.Serializable;

/**
 * One entry of the "billInfoList" store: the month key "yyyy-MM" and that month's bill.
 * getMonth() also returns the date, and getBillSummary() and getBill() also return the daily bill.
 */
public class BillInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps files written by ObjectOutputStream readable after compatible
     * changes to this class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Starts as an empty string, not null, while daily starts as null.
     */
    private String date = "";
    private BillBean daily;

    public String getDate() { return date; }
    public void setDate(String v) { date = v; }
    public String getMonth() { return date; }

    public BillBean getDaily() { return daily; }
    public void setDaily(BillBean v) { daily = v; }
    public BillBean getBillSummary() { return daily; }
    public BillBean getBill() { return daily; }
}
