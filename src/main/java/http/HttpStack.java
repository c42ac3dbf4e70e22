package http;

import android.content.Context;

import com.android.volley.toolbox.HurlStack;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/** The chat's HTTP stack: Volley's HttpURLConnection stack over the given TLS socket factory. */
public class HttpStack extends HurlStack {

    public static SSLSocketFactory buildConfig(Context context) {
        return HttpsURLConnection.getDefaultSSLSocketFactory();
    }

    public HttpStack(SSLSocketFactory socketFactory) {
        super(null, socketFactory);
    }
}
