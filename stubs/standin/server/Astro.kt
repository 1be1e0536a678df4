// Stand-in horoscope service for the stand-in server: the fortune of a sign (astroid 1..12) for today,
// tomorrow, this week, month and year, drawn from the sign and the date, so one day's answer stays the same.
package standin.server

import java.time.LocalDate
import java.time.temporal.IsoFields
import kotlin.random.Random

object Astro {
    private val signs = listOf("白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座")
    private val colours = listOf("红色", "橙色", "金色", "绿色", "青色", "蓝色", "紫色", "白色", "银色", "黑色")
    private val moods = listOf("顺遂，适合主动出击", "平稳，按部就班即可", "略有波折，宜多沟通", "起伏较大，凡事留有余地", "旺盛，付出会有回报")
    private val aspects = mapOf("job" to "工作", "love" to "感情", "money" to "财运", "career" to "事业", "health" to "健康")

    /** The answer for [astroid] with a key the key service handed out, else a refusal (msg other than "ok"). */
    fun fortune(keyIssued: Boolean, astroid: Int?): Map<String, Any?> {
        if (!keyIssued) return mapOf("status" to 101, "msg" to "appkey invalid", "result" to null)
        val sign = signs.getOrNull((astroid ?: 0) - 1) ?: return mapOf("status" to 201, "msg" to "astroid invalid", "result" to null)
        val today = LocalDate.now()
        return mapOf("status" to 0, "msg" to "ok", "result" to mapOf(
            "today" to day(astroid!!, today), "tomorrow" to day(astroid, today.plusDays(1)),
            "week" to period(sign, "本周", Random(astroid * 1_000_000 + today.get(IsoFields.WEEK_BASED_YEAR) * 100 + today.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR))),
            "month" to period(sign, "本月", Random(astroid * 1_000_000 + today.year * 100 + today.monthValue)),
            "year" to period(sign, "今年", Random(astroid * 1_000_000 + today.year))
        ))
    }

    private fun day(astroid: Int, date: LocalDate): Map<String, Any> {
        val random = Random(astroid * 100_000L + date.toEpochDay())
        val ratings = List(5) { 1 + random.nextInt(5) }
        return mapOf(
            "summary" to ratings[0], "love" to ratings[1], "money" to ratings[2], "career" to ratings[3], "health" to ratings[4],
            "star" to signs[random.nextInt(signs.size)], "color" to colours[random.nextInt(colours.size)],
            "number" to (1 + random.nextInt(9)).toString(),
            "presummary" to "${signs[astroid - 1]}${date.monthValue}月${date.dayOfMonth}日整体运势${moods[ratings[0] - 1]}。"
        )
    }

    private fun period(sign: String, name: String, random: Random) =
        aspects.mapValues { (_, aspect) -> "$sign${name}${aspect}运势${moods[random.nextInt(moods.size)]}。" }
}
