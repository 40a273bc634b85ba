package com.valtetor.dm78.testing

import android.app.LoadedApk
import android.content.ContentResolver
import android.content.UriPermission
import android.content.pm.ApplicationInfo
import com.facebook.imagepipeline.core.ImagePipelineExperiments
import java.io.File
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowLoadedApk
import org.robolectric.util.ReflectionHelpers

// What a device gives and Robolectric lacks, filled on the host's side (robolectric.properties names these shadows).

/**
 * A device answers persisted URI grants from its UriGrantsManager, which Robolectric lacks; Baidu Mobstat's
 * device-id thread asks for them, and the failure ended the JVM through Bugly's crash handler. No grants here.
 */
@Implements(ContentResolver::class)
class ShadowPersistedUriContentResolver : ShadowContentResolver() {

    @Implementation
    protected fun getOutgoingPersistedUriPermissions(): List<UriPermission> = emptyList()
}

/**
 * A device's ApplicationInfo names the app's native library folder; Robolectric leaves it null, and Fresco's
 * SoLoader (InitUtils.init) fails on that. Here it is the lib folder in the app's data folder, as on a device.
 */
@Implements(value = LoadedApk::class, isInAndroidSdk = false)
class ShadowNativeLibraryLoadedApk : ShadowLoadedApk() {

    @RealObject
    private lateinit var realLoadedApk: LoadedApk

    @Implementation
    protected fun getApplicationInfo(): ApplicationInfo? {
        val info: ApplicationInfo? = ReflectionHelpers.getField(realLoadedApk, "mApplicationInfo")
        if (info != null && info.nativeLibraryDir == null && info.dataDir != null) {
            info.nativeLibraryDir = File(info.dataDir, "lib").path
        }
        return info
    }
}

/**
 * A device carries Fresco's native library (libimagepipeline.so, its native memory pools); this host can't load it,
 * so a network image's bytes never reached a pool and SimpleDraweeViews stayed blank. Here Fresco is told, as its
 * settings allow, that native code is off: it keeps the bytes in Java buffers and decodes with the platform.
 */
@Implements(value = ImagePipelineExperiments::class, isInAndroidSdk = false)
class ShadowNoNativeCodeImagePipelineExperiments {

    @Implementation
    protected fun isNativeCodeDisabled(): Boolean = true
}
