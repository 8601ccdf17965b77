package com.zendera.orchard;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;

import stubserver.AppApiServer;
import stubserver.StartApiServer;
import stubserver.StubServer;

/** What the game-screen tests read back: the app server's requests, and list rows laid out as on a screen. */
public final class GameScreens {

    /** How many requests for path the app server has received. */
    public static int count(String path) {
        return (int) StartApiServer.get().server.received.stream().filter(r -> r.path.endsWith(path)).count();
    }

    /** The decrypted params of the last request for path, or null. */
    public static Map<String, String> last(String path) {
        List<StubServer.Request> received = StartApiServer.get().server.received;
        for (int i = received.size() - 1; i >= 0; i--) {
            if (received.get(i).path.endsWith(path)) {
                return AppApiServer.params(received.get(i));
            }
        }
        return null;
    }

    /** Row i of list after a layout pass on a phone-sized area. */
    public static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(i);
    }
}
