package net.melsatia;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The callback interface to wrap the retrofit2 API callback
 * @param <T> Successful response body type
 */
public interface ApiCallback<T> {
    /**
     * Retrofit calls this for any HTTP reply, including error status codes.
     */
    void onResponse(Call<T> call, Response<T> response);
    /**
     * Called when no reply arrived, such as on a network error or a failure to decode the body.
     */
    void onFailure(Call<T> call, Throwable t);

}
