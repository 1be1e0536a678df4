package app.speedtest

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.network.client.HttpCore
import app.network.client.ServerSetting
import com.zs.scan.pointfun.R
import okhttp3.Request
import java.util.Locale
import kotlin.concurrent.thread

// Download speed test: fetches the test file and shows the measured speed.
class SpeedTestFragment : Fragment() {

    private val handler = Handler(Looper.getMainLooper())

    // The test file on the app's server (ServerSetting).
    private val testUrl: String
        get() = ServerSetting.baseUrl + "speedtest/file"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_speed_test, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.speed_test_url).text = testUrl
        view.findViewById<Button>(R.id.speed_test_start).setOnClickListener { startTest() }
    }

    private fun startTest() {
        val result = requireView().findViewById<TextView>(R.id.speed_test_result)
        val button = requireView().findViewById<Button>(R.id.speed_test_start)
        button.isEnabled = false
        result.setText(R.string.speed_test_running)
        val url = testUrl
        thread {
            val text = try {
                val start = System.nanoTime()
                var bytes = 0L
                HttpCore.client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    if (!response.isSuccessful) throw IllegalStateException("HTTP ${response.code}")
                    val input = response.body!!.byteStream()
                    val buffer = ByteArray(16 * 1024)
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        bytes += n
                    }
                }
                val seconds = maxOf(System.nanoTime() - start, 1L) / 1e9
                String.format(Locale.US, "%.2f MB/s", bytes / seconds / (1024 * 1024))
            } catch (e: Exception) {
                null
            }
            handler.post {
                if (view == null) return@post
                result.text = text ?: getString(R.string.speed_test_failed)
                button.isEnabled = true
            }
        }
    }
}
