package functions;

import kotlin.Function;

/**
 * Three-argument callback. The arguments and result are untyped Objects.
 */
public interface Function3 extends Function {
  Object invoke(Object arg1, Object arg2, Object arg3);
}
