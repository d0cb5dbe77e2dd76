package region;

import java.util.Locale;

/**
 * The app's one region predicate: the device is in the China region when the default Locale's
 * country is "CN". It reads the Locale on every call, so a changed locale counts at once.
 */
public class RegionChecker {

    public static boolean isChina() {
        return "CN".equalsIgnoreCase(Locale.getDefault().getCountry());
    }
}
