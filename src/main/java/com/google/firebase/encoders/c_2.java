package com.google.firebase.encoders;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

import ma.a_2;

/**
 * Each add returns this type so calls can chain. The int and long overloads let primitives avoid
 * boxing.
 */
public interface c_2 {

  /**
   * Sets the given field to the given value.
   */
  @NonNull
  c_2 add(@NonNull a_2 field, @Nullable Object value) throws IOException;

  /**
   * Sets the given field to the given value.
   */
  @NonNull
  c_2 add(@NonNull a_2 field, int value) throws IOException;

  /**
   * Sets the given field to the given value.
   */
  @NonNull
  c_2 add(@NonNull a_2 field, long value) throws IOException;
}
