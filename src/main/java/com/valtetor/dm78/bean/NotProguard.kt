package com.valtetor.dm78.bean

/**
 * Marks a class (or member) whose names must survive shrinking: the keep rules keep whatever
 * carries it, because it is reached by name (reflection, Gson, a JavaScript bridge).
 */
@Retention(AnnotationRetention.BINARY)
@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.FIELD,
    AnnotationTarget.PROPERTY,
    AnnotationTarget.CONSTRUCTOR
)
annotation class NotProguard
