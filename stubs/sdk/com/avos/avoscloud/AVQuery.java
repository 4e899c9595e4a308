/* Stand-in for the LeanCloud SDK (not available here): only the cache policies are used here. */
package com.avos.avoscloud;

public class AVQuery {

    public enum CachePolicy {
        IGNORE_CACHE, CACHE_ONLY, NETWORK_ONLY, CACHE_ELSE_NETWORK, NETWORK_ELSE_CACHE, CACHE_THEN_NETWORK
    }
}
