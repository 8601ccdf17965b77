// Stand-in for the Tuia (Fox SDK) ad response; only the creative's image URL is read.
package com.mediamain.android.nativead.bean;

public class AdResponseBean {
    public static class DataBean {
        private String imageUrl;

        public DataBean() {
        }

        public DataBean(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
