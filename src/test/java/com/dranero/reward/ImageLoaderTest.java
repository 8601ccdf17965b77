/*
 * Tests the reward module's ImageLoader against the RewardTestSupport server, with
 * ShadowMimeBitmapFactory installed for decoding. One test loads a picture twice and checks the
 * disk cache file and request count; the other checks that a missing image gives null.
 */
package com.dranero.reward;

import static com.dranero.reward.RewardTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import com.dranero.reward.ImageLoader.ImageLoader;
import com.dranero.reward.util.FileUtils;
import com.dranero.reward.util.SecurityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMimeBitmapFactory.class)
public class ImageLoaderTest {

    @Test
    public void imageComesFromTheNetOnceThenFromTheCaches() throws Exception {
        Application app = RewardTestSupport.init("media-1");
        String url = RewardTestSupport.server.url() + "img/ad.bmp?cache=1";
        List<Object> images = new ArrayList<>();
        // Request counts are compared as a difference, because earlier tests may already have
        // fetched this path.
        long before = RewardTestSupport.requests("/img/ad.bmp");

        ImageLoader.instance(app).loadImage(url, images::add);
        await(() -> images.size() == 1);
        assertTrue(images.get(0) instanceof Bitmap);
        // The disk cache file is named by the MD5 of the whole URL plus the suffix .0, under
        // emar/cache in the base directory.
        assertTrue(new File(FileUtils.getBaseDir(app) + "/emar/cache", SecurityUtils.MD5(url) + ".0").isFile());

        // The second call returns null yet has already delivered the picture to the callback, and
        // the request count rose by one in total.
        assertNull(ImageLoader.instance(app).loadImage(url, images::add));
        assertEquals(2, images.size());
        assertEquals(before + 1, RewardTestSupport.requests("/img/ad.bmp"));
    }

    @Test
    public void missingImageGivesNullAndCachesNothing() throws Exception {
        Application app = RewardTestSupport.init("media-1");
        List<Object> images = new ArrayList<>();
        String url = RewardTestSupport.server.url() + "img/none.png";

        ImageLoader.instance(app).loadImage(url, images::add);
        await(() -> images.size() == 1);
        assertNull(images.get(0));
        // A failed load leaves no cache file behind.
        assertTrue(!new File(FileUtils.getBaseDir(app) + "/emar/cache", SecurityUtils.MD5(url) + ".0").exists());
    }
}
