// Stand-in for the Lebo (hpplay) cast SDK: the app id and secret the SDK is to be authorised with.
package com.hpplay.sdk.source.browse.api;

public class LelinkSetting {
    public static class LelinkSettingBuilder {
        public LelinkSettingBuilder(String appId, String secret) { }

        public LelinkSetting build() { return new LelinkSetting(); }
    }
}
