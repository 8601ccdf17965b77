/*
 * Subscribes to Integer events on the rxbus Bus, calls each BusManager method once and checks that
 * each posts its own code, in call order. The subscription is dropped before the assertion so
 * nothing posted later can join the list.
 */
package com.zendera.module_base;

import static org.junit.Assert.assertEquals;

import com.eightbitlab.rxbus.Bus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class BusManagerTest {

    @Test
    public void eachEventReachesObserversWithItsOwnCode() {
        List<Integer> codes = new ArrayList<>();
        Subscription subscription = Bus.INSTANCE.observe(Integer.class).subscribe(codes::add);

        BusManager.INSTANCE.refreshGame();
        BusManager.INSTANCE.back2Game();
        BusManager.INSTANCE.game2Back();
        BusManager.INSTANCE.tokenPast();
        BusManager.INSTANCE.audioChanged();
        BusManager.INSTANCE.destoryGame();
        subscription.unsubscribe();

        // In call order: refreshGame 0, back2Game 100, game2Back 104, tokenPast 102, audioChanged
        // 103 and destoryGame 109.
        assertEquals(Arrays.asList(0, 100, 104, 102, 103, 109), codes);
    }
}
