/*
 * Keeps HTTP responses in an SQLite cache with a byte limit. Each response is a row of cache_items
 * keyed by an MD5 of the request URI. The total of stored bytes is kept both in the cache_settings
 * table and in mCurrentSize, and every insert or delete updates both inside the same transaction.
 * The constructor saves the limit, loads the total and trims the cache. Each store first removes
 * any existing row for its key, then deletes the rows with the earliest c_expires, 15 per pass,
 * until the new data fits. Database failures are logged and passed to an optional
 * AccessCacheExceptionHandler.
 */
package com.android.lib.http;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.android.lib.DigestHelper;
import com.android.lib.SDCardSQLiteOpenHelper;
import com.android.lib.SerializeObject;
import com.android.lib.ZipHelper;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * use DB to save cache data, when the size of cache data exceed max limited size,
 * the oldest (the expired date is closest) items will be deleted, 15 at a time.
 * 
 */
public class UDLimitedDBCache extends SDCardSQLiteOpenHelper implements UDHttpRequestCacheHandler {

    private static final String TAG = UDLimitedDBCache.class.getSimpleName();

    /**
     * Key looked up in a request's userInfos. Any non-null value under it makes the response body
     * be stored compressed and read back decompressed; without it the body is stored as received.
     */
    public static String UDHTTPRequestCompressKey = "UDHTTPRequestCompressKey"; // 要求先压缩

    /**
     * Byte sizes offered as dbsize values for the constructor, for example 10 * 1024 * 1024 =
     * 10,485,760 bytes.
     */
    public static long UDLimitedDBCacheSize10M = 10 * 1024 * 1024; 
    public static long UDLimitedDBCacheSize50M = 50 * 1024 * 1024; 
    public static long UDLimitedDBCacheSize100M = 100 * 1024 * 1024; 
    public static long UDLimitedDBCacheSize500M = 500 * 1024 * 1024; 
    public static long UDLimitedDBCacheSize1G = 1024 * 1024 * 1024; 

    /**
     * The Message.what code used for every database exception that is passed to the exception
     * handler.
     */
    private static int EXCEPTION_MSG = 0;

    /**
     * Created only when the constructing thread has a Looper; when it is null, exceptions reach
     * the handler synchronously on the calling thread.
     */
    private Handler mHandler;
    /**
     * Optional callback for database exceptions; while it is null, exceptions are only logged.
     */
    private AccessCacheExceptionHandler mExceptionHandler;

    /**
     * Public and mutable, in seconds. It sets the fallback expiry in both
     * storeResponseForRequestForcelly and updateExpiryForRequest, so changing it affects entries
     * stored or updated afterwards.
     */
    public long defaultSecondsToCache = UDHttpRequestCacheHandler.UDCacheExpirationOneYear; // seconds, default 1 year

    /**
     * Byte limit, as saved in cache_settings; it is 0 if saving it failed.
     */
    public final long mLimitedSize;

    /**
     * In-memory copy of the current_size row. It is volatile so every thread reads the latest
     * total, and it is changed only together with that row.
     */
    private volatile long mCurrentSize;

