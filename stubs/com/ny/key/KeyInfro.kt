// Stand-in for the key service SDK (a licence/key server): it hands out no key and always refuses.
package com.ny.key

object KeyInfro {
    @JvmStatic
    fun getAcccount(appId: String, debug: Boolean, account: String, callBack: AccountCallBack) {
        callBack.error()
    }
}
