package widget

/** The remark field as SaveBillAction names it: the same view as CustomEditText. */
typealias BillTypePicker = CustomEditText
