/*
 * A Glide cache Key built from a string id and a signature Key. equals and hashCode use both
 * fields, and updateDiskCacheKey feeds the same two into the digest, so memory-cache equality
 * stays consistent with the disk-cache hash.
 */
package com.valtetor.dm78.bean.glide;

import com.bumptech.glide.load.Key;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class OriginalKey implements Key {
    private final String id;
    private final Key signature;
    public OriginalKey(String id, Key signature) {
        this.id = id;
        this.signature = signature;
    }
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || OriginalKey.class != o.getClass()) {
            return false;
        }

        OriginalKey that = (OriginalKey) o;

        if (!id.equals(that.id)) {
            return false;
        }
        if (!signature.equals(that.signature)) {
            return false;
        }
        return true;
    }
    @Override
    public int hashCode() {
        int result = id.hashCode();
        // For example, an id hash of 7 and a signature hash of 5 give 31*7+5 = 222.
        result = 31 * result + signature.hashCode();
        return result;
    }
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) throws UnsupportedEncodingException {
        // The order matters: the id's bytes go in first, then whatever the signature writes.
        messageDigest.update(id.getBytes("UTF-8"));
        signature.updateDiskCacheKey(messageDigest);
    }
}
