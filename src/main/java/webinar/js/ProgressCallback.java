/*
 * Receives intermediate values through onProgress and a final value through onComplete.
 */
package webinar.js;

public interface ProgressCallback<T> {
    void onProgress(T t);

    void onComplete(T t);
}
