package com.popew.smnfsms

import java.io.Serializable

// One recognised text line of a recognition result.
class WordsResultBean : Serializable {
    var words: String? = null
}
