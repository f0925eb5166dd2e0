// Stand-in for the Aliyun VOD upload SDK's HTTP settings.
package com.alibaba.sdk.android.vod.upload.session;

public class VodHttpClientConfig {
    private final int maxRetryCount;

    private VodHttpClientConfig(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private int maxRetryCount;

        public Builder setMaxRetryCount(int maxRetryCount) {
            this.maxRetryCount = maxRetryCount;
            return this;
        }

        public VodHttpClientConfig build() {
            return new VodHttpClientConfig(maxRetryCount);
        }
    }
}
