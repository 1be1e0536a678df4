/*
 * Null-aware checks. isEmpty works on any value through its toString, while isBlank takes only
 * text.
 */
package app.util.common

/** Empty/blank checks; null counts as empty. */
object TextUtil {
    fun isEmpty(value: Any?): Boolean = value == null || value.toString().isEmpty()

    fun isNotEmpty(value: Any?): Boolean = !isEmpty(value)

    fun isBlank(value: CharSequence?): Boolean = value == null || value.isBlank()
}
