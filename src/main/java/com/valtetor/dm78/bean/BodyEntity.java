/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.valtetor.dm78.bean;

public class BodyEntity {
}
