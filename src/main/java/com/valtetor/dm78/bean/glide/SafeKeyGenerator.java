/*
 * Turns a Glide Key into a hex SHA-256 string of the bytes the key writes through
 * updateDiskCacheKey, remembering up to 1000 results in an LruCache.
 */
package com.valtetor.dm78.bean.glide;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.LruCache;
import com.bumptech.glide.util.Util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SafeKeyGenerator {
    private final LruCache<Key, String> loadIdToSafeHash =
            new LruCache<>(1000);
    public String getSafeKey(Key key) {
        String safeKey;
        // The lock covers only cache access and the digest runs unlocked, so two threads may hash
        // the same key and both store an equal result.
        synchronized (loadIdToSafeHash) {
            safeKey = loadIdToSafeHash.get(key);
        }
        if (safeKey == null) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                key.updateDiskCacheKey(messageDigest);
                // The 32 digest bytes become 64 hex characters.
                safeKey = Util.sha256BytesToHex(messageDigest.digest());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            synchronized (loadIdToSafeHash) {
                loadIdToSafeHash.put(key, safeKey);
            }
        }
        return safeKey;
    }
}
