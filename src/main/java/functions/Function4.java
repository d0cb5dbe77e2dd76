package functions;

import kotlin.Function;

/**
 * Four-argument callback. The arguments and result are untyped Objects.
 */
public interface Function4 extends Function {
  Object invoke(Object arg1, Object arg2, Object arg3, Object arg4);
}
