/*
 * Runs the client end to end against a local mock server. It routes log output to stdout, points
 * the default base URL at the server, calls the hello endpoint for three names and logs each
 * decoded response.
 */
package cn.allenex.net

import android.util.Log
import cn.allenex.log.api.ILogPrinter
import cn.allenex.net.bean.ResponseBean
import io.reactivex.Single
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import retrofit2.http.GET
import retrofit2.http.Query

@RunWith(RobolectricTestRunner::class)
class Example {
    interface Api {
        @GET("hello")
        fun hello(@Query("name") name: String): Single<ResponseBean<String>>
    }

    @Test
    fun run() {
        // Robolectric's shadowed Log writes to this stream, so lines from Log.println appear on
        // standard output.
        ShadowLog.stream = System.out
        // NetLog drops lines until a base printer is set, so this printer is installed before any
        // request.
        NetLog.setBasePrinter(object : ILogPrinter {
            override fun getBasePrinter() = null
            override fun log(priority: Int, tag: String, msg: String) {
                Log.println(priority, tag, msg)
            }
        })
        val server = MockWebServer()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val name = request.requestUrl?.queryParameter("name").orEmpty()
                // An empty name gets code 1, so the last logged line shows success=false.
                return MockResponse().setBody(if (name.isEmpty()) """{"code":1,"msg":"name is empty"}"""
                else """{"code":0,"data":"Hello, $name","msg":"ok"}""")
            }
        }
        RetrofitHelper.defaultBaseUrl = server.url("/").toString()
        val api = RetrofitHelper.getServer<Api>()
        for (name in listOf("Ann", "Bob", "")) {
            val bean = api.hello(name).blockingGet()
            NetLog.log(Log.INFO, "Example", "data=${bean.data} msg=${bean.msg} success=${bean.requestSuccess()}")
        }
        server.shutdown()
    }
}