    /**
     * dbsize is the byte limit and is saved to the database. The steps run in order: save the
     * limit, read the stored total, then trim, so a smaller limit takes effect before anything new
     * is stored.
     */
    public UDLimitedDBCache(Context context, String retativePath, long dbsize) {
        super(context, retativePath, null, 1);

        mLimitedSize = setLimitedCachedDatabaseSize(dbsize);
        mCurrentSize = currentCachedDatabaseSize();
        // Example: stored total 12M and new limit 10M means batches of the 15 earliest-expiring
        // rows are deleted until the total is at most 10M.
        constraintCacheSize(mLimitedSize); // 如果, 数据库当前size大于设定值, 先删除多余量

        Log.i(TAG, String.format("=== mLimitedSize=%d, mCurrentSize=%d ===", mLimitedSize,
                mCurrentSize));
        // The Handler binds to this thread's Looper, so exception callbacks are later run on the
        // thread that built the cache. Exceptions raised earlier in the constructor go through the
        // synchronous path, and at that point no exception handler can be set yet.
        if (Looper.myLooper() != null) {
            mHandler = new Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    UDLimitedDBCache.this.handleMessage(msg);
                    return true;
                }
            });
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Creates both tables in one transaction. cache_settings holds the two counters as text rows,
     * and cache_items holds one row per cached response.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            ContentValues values = new ContentValues();
            db.execSQL("CREATE TABLE IF NOT EXISTS cache_settings (s_key TEXT PRIMARY KEY, s_value TEXT);"); // setting
           
            // Both settings rows are inserted here because later code only updates them by s_key
            // and never inserts them.
            values.put("s_key", "limited_size");
            values.put("s_value", String.valueOf(mLimitedSize));
            db.insert("cache_settings", null, values);
            values.clear();

            values.put("s_key", "current_size"); 
            values.put("s_value", "0");
            db.insert("cache_settings", null, values);
            
            // c_expires holds epoch milliseconds as written by storeResponseForRequestForcelly. It
            // is indexed because eviction orders by it.
            db.execSQL("CREATE TABLE IF NOT EXISTS cache_items (c_key TEXT PRIMARY KEY, c_header BLOB, " + // c_size 是数据的实际大小
                    "c_data BLOB, c_size INTEGER, c_expires INTEGER NOT NULL DEFAULT (datetime('now','localtime')));");
            db.execSQL("CREATE INDEX IF NOT EXISTS a_time ON cache_items (c_expires);");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The handler may be replaced or set to null at any time; handleMessage reads the current
     * value when it delivers a message.
     */
    public void setExceptionHandler(AccessCacheExceptionHandler exceptionHandler) {
        mExceptionHandler = exceptionHandler;
    }

    public static boolean serverAllowsResponseCachingForRequest(UDHttpRequest uRequest) {
        boolean allow = false;
        String cacheControl = uRequest.responseHeaders.get("Cache-Control");
        // && binds tighter than ||. So caching is allowed when the header is absent, or when its
        // whole value is not "no-cache" and no directive in it is "no-store".
        if (cacheControl == null || cacheControl.compareToIgnoreCase("no-cache") != 0
                && !cacheControl.toLowerCase(Locale.US).contains("no-store")) {
            String pragma = uRequest.responseHeaders.get("Pragma");
            if (pragma == null || pragma.compareToIgnoreCase("no-cache") != 0) {
                allow = true;
            }
        }
        return allow;
    }

    /**
     * Stores without checking cachePolicy or cache headers (storeResponseForRequest does those
     * checks first). maxAge is passed to UDHttpRequest.expiryDateForRequest to compute the expiry.
     * Responses with other status codes are silently not stored.
     */
    public void storeResponseForRequestForcelly(UDHttpRequest uRequest, long maxAge) {
        int responseCode = uRequest.getStatusCode();
        if (responseCode == 200 || responseCode == 301 || responseCode == 302 || responseCode == 303
                || responseCode == 307) {
            // The body is taken from the first source that gives bytes: the raw response bytes,
            // then the contents of the download file, then getResponseData().
            long dataLen = 0;
            byte[] responseData = uRequest.responseRowData;
            if (responseData != null) {
                dataLen = responseData.length;
            } else if (uRequest.destDownloadFilePath != null) {
                File file = new File(uRequest.destDownloadFilePath);
                responseData = SerializeObject.fileToBytes(file);
                if (responseData != null) {
                    dataLen = responseData.length;
                }
            }
            if (dataLen == 0) {
                responseData = uRequest.getResponseData();
                if (responseData != null) {
                    dataLen = responseData.length;
                }
            }
            // The limit is checked against the uncompressed length. An empty body, or one larger
            // than the whole cache, is only logged.
            if (dataLen > 0 && dataLen <= mLimitedSize) {
                // After compression dataLen becomes the compressed length. That is the number
                // written to c_size and added to the total, so the total counts stored bytes.
                if (uRequest.userInfos != null
                        && uRequest.userInfos.get(UDHTTPRequestCompressKey) != null) {
                    // 直接compress data 存起来
                    responseData = ZipHelper.compressData(responseData);
                    if (responseData != null) {
                        dataLen = responseData.length;
                    }
                }
                // Removing the old row first keeps its size from being counted twice and prevents
                // insertOrThrow from failing on the c_key primary key.
                if (hasCachedResponseDataForRequest(uRequest)) {
                    removeCachedDataForRequest(uRequest);
                }
                // Trims to the limit minus the new size. Example: limit 10M, total 9.5M, data 1M
                // means eviction runs until the total is at most 9M, so 9M + 1M fits.
                if (mCurrentSize + dataLen > mLimitedSize) {
                    constraintCacheSize(mLimitedSize - dataLen);
                }

                // Works on a copy so the request's own header map is not changed. The extra header
                // keeps the status code so it can be restored from the cache.
                Map<String, String> customHeaders = new HashMap<String, String>(
                        uRequest.responseHeaders);
                customHeaders.put("X-Response-Status-Code", String.valueOf(responseCode));
                // add a custom header for recording the respond status code

                byte[] headerData = SerializeObject.objectToByttes(customHeaders);
                // Headers are always compressed, whatever the compress key says;
                // getCachedResponseHeadersAndExpires always decompresses them.
                headerData = ZipHelper.compressData(headerData); // 单独compress
                // Falls back to now plus defaultSecondsToCache when no expiry can be derived.
                // Example: 31,536,000 seconds means now + 31,536,000,000 ms.
                Date expires = UDHttpRequest.expiryDateForRequest(uRequest, maxAge);
                if (expires == null) {
                    long timeOut = defaultSecondsToCache * 1000;
                    Date dates = new Date();
                    expires = new Date(dates.getTime() + timeOut);
                }

                // The row insert and the current_size update share one transaction, so either both
                // persist or neither does.
                SQLiteDatabase sqlDb = getWritableDatabase();
                try {
                    sqlDb.beginTransaction();
                    String cacheKey = cacheKeyForRequest(uRequest);
                    ContentValues values = new ContentValues();
                    values.put("c_key", cacheKey);
                    values.put("c_header", headerData);
                    values.put("c_data", responseData);
                    values.put("c_size", dataLen);
                    values.put("c_expires", expires.getTime());
                    sqlDb.insertOrThrow("cache_items", null, values);
                    values.clear();
                    // Adds the new length to the total, which was lowered by any removal and
                    // eviction above.
                    values.put("s_value", String.valueOf(mCurrentSize + dataLen));
                    sqlDb.update("cache_settings", values, "s_key='current_size'", null);
                    setCurrentSize(mCurrentSize + dataLen);
                    sqlDb.setTransactionSuccessful();
                } catch (Exception e) {
                    Log.e(TAG, String.format("storeResponseForRequestForcelly exception (%s)",
                            e.toString()));
                    sendHandleMessage(EXCEPTION_MSG, e);
                } finally {
                    sqlDb.endTransaction();
                }
            } else {
                Log.i(TAG, String.format(
                        "Can't store cache data, data size (%d) is zero or too big (limitedSize = %d)",
                        dataLen, mLimitedSize));
            }
        }
    }
    
    /**
     * Reads a body by its raw cache key rather than by request. bCompress must match how the row
     * was stored: true runs the bytes through ZipHelper.decompressData, false returns them as
     * stored. Returns null when no row exists or the read fails.
     */
    public byte[] cachedDataForKey(String key, boolean bCompress) {
        byte[] data = null;
        Cursor cursor = null;
        SQLiteDatabase sqlDb = getReadableDatabase();
        try {
            cursor = sqlDb.rawQuery("SELECT c_data FROM cache_items WHERE c_key=?;", new String[] {key});
            if (cursor != null && cursor.moveToNext()) {
                data = cursor.getBlob(0);
                if (!bCompress) {
                    return data;
                }
                data = ZipHelper.decompressData(data);
            }
        } catch (Exception e) {
            data = null;
            Log.e(TAG, String.format("cachedDataForKey (%s)", e.toString()));
            sendHandleMessage(EXCEPTION_MSG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return data;
    }
    
    /**
     * Changes only the in-memory copy; callers write the current_size row themselves in the same
     * transaction.
     */
    private void setCurrentSize(long size) {
        mCurrentSize = size;
    }

    /**
     * current_size is stored as TEXT; getLong reads it as a number. Returns 0 when the row is
     * missing or the query fails.
     */
    private long currentCachedDatabaseSize() {
        Cursor cursor = null;
        long currentSize = 0;
        SQLiteDatabase sqlDb = getReadableDatabase();
        try {
            cursor = sqlDb.rawQuery("SELECT s_value FROM cache_settings WHERE s_key='current_size';", null);
            if (cursor != null && cursor.moveToNext()) {
                currentSize = cursor.getLong(0);
            }
        } catch (Exception e) {
            currentSize = 0;
            Log.e(TAG, String.format("currentCachedDatabaseSize exception (%s)", e.toString()));
            sendHandleMessage(EXCEPTION_MSG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return currentSize;
    }

    /**
     * Returns the saved limit, or 0 when the row is missing or the query fails.
     */
    private long limitedCachedDatabaseSize() {
        Cursor cursor = null;
        long limitSize = 0;
        SQLiteDatabase sqlDb = getReadableDatabase();
        try {
            cursor = sqlDb.rawQuery("SELECT s_value FROM cache_settings WHERE s_key='limited_size';", null);
            if (cursor != null && cursor.moveToNext()) {
                limitSize = cursor.getLong(0);
            }
        } catch (Exception e) {
            limitSize = 0;
            Log.e(TAG, String.format("limitedCachedDatabaseSize exception (%s)", e.toString()));
            sendHandleMessage(EXCEPTION_MSG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return limitSize;
    }

    /**
     * Writes the new limit only when it differs from the saved one, so reopening with the same
     * size does no write. Returns the limit now in effect; a failed update returns 0, which the
     * constructor then uses as mLimitedSize.
     */
    private long setLimitedCachedDatabaseSize(long size) {
        long limitedSize = limitedCachedDatabaseSize();
        if (limitedSize != size) {
            SQLiteDatabase sqlDb = getWritableDatabase();
            try {
                sqlDb.beginTransaction();
                ContentValues values = new ContentValues();
                values.put("s_value", String.valueOf(size));
                sqlDb.update("cache_settings", values, "s_key='limited_size'", null);
                sqlDb.setTransactionSuccessful();
                limitedSize = size;
            } catch (Exception e) {
                limitedSize = 0;
                Log.e(TAG, String.format("setLimitedCachedDatabaseSize exception (%s)", e.toString()));
                sendHandleMessage(EXCEPTION_MSG, e);
            } finally {
                sqlDb.endTransaction();
            }
        }
        return limitedSize;
    }

    /**
     * Returns {decompressed header bytes, Long expiry in ms}, or null when no row exists,
     * decompression gives null, expiry is not positive, or the query fails. Callers test for null
     * and a length of 2 before casting.
     */
    private Object[] getCachedResponseHeadersAndExpires(UDHttpRequest uRequest) {
        Cursor cursor = null;
        SQLiteDatabase sqlDb = getReadableDatabase();
        try {
            String cacheKey = cacheKeyForRequest(uRequest);
            cursor = sqlDb.rawQuery("SELECT c_header, c_expires FROM cache_items WHERE c_key=?;", new String[] {cacheKey});
            if (cursor != null && cursor.moveToNext()) {
                byte[] headerData = cursor.getBlob(0);
                headerData = ZipHelper.decompressData(headerData);
                long expires = cursor.getLong(1);
                if (headerData != null && expires > 0) {
                    Object[] arrayOfObjects = new Object[]{headerData, expires};
                    return arrayOfObjects;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, String.format("getCachedResponseHeadersAndExpires (%s)", e.toString()));
            sendHandleMessage(EXCEPTION_MSG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Deserializes the header bytes written by storeResponseForRequestForcelly, a HashMap<String,
     * String>; the cast is not checked.
     */
    private Map<String, String> byteArrayToHashMap(byte[] headers) {
        return (Map<String, String>) SerializeObject.bytesToObject(headers);
    }

    /**
     * Computed once per request: the MD5 of the full URI string is stored in uRequest.cacheKey and
     * reused by every later call, so two requests with the same URI share one row.
     */
    private String cacheKeyForRequest(UDHttpRequest uRequest) {
        if (uRequest.cacheKey == null) {
            uRequest.cacheKey = DigestHelper.getMd5ForBytes(uRequest.uriRequest.getURI().toString().getBytes());
        }
        return uRequest.cacheKey;
    }

    /**
     * Deletes rows in batches of 15 with the earliest c_expires until mCurrentSize is at most
     * limitedSize. Each batch runs in its own transaction. A negative limitedSize keeps the loop
     * running until the total reaches 0.
     */
    private void constraintCacheSize(long limitedSize) {
        if (mCurrentSize > limitedSize) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("SELECT SUM(c_size) FROM ");
            // Sums the sizes of the same 15 rows that the DELETE below removes, so the total goes
            // down by exactly what is deleted.
            buffer.append("(SELECT c_size FROM cache_items ORDER BY c_expires LIMIT 15);"); // 一次取最老的15个即可
            SQLiteDatabase sqlDb = getWritableDatabase();
            // Example: total 12M, limit 10M, first batch sums 1.5M, so the total becomes 10.5M and
            // a second batch runs. When the table is already empty, SUM gives NULL, the total is
            // set to 0 and the loop ends.
            while (mCurrentSize > limitedSize) {
                Cursor cursor = null;
                try {
                    sqlDb.beginTransaction();
                    cursor = sqlDb.rawQuery(buffer.toString(), null);
                    if (cursor != null && cursor.moveToNext()) {
                        long delSize = cursor.getLong(0);
                        if (cursor.isNull(0)) {
                            delSize = mCurrentSize; // table is empty, nothing is stored
                        }
                        sqlDb.execSQL("DELETE FROM cache_items WHERE c_key in " +
                                "(SELECT c_key FROM cache_items ORDER BY c_expires LIMIT 15);"); // 一次删除15个
                        ContentValues values = new ContentValues();
                        values.put("s_value", String.valueOf(mCurrentSize - delSize));
                        sqlDb.update("cache_settings", values, "s_key='current_size'", null);
                        setCurrentSize(mCurrentSize - delSize);
                        sqlDb.setTransactionSuccessful();
                    } else {
                        sqlDb.setTransactionSuccessful();
                        break;
                    }
                } catch (Exception e) {
                    Log.e(TAG, String.format("constraintCacheSize exception (%s)", e.toString()));
                    sendHandleMessage(EXCEPTION_MSG, e);
                    // Stops after the first failure, so the total can stay above the limit; the
                    // insert still proceeds afterwards.
                    break;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    sqlDb.endTransaction();
                }
            }
        }
    }

    //
    // Application cache policy
    //

    @Override
    public int defaultCachePolicy() {
        // Policy value 8. In canUseCachedDataForRequest this serves cache only after the request
        // completes, and only when revalidation succeeds.
        return 8;
    }

    @Override
    public void updateExpiryForRequest(UDHttpRequest uRequest, long maxAge) {
        // This starts as the default absolute expiry time and may be replaced in the
        // branches below.
        long expires = System.currentTimeMillis() + defaultSecondsToCache * 1000; // seconds * 1000 = milliseconds
        // With header respect on, the default expiry is kept when no date can be derived.
        // Otherwise secondsToCache sets it, for example 86,400 seconds means now + 86,400,000 ms.
        if (uRequest.shouldRespectCacheControlHeaders) {
            Date expiryDate = UDHttpRequest.expiryDateForRequest(uRequest, maxAge);
            if (expiryDate != null) {
                expires = expiryDate.getTime();
            }
        } else { // secondsToCache 比如要求request 的缓存1天
            Date date = new Date();
            Date thatDate = new Date(date.getTime() + uRequest.secondsToCache * 1000);
            expires = thatDate.getTime();
        }

        // The update changes nothing when no row exists for the key, so this only extends or
        // shortens an existing entry.
        if (expires != 0) { // 说明指定了具体的expires 时间
            SQLiteDatabase sqlDb = getWritableDatabase();
            try {
                sqlDb.beginTransaction();
                String cacheKey = cacheKeyForRequest(uRequest);
                ContentValues values = new ContentValues();
                values.put("c_expires", expires);
                sqlDb.update("cache_items", values, "c_key=?", new String[]{cacheKey});
                sqlDb.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e(TAG, String.format("updateExpiryForRequest exception (%s)", e.toString()));
                sendHandleMessage(EXCEPTION_MSG, e);
            } finally {
                sqlDb.endTransaction();
            }
        }
    }

    /**
     * Makes one pass through a do/while(false) block, where each break ends the decision with the
     * current value of can. Bit 1 always refuses and bit 0x20 always allows, both before the cache
     * is checked. Every later rule needs both a header row and a data row to exist.
     */
    @Override
    public boolean canUseCachedDataForRequest(UDHttpRequest uRequest) { // 确定是不是有可以使用的cacheData
        boolean can = false;
        do {
            if ((uRequest.cachePolicy & 1) == 1) {
                break;
            } else if ((uRequest.cachePolicy & 0x20) == 0x20) {
                can = true;
                break;
            }

            Object[] objects = getCachedResponseHeadersAndExpires(uRequest);
            if (objects == null || objects.length != 2) {
                break;
            } else if (!hasCachedResponseDataForRequest(uRequest)) {
                break;
            }
            // Bit 0x10 allows any entry that exists, without looking at expiry. Bit 0x40 allows it
            // only once the request has completed.
            if ((uRequest.cachePolicy & 0x10) == 0x10) {
                can = true;
                break;
            } else if ((uRequest.cachePolicy & 0x40) == 0x40
                    && uRequest.isRequestCompleted()) {
                can = true;
                break;
            }

            boolean doRevalidate = false;
            boolean doCheckExpires = false;
            // Bit 4 revalidates and then checks expiry. With bit 8 the request must be completed,
            // or the answer is no; then only revalidation can allow the entry.
            if ((uRequest.cachePolicy & 4) == 4) {
                doCheckExpires = true;
                doRevalidate = true;
            } else if ((uRequest.cachePolicy & 8) == 8) {
                if (!uRequest.isRequestCompleted())
                    break;
                doRevalidate = true;
            }

            // Revalidation needs the live response. A 304 status accepts the entry at once;
            // otherwise a matching Etag or Last-Modified value between the live and the cached
            // headers accepts it.
            if (doRevalidate) {
                if (uRequest.isRequestCompleted()) {
                    if (uRequest.getStatusCode() == 304) {
                        can = true;
                        break;
                    } else if (!uRequest.responseHeaders.isEmpty()) {
                        Map<String, String> headers = byteArrayToHashMap((byte[]) objects[0]);
                        String[] keysToCompar = new String[]{"Etag", "Last-Modified"};
                        for (int ii = 0; ii < 2; ii++) { // 使用http协议的check机制, 两者只要有一个相等, 就可以使用cache
                            String oldValue = uRequest.responseHeaders.get(keysToCompar[ii]);
                            String newValue = headers.get(keysToCompar[ii]);
                            if (oldValue != null && newValue != null
                                    && oldValue.compareTo(newValue) == 0) {
                                can = true;
                                break;
                            }
                        }
                        if (can) {
                            break;
                        }
                    }
                }
            }

            // Reached only with bit 4 when revalidation did not succeed; now equal to the expiry
            // still counts as valid.
            if (doCheckExpires) {
                Long itemExpiry = (Long) objects[1];
                Date expiresDate = new Date(itemExpiry);
                Date now = new Date();
                can = (now.compareTo(expiresDate) <= 0); // now <= expires 才表示在有效期内
            }
        } while (false);

        return can;
    }

    /**
     * True when a row with the request's key exists. Returns false on a query failure, so callers
     * treat errors as a miss.
     */
    @Override
    public boolean hasCachedResponseDataForRequest(UDHttpRequest uRequest) {
        boolean hasCachedData = false;
        Cursor cursor = null;
        SQLiteDatabase sqlDb = getReadableDatabase();
        try {
            String cacheKey = cacheKeyForRequest(uRequest);
            cursor = sqlDb.rawQuery("SELECT c_key FROM cache_items WHERE c_key=?;", new String[]{cacheKey});
            if (cursor == null) {
                return false;
            } else {
                int count = cursor.getCount();
                hasCachedData = !(count == 0);
            }
        } catch (Exception e) {
            Log.e(TAG, String.format("hasCachedResponseDataForRequest (%s)", e.toString()));
            sendHandleMessage(EXCEPTION_MSG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return hasCachedData;
    }

    /**
     * Stores only completed requests with no error. Bit 2 of cachePolicy blocks storing. Header
     * checks apply only when the request respects cache-control headers.
     */
    @Override
    public void storeResponseForRequest(UDHttpRequest uRequest, long maxAge) {
        if (uRequest.isRequestCompleted() && uRequest.getErrorException() == null) {
            if ((uRequest.cachePolicy & 2) == 2) {
                return;
            }
            if (uRequest.shouldRespectCacheControlHeaders
                    && !serverAllowsResponseCachingForRequest(uRequest)) {
                return;
            }
            storeResponseForRequestForcelly(uRequest, maxAge);
        }
    }
    
    /**
     * Reads the row's c_size before deleting it, so the total drops by exactly the stored size. A
     * missing key commits an empty transaction and leaves the total unchanged.
     */
    @Override
    public void removeCachedDataForRequest(UDHttpRequest uRequest) {
        Cursor cursor = null;
        SQLiteDatabase sqlDb = getWritableDatabase();
        try {
            sqlDb.beginTransaction();
            String cacheKey = cacheKeyForRequest(uRequest);
            cursor = sqlDb.rawQuery("SELECT c_size FROM cache_items WHERE c_key=?;", new String[]{cacheKey});
            if (cursor != null && cursor.moveToNext()) {
                long dataLen = cursor.getLong(0);
                sqlDb.delete("cache_items", "c_key=?", new String[]{cacheKey});

                ContentValues values = new ContentValues();
                values.put("s_value", String.valueOf(mCurrentSize - dataLen));
                sqlDb.update("cache_settings", values, "s_key='current_size'", null);
                setCurrentSize(mCurrentSize - dataLen);
            }
            sqlDb.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, String.format("removeCachedDataForRequest (%s)", e.toString()));
            sendHandleMessage(EXCEPTION_MSG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            sqlDb.endTransaction();
        }
    }
    
    /**
     * Same as removeCachedDataForRequest, but for a raw cache key, such as one used with
     * cachedDataForKey.
     */
    public void removeCachedDataForKey(String key) {
        Cursor cursor = null;
        SQLiteDatabase sqlDb = getWritableDatabase();
        try {
            sqlDb.beginTransaction();
            cursor = sqlDb.rawQuery("SELECT c_size FROM cache_items WHERE c_key=?;", new String[]{key});
            if (cursor != null && cursor.moveToNext()) {
                long dataLen = cursor.getLong(0);
                sqlDb.delete("cache_items", "c_key=?", new String[]{key});

                ContentValues values = new ContentValues();
                values.put("s_value", String.valueOf(mCurrentSize - dataLen));
                sqlDb.update("cache_settings", values, "s_key='current_size'", null);
                setCurrentSize(mCurrentSize - dataLen);
            }
            sqlDb.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, String.format("removeCachedDataForRequest (%s)", e.toString()));
            sendHandleMessage(EXCEPTION_MSG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            sqlDb.endTransaction();
        }
    }

    /**
     * Returns the deserialized cached headers, including X-Response-Status-Code, or null when
     * getCachedResponseHeadersAndExpires finds no usable row.
     */
    @Override
    public Map<String, String> cachedResponseHeadersForRequest(UDHttpRequest uRequest) {
        Object[] objects = getCachedResponseHeadersAndExpires(uRequest);
        if (objects != null && objects.length == 2) {
            Map<String, String> headers = byteArrayToHashMap((byte[]) objects[0]);
            return headers;
        }
        return null;
    }

    /**
     * Decompresses only when the request carries the compress key. The request must therefore
     * carry the same key now as when it was stored, or the stored bytes come back in the wrong
     * form.
     */
    @Override
    public byte[] cachedResponseDataForRequest(UDHttpRequest uRequest) {
        byte[] data = null;
        Cursor cursor = null;
        SQLiteDatabase sqlDb = getReadableDatabase();
        try {
            String cacheKey = cacheKeyForRequest(uRequest);
            cursor = sqlDb.rawQuery("SELECT c_data FROM cache_items WHERE c_key=?;", new String[]{cacheKey});
            if (cursor != null && cursor.moveToNext()) {
                data = cursor.getBlob(0);
                // Mirrors the compress decision in storeResponseForRequestForcelly.
                if (uRequest.userInfos != null
                        && uRequest.userInfos.get(UDHTTPRequestCompressKey) != null) {
                    data = ZipHelper.decompressData(data);
                }
            }
        } catch (Exception e) {
            data = null;
            Log.e(TAG, String.format("cachedResponseDataForRequest (%s)", e.toString()));
            sendHandleMessage(EXCEPTION_MSG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Empties cache_items and resets the stored and in-memory totals to 0 in one transaction; the
     * saved limit is kept.
     */
    @Override
    public void clearAllCachedData() {
        SQLiteDatabase sqlDb = getWritableDatabase();
        try {
            sqlDb.beginTransaction();

            // execSQL runs only one statement per call
            sqlDb.execSQL("DELETE FROM cache_items;");
            sqlDb.execSQL("UPDATE cache_settings SET s_value='0' WHERE s_key='current_size';");
            mCurrentSize = 0;

            sqlDb.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, String.format("clearAllCachedData (%s)", e.toString()));
            sendHandleMessage(EXCEPTION_MSG, e);
        } finally {
            sqlDb.endTransaction();
        }
    }

    ///////////////////////////////////////////
    // handle exception
    ///////////////////////////////////////////

    private void sendHandleMessage(int responseMessage, Object object) {
        // Delivers an exception asynchronously through mHandler when one exists; otherwise it
        // calls handleMessage directly on the current thread.
        Message message;
        if (mHandler != null) {
            message = mHandler.obtainMessage(responseMessage, object);
            mHandler.sendMessage(message);
        } else {
            message = Message.obtain();
            message.what = responseMessage;
            message.obj = object;
            handleMessage(message);
        }
    }

    /**
     * Ignores other message codes, and drops the exception when no handler has been set.
     */
    private void handleMessage(Message message) {
        if (message.what == EXCEPTION_MSG && mExceptionHandler != null) {
            Exception exception = (Exception) message.obj;
            mExceptionHandler.accessCacheException(exception);
        }
    }

    /**
     * Callback for exceptions raised while accessing the cache database; it runs on the
     * constructing thread when that thread had a Looper.
     */
    public static interface AccessCacheExceptionHandler {
        void accessCacheException(Exception exception);
    }
}
