package functions;

import kotlin.Function;

/**
 * Marker with no methods. It only tags a Kotlin Function type.
 */
public interface FunctionMarker14 extends Function {}
