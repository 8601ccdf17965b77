/*
 * Holds an ad's width and height; FULL_WIDTH and AUTO_HEIGHT are negative markers, distinct from
 * real sizes.
 */
package com.dranero.sspsdk.bean;

import lombok.Getter;

@Getter
public class EAdSize
{
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    private int height;
    private int width;

    public EAdSize(int width, int height)
    {
        this.height = height;
        this.width = width;
    }
}
