/*
 * Provides one shared list of StarItem, built once, in which each entry has a sign image, a name
 * and its date range written in two formats.
 */
package catalog

import com.model.entity.StarItem
import com.zs.scan.pointfun.R

/**
 * The 12 signs in calendar order from late January; list position + 1 is the stored
 * "star_position".
 */
object StarData {
    /**
     * The index order is part of the stored data: reordering or inserting entries changes which
     * sign a saved position means. The list is mutable and shared, so changes made through it are
     * seen by every reader.
     */
    val stars: MutableList<StarItem> = mutableListOf(
        StarItem(R.drawable.astro_sign_aquarius, "水瓶座", "1月20日-2月18日", "01.20-02.18"),
        StarItem(R.drawable.astro_sign_pisces, "双鱼座", "2月19日-3月20日", "02.19-03.20"),
        StarItem(R.drawable.astro_sign_aries, "白羊座", "3月21日-4月19日", "03.21-04.19"),
        StarItem(R.drawable.astro_sign_taurus, "金牛座", "4月20日-5月20日", "04.20-05.20"),
        StarItem(R.drawable.astro_sign_gemini, "双子座", "5月21日-6月21日", "05.21-06.21"),
        StarItem(R.drawable.astro_sign_cancer, "巨蟹座", "6月22日-7月22日", "06.22-07.22"),
        StarItem(R.drawable.astro_sign_leo, "狮子座", "7月23日-8月22日", "07.23-08.22"),
        StarItem(R.drawable.astro_sign_virgo, "处女座", "8月23日-9月22日", "08.23-09.22"),
        StarItem(R.drawable.astro_sign_libra, "天秤座", "9月23日-10月23日", "09.23-10.23"),
        StarItem(R.drawable.astro_sign_scorpio, "天蝎座", "10月24日-11月22日", "10.24-11.22"),
        StarItem(R.drawable.astro_sign_sagittarius, "射手座", "11月23日-12月21日", "11.23-12.21"),
        StarItem(R.drawable.astro_sign_capricorn, "摩羯座", "12月22日-1月19日", "12.22-01.19")
    )
}
