/*
 * Keeps CollectToysBean values keyed by string, and the map starts null.
 */
package com.valtetor.dm78.bean

import java.util.HashMap

class CollectToysMapBean {
    var map: HashMap<String, CollectToysBean>? = null
}
