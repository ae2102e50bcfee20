// Stand-in for the maker's string-hiding runtime: the SDK hides its own strings
// behind these calls. No decoder is written here; each call gives its argument back.
package strings.codec.core;

public final class StringResolver {

    private StringResolver() {
    }

    public static String resolve(String s) {
        return s;
    }

    public static String decode(String s) {
        return s;
    }

    public static String decrypt(String s) {
        return s;
    }
}
