/*
 * Returns StarData.stars directly, with no filtering or ordering of its own, so the result may be
 * null.
 */
package data

import catalog.StarData
import com.model.entity.StarItem

/**
 * Star sign catalog access used by the horoscope page (the same list the sign picker shows).
 */
object StarDao {
    @JvmStatic
    fun starList(): List<StarItem>? = StarData.stars
}
