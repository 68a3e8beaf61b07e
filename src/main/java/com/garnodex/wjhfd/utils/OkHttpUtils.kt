/*
 * One instance owns one OkHttpClient; postJson enqueues the call, reads the body on OkHttp's
 * thread, then posts parsing and the callback to the main looper.
 */
package com.garnodex.wjhfd.utils

import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

/** Posts JSON to the server; each answer comes back on the main thread. */
class OkHttpUtils private constructor() {

    interface HttpCallBack {
        fun onSuccess(data: JSONObject)
        fun onError(meg: String?)
    }

    private val client = OkHttpClient()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun postJson(url: String, json: String, callBack: HttpCallBack) {
        val body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), json)
        client.newCall(Request.Builder().url(url).post(body).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Connection failures, such as a refused port, end here; the message may be null.
                mainHandler.post { callBack.onError(e.message) }
            }

            override fun onResponse(call: Call, response: Response) {
                // Closes the response after reading the body off the main thread.
                val text = response.use { it.body()?.string() }
                mainHandler.post {
                    val data = try {
                        // A JSON-object body goes to onSuccess whatever the HTTP status; a missing
                        // body becomes an empty string, which fails to parse.
                        JSONObject(text ?: "")
                    } catch (e: JSONException) {
                        null
                    }
                    // For example, a 400 answer with the body bad request gives onError with HTTP
                    // 400: bad request.
                    if (data != null) callBack.onSuccess(data) else callBack.onError("HTTP ${response.code()}: $text")
                }
            }
        })
    }

    companion object {
        @JvmField
        val instance = OkHttpUtils()

        fun getInstance() = instance
    }
}
