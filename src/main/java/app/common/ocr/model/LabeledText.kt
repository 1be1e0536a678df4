/*
 * Holds a text and its label and gives the pair value equality, so two instances with the same
 * content and label compare equal and hash alike.
 */
package app.common.ocr.model

class LabeledText(content: String, label: String) {
    private val c = content
    private val l = label
    override fun hashCode(): Int {
        val prime = 31
        // Mixes both fields with the multiplier 31, so equal content and label pairs always yield
        // equal hash codes.
        var result = content.hashCode()
        result = prime * result + l.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LabeledText) return false
        if (content != other.c) return false
        if (l != other.l) return false
        return true
    }

    override fun toString(): String {
        return "KFJNSKEMXQ(content=" + c + ", lable=" + l + ")"
    }

    // 返回文本
    val content: String
        get() = c

    // 返回标签
    val label: String
        get() = l
}
