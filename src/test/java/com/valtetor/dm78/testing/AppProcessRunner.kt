package com.valtetor.dm78.testing

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration

/** On a test class run by [AppProcessRunner]: each test is a fresh install, in an app process of its own. */
@Target(AnnotationTarget.CLASS)
annotation class ProcessPerTest

/**
 * Runs each test class in an app process of its own, as a fresh install: a new sandbox, so that the app's static
 * state starts afresh (Robolectric shares one sandbox among all tests otherwise). Tests of one class share the
 * process, as a user's later starts do, unless the class is marked [ProcessPerTest].
 */
class AppProcessRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {

    private val perTest = testClass.isAnnotationPresent(ProcessPerTest::class.java)

    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquireClass("app process of " + method.declaringClass.name + if (perTest) "." + method.name else "")
            .build()
}
