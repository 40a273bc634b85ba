/*
 * Stores each ModelCache as a Java-serialized file named key plus ".db" in the application's cache
 * directory, found through ModelCacheManager's static Application, so a Builder must have been
 * constructed first. Reads and writes run on the io scheduler and deliver on the Android main
 * thread. Errors are logged and swallowed: a failed read emits null and a failed write emits
 * nothing.
 */
package com.valtetor.dm78.cache;

import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiskModelCache implements ModelCacheStore
{

    File cacheDir;

    public DiskModelCache()
    {
        this.cacheDir = ModelCacheManager.getApplication().getCacheDir();
    }

    /**
     * Ignores null and any exception from close, so cleanup in a finally block cannot replace the
     * method's outcome.
     */
    private void closeQuietly(Closeable closeable)
    {
        if (closeable != null)
        {
            try
            {
                closeable.close();
            }
            catch (Exception e)
            {
                ;
            }
        }

    }

    /**
     * Depth-first: children are deleted before their directory, since a non-empty directory cannot
     * be deleted. It stops at the first failure and returns false, leaving the rest in place.
     */
    private static boolean deleteRecursively(File file)
    {
        if (file.isDirectory())
        {
            String[] children = file.list();

            for (int index = 0; index < children.length; ++index)
            {
                if (!deleteRecursively(new File(file, children[index])))
                {
                    return false;
                }
            }
        }

        return file.delete();
    }

    /**
     * Returns null when the file is absent or on any read or class-resolution error; get casts the
     * result, so a file holding another type throws ClassCastException there.
     */
    private Object readModel(String fileName)
    {
        File file = new File(this.cacheDir, fileName);
        if (!file.exists())
        {
            return null;
        }
        else
        {
            Object result = null;
            ObjectInputStream input = null;
            FileInputStream fileInput = null;

            try
            {
                fileInput = new FileInputStream(file);
                input = new ObjectInputStream(fileInput);
                result = input.readObject();
            }
            catch (StreamCorruptedException e)
            {
                Log.e("读取错误", e.getMessage());
            }
            catch (IOException e)
            {
                Log.e("读取错误", e.getMessage());
            }
            catch (ClassNotFoundException e)
            {
                Log.e("错误", e.getMessage());
            }
            finally
            {
                // fileInput is closed separately because the ObjectInputStream constructor reads
                // the stream header and can fail before input is assigned, which would otherwise
                // leave the file open.
                this.closeQuietly(input);
                this.closeQuietly(fileInput);
            }

            return result;
        }
    }

    private boolean writeModel(String fileName, ModelCache modelCache)
    {
        File file = new File(this.cacheDir, fileName);
        ObjectOutputStream output = null;
        try
        {
            // Overwrites any existing file for the key; an unserializable field makes writeObject
            // throw and the method return false.
            output = new ObjectOutputStream(new FileOutputStream(file));
            output.writeObject(modelCache);
            output.flush();
        }
        catch (IOException e)
        {
            Log.e("DiskCache 写入缓存错误", e.getMessage());
            return false;
        }
        catch (Exception e)
        {
            Log.e("DiskCache 写入缓存错误", e.getMessage());
            return false;
        }
        finally
        {
            this.closeQuietly(output);
        }

        return true;
    }

    @Override
    public void clear()
    {
        // Removes the cache directory itself, not just its files, then recreates it empty.
        deleteRecursively(this.cacheDir);
        // writeModel opens files directly in cacheDir, so without the directory later writes would
        // fail with an IOException.
        this.cacheDir.mkdirs();
    }

    @Override
    public void put(final String key, final ModelCache modelCache)
    {
        Observable.create(new Observable.OnSubscribe<ModelCache>()
        {
            @Override
            public void call(Subscriber<? super ModelCache> subscriber)
            {
                boolean success = writeModel(key + ".db", modelCache);
                if (!subscriber.isUnsubscribed() && success)
                {
                    subscriber.onNext(modelCache);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    @Override
    public Observable<ModelCache> get(final String key)
    {
        return Observable.create(new Observable.OnSubscribe<ModelCache>()
        {
            @Override
            public void call(Subscriber<? super ModelCache> subscriber)
            {
                ModelCache modelCache = (ModelCache)readModel(key + ".db");
                if (subscriber.isUnsubscribed())
                {

                    return;
                }

                subscriber.onNext(modelCache);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
