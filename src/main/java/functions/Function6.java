package functions;

import kotlin.Function;

/**
 * Six-argument callback. The arguments and result are untyped Objects.
 */
public interface Function6 extends Function {
  Object invoke(Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6);
}
