package com.obmeren.app;

/** The sort dialog's option ids (layout dialog_radio_choice) under the names SortAction uses. */
public final class R {
    public static final class id {
        public static final int rbDefault = com.zs.scan.pointfun.R.id.maua_haef;
        public static final int rbDateDesc = com.zs.scan.pointfun.R.id.gijpu_fnea;
        public static final int rbDateAsc = com.zs.scan.pointfun.R.id.amtqpph;
        public static final int rbNameAsc = com.zs.scan.pointfun.R.id.srobg;
        public static final int rbNameDesc = com.zs.scan.pointfun.R.id.vkjze_fcwt;
        public static final int rbSizeDesc = com.zs.scan.pointfun.R.id.kwobqhc_zyoviz;
    }
}
