/*
 * Declares a class with no properties, so its instances carry no data.
 */
package com.valtetor.dm78.bean

class EmptyRequestBean
