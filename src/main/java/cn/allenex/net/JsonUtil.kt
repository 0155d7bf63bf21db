package cn.allenex.net

import com.google.gson.GsonBuilder
import com.google.gson.JsonParser

object JsonUtil {
    private val UNICODE = Regex("\\\\u([0-9a-fA-F]{4})")
    private val gson = GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()

    /**
     * Each escape of exactly four hex digits becomes one UTF-16 char, so surrogate pairs decode
     * separately.
     */
    fun decodeUnicode(text: String): String =
            UNICODE.replace(text) { it.groupValues[1].toInt(16).toChar().toString() }

    /** Text that does not parse comes back unchanged. */
    fun formatJson(json: String): String = try {
        gson.toJson(JsonParser.parseString(json))
    } catch (e: Exception) {
        json
    }
}
