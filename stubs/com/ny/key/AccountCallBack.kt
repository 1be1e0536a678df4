// Stand-in for the key service SDK's callback: each answer has an empty default, a caller overrides the ones it takes.
package com.ny.key

interface AccountCallBack {
    fun baiduInfro(ak: String?, sk: String?) {}
    fun jishuInfro(accountkey: String?) {}
    fun error() {}
}
