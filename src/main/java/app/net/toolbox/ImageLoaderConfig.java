package app.net.toolbox;

/**
 * <p>图片加载配置</p>
 */
public class ImageLoaderConfig {

    /** Bytes of bitmaps the memory cache keeps: an eighth of the heap limit. */
    public int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
}
