/*
 * Tests that ImageLoader serves a repeated URL from memory. A local server returns a tiny bitmap,
 * and the load helper waits for the listener's first callback and returns what it got. The test
 * can then compare the delivered bitmap, the isImmediate flag and the number of requests the
 * server saw.
 */
package app.net.toolbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.net.core.ImageError;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderQueueTest {

    /** A 1x1 24-bit BMP whose bytes are all below 0x80, so the text-answering stand-in server sends it unchanged. */
    private static final String BMP = "BM:\0\0\0\0\0\0\0006\0\0\0(\0\0\0\1\0\0\0\1\0\0\0\1\0\30\0\0\0\0\0\4\0\0\0"
            + "\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\0\20\40\177\0";

    @Test
    public void secondLoadOfAUrlComesFromMemoryWithoutARequest() throws Exception {
        StubServer server = new StubServer().route("/img.bmp", r -> BMP);
        ImageLoader loader = new ImageLoader(ClientFactory.newRequestQueue(RuntimeEnvironment.getApplication()), new ImageLoaderConfig());
        try {
            List<Object> first = load(loader, server.url() + "img.bmp");
            assertEquals(1, ((Bitmap) first.get(0)).getWidth());
            // The first load goes to the network, so its answer is not immediate.
            assertEquals(false, first.get(1));

            List<Object> second = load(loader, server.url() + "img.bmp");
            // The second load is flagged immediate, and the server still counts just one request.
            assertEquals(true, second.get(1));
            assertEquals(1, server.received.size());

        } finally {
            server.stop();
        }
    }

    /** @return [bitmap or ImageError, isImmediate] */
    private static List<Object> load(ImageLoader loader, String url) throws InterruptedException {
        final List<Object> got = new ArrayList<>();
        loader.loadImage(url, new ImageLoader.ImageLoadListener() {
            @Override
            public void onErrorResponse(ImageError error) {
                got.add(error);
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                got.add(response.getBitmap());
                got.add(isImmediate);
            }
        });
        // Up to 500 polls of 10 ms, idling the main looper each time; if the listener was already
        // called, got is not empty and the loop is skipped.
        for (int i = 0; i < 500 && got.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got;
    }
}
