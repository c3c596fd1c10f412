/*
 * Holds the server addresses as one lazily built Config, read from string resources through
 * SdkCore's context. The first getConfig call, and every refresh, needs that context set already.
 * fillParams adds the channel id to a caller's parameter map.
 */
package com.m3839.sdk.common;

import java.util.Map;

/**
 * The server addresses, read from the settings in res/values/config.xml.
 */
public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    /**
     * Public and mutable: a direct assignment bypasses refresh, and setting it to null makes the
     * next getConfig reload from resources.
     */
    public Config config;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public static final class Config {
        private final String baseUrl;
        private final String altUrl;

        public Config(String baseUrl, String altUrl) {
            this.baseUrl = baseUrl;
            this.altUrl = altUrl;
        }

        public String getBaseUrl() {
            return baseUrl;
        }

        public String getAltUrl() {
            return altUrl;
        }
    }

    /**
     * Builds the Config only on first use; later changes are picked up only through refresh.
     */
    public Config getConfig() {
        if (config == null)
            refresh();
        return config;
    }

    public void refresh() {
        android.content.Context context = SdkCore.getInstance().getContext();
        config = new Config(context.getString(R.string.sdk_base_url), context.getString(R.string.sdk_alt_url));
    }

    /**
     * The channel id goes in as an Integer under channelId, replacing any value already at that
     * key.
     */
    public void fillParams(Map params) {
        params.put("channelId", SdkCore.getInstance().getChannelId());
    }
}
