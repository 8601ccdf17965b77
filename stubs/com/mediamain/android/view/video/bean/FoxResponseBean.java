// Stand-in for the Tuia (Fox SDK) custom-rendered ad data (read from the JSON the SDK hands over).
package com.mediamain.android.view.video.bean;

public class FoxResponseBean {
    public static class DataBean {
        private String extTitle;
        private String extDesc;
        private String imageUrl;
        private String activityUrl;

        public String getExtTitle() {
            return extTitle;
        }

        public String getExtDesc() {
            return extDesc;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getActivityUrl() {
            return activityUrl;
        }
    }
}
