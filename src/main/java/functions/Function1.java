package functions;

import kotlin.Function;

/**
 * One-argument callback. The argument and result are untyped Objects.
 */
public interface Function1 extends Function {
  Object invoke(Object arg1);
}
