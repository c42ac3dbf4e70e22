/*
 * A Volley request base that keeps its own header map and hands each parsed response to one
 * listener, leaving parsing to subclasses. getHeaders returns the live map, so a header added
 * before Volley reads it is sent, and a repeated name keeps its last value.
 */
package network;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

/** A chat API request: a Volley request with headers added one by one. */
public abstract class BaseRequest<T> extends Request<T> {

    private final Map<String, String> headers = new HashMap<>();
    private final Response.Listener<T> listener;

    protected BaseRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
