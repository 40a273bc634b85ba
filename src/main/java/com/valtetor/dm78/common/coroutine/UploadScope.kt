package com.valtetor.dm78.common.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * Scope of the picture uploads: its coroutines start on the main thread, where the view is told of
 * each picture, and switch to the IO dispatcher for the request itself. A failed child does not
 * cancel the others.
 */
class UploadScope : CoroutineScope by MainScope()
