/*
 * Registers one encoder per value class and returns the registry itself, typed as T, so calls can
 * be chained.
 */
package app.encoder;

import androidx.annotation.NonNull;

public interface EncoderRegistry<T extends EncoderRegistry<T>> {

  @NonNull
  <U> T registerEncoder(@NonNull Class<U> clz, @NonNull com.google.firebase.encoders.b_2<? super U> encoder);

}
