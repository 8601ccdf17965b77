// Stand-in for the GDT video options (the play-policy constants the project passes).
package com.qq.e.ads.cfg;

public class VideoOption {
    public static final class VideoPlayPolicy {
        public static final int UNKNOWN = 0;
        public static final int AUTO = 1;
        public static final int NOT_AUTO = 2;

        private VideoPlayPolicy() {
        }
    }
}
