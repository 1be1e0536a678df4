package app.network.util

import app.network.client.HttpCore
import com.astro.bean.AstroFortuneBean
import okhttp3.Request

// Client of the horoscope service; host selects the service set (2 is the only one).
class NetworkClient(private val host: Int) {

    fun get() = Service()

    class Service {
        suspend fun requestAstro(map: HashMap<String, Any>): AstroFortuneBean =
            HttpCore.call(Request.Builder().url(HttpCore.url("astro/all", map)).get().build())
    }
}
