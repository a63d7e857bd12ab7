// Stand-in for the Lebo (hpplay) cast SDK: a cast receiver found by a browse.
package com.hpplay.sdk.source.browse.api;

public class LelinkServiceInfo {
    private final String name;

    public LelinkServiceInfo(String name) { this.name = name; }

    public String getName() { return name; }
}
