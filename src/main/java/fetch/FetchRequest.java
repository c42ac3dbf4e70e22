/*
 * A Volley GET that decodes the response body into a bitmap and wraps it, with the raw bytes, in a
 * CachedImage. Headers come from an optional provider, asked each time Volley needs them, and the
 * parsed image goes to the single listener on delivery.
 */
package fetch;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

/** A GET of an image through the chat's request queue, with the chat's headers. */
public class FetchRequest extends Request<CachedImage> {

    public interface HeaderProvider {
        Map<String, String> getHeaders();
    }

    private final HeaderProvider headers;
    private final Response.Listener<CachedImage> listener;

    public FetchRequest(String url, HeaderProvider headers, Response.Listener<CachedImage> listener,
                        Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.headers = headers;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Without a provider the request falls back to Volley's default headers.
        return headers != null ? headers.getHeaders() : super.getHeaders();
    }

    @Override
    protected Response<CachedImage> parseNetworkResponse(NetworkResponse response) {
        // decodeByteArray returns null for bytes it cannot decode; the CachedImage then keeps the
        // bytes as its content, so the request still succeeds.
        Bitmap bitmap = BitmapFactory.decodeByteArray(response.data, 0, response.data.length);
        return Response.success(new CachedImage(bitmap, response.data), HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(CachedImage response) {
        listener.onResponse(response);
    }
}
