/*
 * Unchecked wrapper that carries the underlying reflection failure as its cause.
 */
package com.elvitro.ilamp.common.reflect;

public class ReflectException extends RuntimeException {
   public ReflectException() {
   }

   public ReflectException(Throwable cause) {
      super(cause);
   }
}
