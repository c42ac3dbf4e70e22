package jsbridge;

/** Result of a script call made through RCWebinarWebView. */
public interface JsCallback<T> {
    void onResult(T result);
}
