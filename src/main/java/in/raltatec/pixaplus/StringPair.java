package in.raltatec.pixaplus;

/**
 * Plain holder of four public strings, each null until set.
 */
public final class StringPair {
    public String id;
    public String quality;
    public String first;
    public String second;
}
