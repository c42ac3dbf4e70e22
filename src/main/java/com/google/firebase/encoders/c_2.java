package com.google.firebase.encoders;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

import com.google.firebase.encoders.FieldDescriptor;

/**
 * Each add returns this type so calls can chain. The int and long overloads let primitives avoid
 * boxing.
 */
public interface c_2 {

  /**
   * Sets the given field to the given value.
   */
  @NonNull
  c_2 add(@NonNull FieldDescriptor field, @Nullable Object value) throws IOException;

  /**
   * Sets the given field to the given value.
   */
  @NonNull
  c_2 add(@NonNull FieldDescriptor field, int value) throws IOException;

  /**
   * Sets the given field to the given value.
   */
  @NonNull
  c_2 add(@NonNull FieldDescriptor field, long value) throws IOException;
}
