/*
 * Declares an empty utility class with no members or behavior.
 */
package com.valtetor.dm78.utils;

public class PopUtils {
}
