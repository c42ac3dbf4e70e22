/*
 * Callback that receives a single value of type T through onValue.
 */
package webinar.js;

public interface ValueCallback<T> {
    void onValue(T value);
}
