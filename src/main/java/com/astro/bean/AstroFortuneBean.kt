/*
 * Mutable holder that a JSON reply is read into: day scores and texts for today and tomorrow, and
 * text readings for week, month and year. Every field is nullable and starts null, so a key
 * missing from the reply stays null.
 */
package com.astro.bean

/**
 * Reply of the horoscope fortune request: msg is "ok" on success, result holds the periods.
 */
class AstroFortuneBean {
    var status: Int? = null
    var msg: String? = null
    var result: Result? = null

    class Result {
        var today: Day? = null
        var tomorrow: Day? = null
        var week: Period? = null
        var month: Period? = null
        var year: Period? = null
    }

    /** Scores are 0..5. */
    class Day {
        var summary: Int? = null
        var love: Int? = null
        var money: Int? = null
        var career: Int? = null
        var health: Int? = null
        /**
         * star, color and number are kept as text, not as numbers.
         */
        var star: String? = null
        var color: String? = null
        var number: String? = null
        var presummary: String? = null
    }

    class Period {
        var job: String? = null
        var love: String? = null
        var money: String? = null
        var career: String? = null
        var health: String? = null
    }
}
