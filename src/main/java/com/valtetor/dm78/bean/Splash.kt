/*
 * Serializable record for one splash entry, holding its title, id, two URLs, link, link type and
 * save path; toString lists all seven fields.
 */
package com.valtetor.dm78.bean

import java.io.Serializable

class Splash(var title: String?, var id: Int, var burl: String?, var surl: String?, var link: String?, var link_type: String?,
             var savePath: String?
) : Serializable {
    override fun toString(): String {
        return "Splash{" +
                "id=" + id +
                ", burl='" + burl + '\'' +
                ", surl='" + surl + '\'' +
                ", savePath='" + savePath + '\'' +
                ", title='" + title + '\'' +
                ", link='" + link + '\'' +
                ", link_type='" + link_type + '\'' +
                '}'
    }

    companion object {
        /**
         * Pinning this value makes Java serialization compare against it instead of computing one
         * from the class shape.
         */
        private const val serialVersionUID = 7382351359868556980L
    }
}
