/*
 * Listeners are called synchronously, in the order they were added, from the view's own scroll
 * callback. Each one receives the top offset only.
 */
package com.zendera.module_base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * ScrollView that tells its listeners the new vertical scroll position on each scroll change.
 */
public class CustomScrollView extends ScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(int scrollY);
    }

    /**
     * Duplicates are allowed, so a listener added twice is called twice per change.
     */
    private final List<OnScrollChangedListener> listeners = new ArrayList<>();

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnScrollChangedListener(OnScrollChangedListener listener) {
        listeners.add(listener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnScrollChangedListener listener : listeners) {
            // Only the new top offset t is passed on; the horizontal value and both old values are
            // dropped.
            listener.onScrollChanged(t);
        }
    }
}
