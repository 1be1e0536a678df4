// Stand-in recognition for the stand-in server: text is read by Debian's tesseract (chi_sim and eng).
// No served package recognises cars, wines or landmarks, so those answers are plain ones computed from
// the picture (its size and main colour); no served package translates, so a translation is the
// picture with its text and the target language written over it.
package standin.server

import com.sun.net.httpserver.HttpExchange
import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Base64
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO
import okhttp3.MultipartReader
import okio.Buffer

object Recognition {

    fun recognize(kind: String, base64: String): Map<String, Any?> {
        val bytes = runCatching { Base64.getMimeDecoder().decode(base64) }.getOrNull()
        val picture = bytes?.let { runCatching { ImageIO.read(it.inputStream()) }.getOrNull() }
            ?: return mapOf("error_code" to 216201, "error_msg" to "image format error")
        val colour = mainColour(picture)
        val look = "${colourName(colour)}色 ${picture.width}x${picture.height}"
        return when (kind) {
            "car" -> words(listOf("${look} 车辆"))
            "redwine" -> mapOf("result" to mapOf("hasdetail" to 1, "wineNameCn" to "${colourName(colour)}色葡萄酒",
                "color" to "#%06x".format(colour), "description" to look))
            "landmark" -> mapOf("result" to mapOf("landmark" to "$look 地标"))
            else -> words(text(bytes))
        }
    }

    // Multipart form of the picture translation: from, to and the picture "image".
    fun translate(exchange: HttpExchange, body: ByteArray): Map<String, Any?> {
        val boundary = exchange.requestHeaders.getFirst("Content-Type").substringAfter("boundary=").trim('"')
        val parts = HashMap<String, ByteArray>()
        MultipartReader(Buffer().write(body), boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val name = part.headers["Content-Disposition"].orEmpty().substringAfter("name=\"").substringBefore('"')
                parts[name] = part.body.readByteArray()
            }
        }
        val bytes = parts["image"] ?: return mapOf("code" to 400, "message" to "no image", "data" to null)
        val picture = ImageIO.read(bytes.inputStream()) ?: return mapOf("code" to 400, "message" to "image format error", "data" to null)
        val lines = text(bytes)
        if (lines.isEmpty()) return mapOf("code" to 69006, "message" to "no text in the picture", "data" to null)
        val shown = listOf("[${parts["to"]?.let { String(it) } ?: "en"}]") + lines
        val out = BufferedImage(picture.width, picture.height, BufferedImage.TYPE_INT_RGB)
        out.createGraphics().apply {
            drawImage(picture, 0, 0, null)
            var size = maxOf(12, picture.height / 20)
            val widest = shown.maxOf { getFontMetrics(Font(Font.SANS_SERIF, Font.BOLD, size)).stringWidth(it) }
            if (widest > picture.width - size) size = maxOf(10, size * (picture.width - size) / widest)
            font = Font(Font.SANS_SERIF, Font.BOLD, size)
            color = Color(255, 255, 255, 220)
            fillRect(0, 0, picture.width, size * (shown.size + 1))
            color = Color(20, 60, 160)
            shown.forEachIndexed { i, line -> drawString(line, size / 2, size * (i + 1) + size / 4) }
            dispose()
        }
        val png = ByteArrayOutputStream().also { ImageIO.write(out, "png", it) }.toByteArray()
        return mapOf("code" to 0, "message" to "success", "data" to mapOf("pasteImg" to Base64.getEncoder().encodeToString(png)))
    }

    private fun words(lines: List<String>) = mapOf("words_result_num" to lines.size, "words_result" to lines.map { mapOf("words" to it) })

    // The picture's text lines, read by tesseract.
    private fun text(bytes: ByteArray): List<String> {
        val file = File.createTempFile("standin", ".img")
        try {
            file.writeBytes(bytes)
            val process = ProcessBuilder("tesseract", file.path, "stdout", "-l", "chi_sim+eng").redirectErrorStream(false).start()
            val out = process.inputStream.bufferedReader().readText()
            process.waitFor(60, TimeUnit.SECONDS)
            return out.lines().map { it.trim() }.filter { it.isNotEmpty() }
        } finally {
            file.delete()
        }
    }

    // The most common colour, counted at 4 bits a channel.
    private fun mainColour(picture: BufferedImage): Int {
        val counts = HashMap<Int, Int>()
        for (y in 0 until picture.height step maxOf(1, picture.height / 100)) for (x in 0 until picture.width step maxOf(1, picture.width / 100)) {
            val key = picture.getRGB(x, y) and 0xf0f0f0
            counts[key] = (counts[key] ?: 0) + 1
        }
        return (counts.maxByOrNull { it.value }?.key ?: 0) or 0x080808
    }

    private fun colourName(rgb: Int): String {
        val (h, s, b) = Color.RGBtoHSB(rgb shr 16 and 255, rgb shr 8 and 255, rgb and 255, null).toList()
        return when {
            b < 0.2f -> "黑"
            s < 0.15f -> if (b > 0.8f) "白" else "灰"
            h < 1 / 24f || h >= 11 / 12f -> "红"
            h < 1 / 8f -> "橙"
            h < 1 / 5f -> "黄"
            h < 0.45f -> "绿"
            h < 0.55f -> "青"
            h < 0.75f -> "蓝"
            else -> "紫"
        }
    }
}
