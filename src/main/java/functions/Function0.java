package functions;

import kotlin.Function;

/**
 * Zero-argument callback. The result is an untyped Object that callers cast.
 */
public interface Function0 extends Function {
  Object invoke();
}
