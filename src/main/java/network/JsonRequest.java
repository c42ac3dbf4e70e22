/*
 * Sends an optional JSON object as a UTF-8 body and parses the reply as a JSON object. The
 * constructor adds a Content-Type header, and getBodyContentType names the same type with its
 * charset; a null body sends no body.
 */
package network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/** A chat API request that sends a JSON body and reads a JSON object back. */
public class JsonRequest extends BaseRequest<JSONObject> {

    private final JSONObject body;

    public JsonRequest(int method, String url, JSONObject body, Response.Listener<JSONObject> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.body = body;
        addHeader("Content-Type", "application/json");
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        return body == null ? null : body.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String text = new String(response.data, StandardCharsets.UTF_8);
            // An empty reply, such as a 204, yields an empty object rather than a parse error.
            return Response.success(text.isEmpty() ? new JSONObject() : new JSONObject(text),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException e) {
            // Malformed JSON reaches the error listener as a ParseError.
            return Response.error(new ParseError(e));
        }
    }
}
