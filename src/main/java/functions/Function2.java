package functions;

import kotlin.Function;

/**
 * Two-argument callback. The arguments and result are untyped Objects.
 */
public interface Function2 extends Function {
  Object invoke(Object arg1, Object arg2);
}
