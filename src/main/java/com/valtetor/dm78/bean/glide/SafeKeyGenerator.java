package com.valtetor.dm78.bean.glide;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.r.e_2;
import com.bumptech.glide.r.h;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns a Key into a string by hashing its disk-cache bytes with SHA-256, keeping up to 1000
 * results.
 */
public class SafeKeyGenerator {
    private final e_2<Key, String> loadIdToSafeHash =
            new e_2<>(1000);
    public String getSafeKey(Key key) {
        String safeKey;
        // Lookup and store are locked separately, so two threads may both hash the same key and
        // store the same value.
        synchronized (loadIdToSafeHash) {
            safeKey = loadIdToSafeHash.g(key);
        }
        if (safeKey == null) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                key.updateDiskCacheKey(messageDigest);
                safeKey = h.m(messageDigest.digest());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            synchronized (loadIdToSafeHash) {
                loadIdToSafeHash.b(key, safeKey);
            }
        }
        return safeKey;
    }
}
