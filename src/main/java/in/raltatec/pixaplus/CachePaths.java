package in.raltatec.pixaplus;

/**
 * Cache directory paths fixed at class load. Splash.activity must be set before first use.
 */
public final class CachePaths {
    private static String cacheRoot;
    public static String imageDirectory;
    public static String videoDirectory;

    static {
        cacheRoot = Splash.activity.getCacheDir().getAbsolutePath() + "/Pixaplus/";
        imageDirectory = cacheRoot + "imageDirectory";
        videoDirectory = cacheRoot + "videoDirectory";
    }
}
