package com.android.lib.http;

import java.util.Map;

/**
 * Cache backend for UDHttpRequest. Policies are bit flags combined with |, e.g. (1 << 6) | (1 <<
 * 2) = 68. UDUseDefaultCachePolicy is 0 and sets no flag.
 */
public interface UDHttpRequestCacheHandler {

    public static final int UDUseDefaultCachePolicy = 0;
    
    // Tell the request not to read from the cache
    public static final int UDDoNotReadFromCacheCachePolicy				= 1 << 0;
    
    // Tell the request not to write to the cache
    public static final int UDDoNotWriteToCacheCachePolicy				= 1 << 1;
    
    // Ask the server whether the resource changed only when the cached data is stale
    public static final int UDAskServerIfModifiedWhenStaleCachePolicy	= 1 << 2;
    
    // Always make sure the request is up to date with the server. 
    public static final int UDAskServerIfModifiedCachePolicy			= 1 << 3;
    
    //Will not request data if a valid cache exists for this request
    public static final int UDOnlyLoadIfNotCachedCachePolicy			= 1 << 4;
    
    //Never requests data (will return null if no cache data exists)
    public static final int UDDontLoadCachePolicy						= 1 << 5;
    
    //If a request is going to fail, load the cache whether it has 'expired' or not
    public static final int UDFallbackToCacheIfLoadFailsCachePolicy		= 1 << 6;
    
    //Cached time not expired
    public static final long UDCacheExpirationNever = 4611686018427387L;
    
    //Seconds to cache
    public static final long UDCacheExpirationOneDay = 60 * 60 * 24;
    /**
     * Expiry values are in seconds: one hour is 3600, one day 86400, one week 604800. The year is
     * 365 days, 31536000, with no leap day. Each product fits in an int before widening to long.
     */
    public static final long UDCacheExpirationOneHour = 60 * 60;
    public static final long UDCacheExpirationOneWeek = 60 * 60 * 24 * 7;
    public static final long UDCacheExpirationOneYear = 60 * 60 * 24 * 365;
    
    // Returns the default behaviour for this cache
    public int defaultCachePolicy();
    
    // Returns the cached data for a request
    public byte[] cachedResponseDataForRequest(UDHttpRequest uRequest);
    
    // Returns the cached headers for a request
    public Map<String, String> cachedResponseHeadersForRequest(UDHttpRequest uRequest);
    
    // Stores data in the cache
    public void storeResponseForRequest(UDHttpRequest uRequest, long secondsToCache);
    
    // Whether data exists in the cache for a particular request
    public boolean hasCachedResponseDataForRequest(UDHttpRequest uRequest);
    
    // Returns true if the cache will be used for this request
    public boolean canUseCachedDataForRequest(UDHttpRequest uRequest);
    
    // Removes cached data for a particular request
    public void removeCachedDataForRequest(UDHttpRequest uRequest);
    
    // Updates the expiry date for a cached response
    public void updateExpiryForRequest(UDHttpRequest uRequest, long secondsToCache);
    
    /**
     * Removes every cached response, not only one request's.
     */
    public void clearAllCachedData();
}
