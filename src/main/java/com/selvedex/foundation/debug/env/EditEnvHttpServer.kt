/*
 * Serves a small browser editor for one env's JSON over NanoHTTPD. GET returns files from the
 * app's jsonedit asset folder, with the root mapped to index.html, or, at /conf, the JSON last
 * passed to setEnvJson. POST to /conf hands the request body to the listener's onSave, and DELETE
 * to /conf calls onDelete; both answer with an empty 200. Every other method or path gets a 500
 * plain-text error. envJson and listener are plain fields set by the owner and read while requests
 * are served, so a GET to /conf before setEnvJson returns an empty body.
 */
package com.selvedex.foundation.debug.env

import android.content.Context
import com.selvedex.uikit.utils.Logger2
import fi.iki.elonen.NanoHTTPD
import java.io.DataInputStream
import java.io.IOException
import java.io.InputStream

/**
 * port goes straight to NanoHTTPD; start throws if the port cannot be bound, and
 * EditEnvUiController catches that to retry on another port.
 */
class EditEnvHttpServer(private val context: Context, port: Int) : NanoHTTPD(port) {

    companion object {
        private const val TAG = "EditEnvHttpServer"
        private const val ASSET_DIR = "jsonedit"

        private const val ROOT_PATH = "/"
        private const val INDEX_FILE = "index.html"
        private const val CONF_PATH = "/conf"

        private const val MIME_HTML = "text/html"
        private const val MIME_CSS = "text/css"
        private const val MIME_JS = "application/javascript"
        private const val MIME_JSON = "application/json"
        private const val MIME_BINARY = "application/octet-stream"
    }

    /**
     * Both callbacks run on the thread serving the request, not the main thread, which is why
     * EditEnvUiController reposts onSave.
     */
    interface EditEnvHttpServerListener {
        fun onSave(envJson: String)
        fun onDelete()
    }

    private var envJson: String = ""
    private var listener: EditEnvHttpServerListener? = null

    /**
     * session is nullable only through the override signature; a null session gets the same error
     * response as an unsupported method.
     */
    override fun serve(session: IHTTPSession?): Response? {
        Logger2.debug(TAG, "Serve:\n" +
                "                                  Uri = ${session?.uri}\n" +
                "                                  Method = ${session?.method}\n" +
                "                                  Headers = ${session?.headers}\n" +
                "                                  Params = ${session?.parameters}")

        return if (session != null) {
            when (session.method) {
                Method.GET -> {
                    handleGet(session)
                }
                Method.POST -> {
                    handlePost(session)
                }
                Method.DELETE -> {
                    handleDelete(session)
                }
                else -> {
                    unsupportedMethod()
                }
            }
        } else {
            unsupportedMethod()
        }
    }

    @Throws(IOException::class)
    override fun start() {
        super.start()
        Logger2.info(TAG, "Enter")
    }

    override fun stop() {
        super.stop()
        Logger2.info(TAG, "Enter")
    }

    // ------------------------------------------  Payload -----------------------------------------
    fun setEnvJson(envJson: String) {
        this.envJson = envJson
    }

    fun setListener(listener: EditEnvHttpServerListener?) {
        this.listener = listener
    }
    // ------------------------------------------  Payload -----------------------------------------

    // ------------------------------------------  Request -----------------------------------------
    private fun handleGet(session: IHTTPSession): Response {
        return when (session.uri) {
            ROOT_PATH -> {
                // The leading slash matches the form of session.uri, because loadAsset appends the
                // uri directly to the asset folder name, e.g. jsonedit/index.html.
                loadAsset("/$INDEX_FILE")
            }
            CONF_PATH -> {
                currentEnvResponse()
            }
            else -> {
                // Any other path is looked up as an asset, e.g. /app.js opens jsonedit/app.js; a
                // missing file answers 500 with the exception text, not 404.
                loadAsset(session.uri)
            }
        }
    }

    private fun handlePost(session: IHTTPSession): Response {
        return when (session.uri) {
            CONF_PATH -> {
                // With no listener set, the safe call skips its argument, so the body is not read
                // at all; the reply is 200 either way.
                listener?.onSave(readRequestBody(session))
                emptyResponse()
            }
            else -> {
                errorResponse("Unsupported POST URL")
            }
        }
    }

    private fun handleDelete(session: IHTTPSession): Response {
        return when (session.uri) {
            CONF_PATH -> {
                listener?.onDelete()
                emptyResponse()
            }
            else -> {
                errorResponse("Unsupported DELETE URL")
            }
        }
    }

    private fun unsupportedMethod(): Response {
        return errorResponse("INTERNAL ERROR: Unsupported Method")
    }
    // ------------------------------------------  Request -----------------------------------------

    // ---------------------------------------- Response --------------------------------------------
    private fun currentEnvResponse(): Response {
        return jsonResponse(envJson)
    }

    private fun loadAsset(uri: String): Response {
        val stream: InputStream
        try {
            stream = context.resources.assets.open("$ASSET_DIR$uri")
        } catch (e: IOException) {
            return errorResponse("INTERNAL ERROR:\n $e")
        }
        // The type is chosen from the suffix alone, checked in order, e.g. style.css gives
        // text/css; any unmatched suffix falls back to octet-stream.
        val mimeType = when {
            uri.endsWith(suffix = "html") ||
                uri.endsWith(suffix = "htm") -> {
                MIME_HTML
            }
            uri.endsWith(suffix = "js") -> {
                MIME_JS
            }
            uri.endsWith(suffix = "css") -> {
                MIME_CSS
            }
            uri.endsWith(suffix = "json") -> {
                MIME_JSON
            }
            else -> {
                MIME_BINARY
            }
        }
        // Reads the whole asset into memory as UTF-8 text and closes the stream, so the response
        // can be sent with a fixed length.
        val content = stream.reader().use{
            it.readText()
        }
        return newFixedLengthResponse(Response.Status.OK, mimeType, content)
    }

    private fun errorResponse(msg: String): Response {
        return newFixedLengthResponse(
            Response.Status.INTERNAL_ERROR,
            MIME_PLAINTEXT,
            msg
        )
    }

    private fun jsonResponse(envJson: String): Response {
        return newFixedLengthResponse(
            Response.Status.OK,
            MIME_JS,
            envJson
        )
    }

    private fun emptyResponse(): Response {
        return newFixedLengthResponse(Response.Status.OK, MIME_PLAINTEXT, "")
    }
    // ---------------------------------------- Response --------------------------------------------

    // ------------------------------------------ Helper ----------------------------------------
    private fun readRequestBody(session: IHTTPSession): String {
        // The length comes only from the Content-Length header, under the lowercase key NanoHTTPD
        // uses; without the header len is 0 and the result is an empty string, and a non-numeric
        // value throws NumberFormatException, which the IOException catch below does not cover.
        val len = session.headers["content-length"]?.toInt() ?: 0
        return try {
            val lin = DataInputStream(session.inputStream)
            val bin = ByteArray(len)
            // readFully blocks until exactly len bytes arrive; a shorter body ends in
            // EOFException, an IOException, and the method returns an empty string.
            lin.readFully(bin, 0, len)
            String(bin, Charsets.UTF_8)
        } catch (e: IOException) {
            Logger2.error(
                TAG,
                "Error in read input stream",
                e
            )
            ""
        }
    }
    // ------------------------------------------ Helper ----------------------------------------
}
