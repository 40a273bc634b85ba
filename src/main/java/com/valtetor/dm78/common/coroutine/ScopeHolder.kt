package com.valtetor.dm78.common.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Scope for work started from threads other than the main one (a WebView's JavaScript thread, for
 * one): its coroutines run on the default dispatcher and post UI work to Dispatchers.Main
 * themselves. A failed child does not cancel the others.
 */
class ScopeHolder : CoroutineScope by CoroutineScope(SupervisorJob() + Dispatchers.Default)
