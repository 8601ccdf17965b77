/*
 * Checked exception ImageLoader hands to its listener when an image fails, keeping the underlying
 * cause.
 */
package app.net.core;

/**
 * <p>图片加载失败</p>
 */
public class ImageError extends Exception {

    public ImageError(String message, Throwable cause) {
        super(message, cause);
    }
}
