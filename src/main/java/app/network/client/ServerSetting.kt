package app.network.client

// Base URL of the app's services: the system property "app.server.url" when set, else this machine.
object ServerSetting {
    const val DEFAULT_URL = "http://127.0.0.1:8080/"

    val baseUrl: String
        get() = (System.getProperty("app.server.url") ?: DEFAULT_URL).let { if (it.endsWith("/")) it else "$it/" }
}
