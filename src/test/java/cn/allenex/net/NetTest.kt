/*
 * Checks the Retrofit helper, HTTP logger, response success rule and NetLog routing against a
 * MockWebServer that answers queued bodies in order. JUnit builds a new instance, server and URL
 * for each test. The get helper enqueues one body before its single blocking hello call.
 */
package cn.allenex.net

import cn.allenex.log.api.ILogPrinter
import cn.allenex.net.bean.ResponseBean
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class NetTest {
    private val server = MockWebServer()
    private val url = server.url("/").toString()

    private fun get(body: String): ResponseBean<String> {
        server.enqueue(MockResponse().setBody(body))
        return RetrofitHelper.getServer<Example.Api>(url).hello("a").blockingGet()
    }

    @Test
    fun getServerRoundTripReusesFirstConfig() {
        val bean = get("""{"code":0,"data":"x"}""")
        assertEquals("/hello?name=a", server.takeRequest().path)
        assertEquals("x", bean.data)
        assertTrue(bean.requestSuccess())
        var configured = false
        // A second getServer for the same URL must not run its configuration block, so the first
        // setup is reused.
        RetrofitHelper.getServer<Example.Api>(url, { configured = true })
        assertFalse(configured)
    }

    @Test
    fun httpLoggerPrintsOneFormattedBlockPerExchange() {
        get("""{"data":"first"}""")
        get("""{"data":"\u4f60\u597d"}""")
        // Only messages ending in a newline count as complete exchange blocks, and each request
        // should yield exactly one.
        val blocks = ShadowLog.getLogsForTag("HttpLogger").map { it.msg }.filter { it.endsWith("\n") }
        assertEquals(2, blocks.size)
        assertTrue(blocks[1].startsWith("--> GET") && "{\n  \"data\": \"你好\"\n}\n" in blocks[1])
        // This proves that nothing from the first exchange carries over into the second block.
        assertFalse("first" in blocks[1])
        // A new logger given a non-JSON line and then the end marker should emit both verbatim as
        // one block.
        HttpLogger().apply { log("{oops}"); log("<-- END HTTP") }
        assertEquals("{oops}\n<-- END HTTP\n", ShadowLog.getLogsForTag("HttpLogger").last().msg)
    }

    @Test
    fun responseBeanSucceedsOnlyOnCodeZero() {
        assertFalse(get("{}").requestSuccess())
        assertFalse(get("""{"code":1}""").requestSuccess())
    }

    @Test
    fun netLogHandsLinesToBasePrinterOnceSet() {
        // This is logged before any base printer is set, so it must not reach the list.
        NetLog.log(3, "t", "dropped")
        val lines = mutableListOf<String>()
        NetLog.setBasePrinter(object : ILogPrinter {
            override fun getBasePrinter() = null
            override fun log(priority: Int, tag: String, msg: String) {
                lines += "$priority $tag $msg"
            }
        })
        NetLog.log(3, "t", "kept")
        assertEquals(listOf("3 t kept"), lines)
    }
}
