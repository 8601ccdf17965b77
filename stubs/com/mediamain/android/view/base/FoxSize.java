// Stand-in for the Tuia (Fox SDK) banner sizes.
package com.mediamain.android.view.base;

public enum FoxSize {
    LANDER_TMBr(640, 100);

    private final int width;
    private final int height;

    FoxSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
