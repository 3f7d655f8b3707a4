/*
 * Adapts a one-argument Kotlin function into a lifecycle Observer that passes each onChanged value
 * straight to the function. Two such wrappers are equal, and hash alike, when their wrapped
 * functions are equal, so a new wrapper around the same function matches an existing one.
 */
package app.download;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

final class FunctionObserver implements Observer, FunctionAdapter {
   private final Function1 function;

   FunctionObserver(Function1 function) {
      Intrinsics.checkNotNullParameter(function, "function");
      this.function = function;
   }

   @Override
   public final Function<?> getFunctionDelegate() {
      return this.function;
   }

   @Override
    public void onChanged(Object value) {
      this.function.invoke(value);
   }

   public boolean equals(@Nullable Object other) {
      boolean result = true;
      // Any Observer that is also a FunctionAdapter can match, not only this class, as long as its
      // delegate is equal.
      if (other instanceof Observer && other instanceof FunctionAdapter) {
         result = Intrinsics.areEqual(this.getFunctionDelegate(), ((FunctionAdapter)other).getFunctionDelegate());
      } else {
         result = false;
      }

      return result;
   }

   public int hashCode() {
      return this.getFunctionDelegate().hashCode();
   }
}
