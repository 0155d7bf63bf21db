/*
 * Takes okhttp's log lines one at a time and writes each to Log.d right away. It pretty-prints
 * lines that look like JSON and gathers all lines of an exchange in a per-thread buffer. When the
 * response ends, it logs the whole buffer at once.
 */
package cn.allenex.net

import android.util.Log
import okhttp3.logging.HttpLoggingInterceptor

class HttpLogger : HttpLoggingInterceptor.Logger {

    // okhttp logs each exchange on one thread.
    private val mBuffers = object : ThreadLocal<StringBuilder>() {
        override fun initialValue() = StringBuilder()
    }
    private val mMessage get() = mBuffers.get()

    override fun log(message: String) {
        Log.d("HttpLogger", message)
        var msg = message
        // 请求或者响应开始
        if (msg.startsWith("--> ") && !msg.startsWith("--> END")) {
            // Each request start clears the buffer.
            mMessage.setLength(0)
        }
        // A line counts as JSON only by its first and last characters; the decoded, formatted text
        // replaces it in the buffer.
        if (msg.startsWith("{") && msg.endsWith("}")
            || msg.startsWith("[") && msg.endsWith("]")
        ) {
            msg = JsonUtil.formatJson(JsonUtil.decodeUnicode(msg))
        }
        mMessage.append("$msg\n")
        // 响应结束，打印整条日志
        if (msg.startsWith("<-- END HTTP")) {
            // The buffer is not cleared here; the next request's "--> " line clears it.
            Log.d("HttpLogger", mMessage.toString())
        }
    }
}
