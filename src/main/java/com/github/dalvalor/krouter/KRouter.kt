package com.github.dalvalor.krouter

import android.app.Activity
import android.content.Context
import android.net.Uri

/**
 * 应用内跳转路由：路由表把 "dm78://post/:tid" 这样的地址模式映射到页面，以 ":" 开头的路径段是参数。
 * 匹配到的地址给出一个 [Request]，由它打开页面。
 */
class KRouter private constructor(
    private val context: Context,
    routes: Map<String, Class<out Activity>>
) {

    private val routes = routes.map { (pattern, target) -> Route(Uri.parse(pattern), target) }

    /**
     * The request for the first route that url matches, or null when none does. A route matches a
     * URL with the same scheme, host and number of path segments, whose segments equal the route's
     * except where the route has a ":name" segment, which takes the URL's segment as the parameter
     * name. The URL's query parameters are parameters too (a path parameter of the same name wins).
     */
    fun match(url: String): Request? {
        val uri = Uri.parse(url)
        for (route in routes) {
            val params = route.match(uri) ?: continue
            return Request(context, uri, route.target, params)
        }
        return null
    }

    private class Route(pattern: Uri, val target: Class<out Activity>) {

        private val scheme: String? = pattern.scheme
        private val segments: List<String> = listOfNotNull(pattern.host) + pattern.pathSegments

        fun match(uri: Uri): Map<String, String>? {
            if (!scheme.equals(uri.scheme, ignoreCase = true)) {
                return null
            }
            val parts = listOfNotNull(uri.host) + uri.pathSegments
            if (parts.size != segments.size) {
                return null
            }
            val params = LinkedHashMap<String, String>()
            for (i in segments.indices) {
                val segment = segments[i]
                if (segment.length > 1 && segment.startsWith(":")) {
                    params[segment.substring(1)] = parts[i]
                } else if (!segment.equals(parts[i], ignoreCase = i == 0)) {
                    return null
                }
            }
            if (uri.isHierarchical) {
                for (name in uri.queryParameterNames) {
                    if (name !in params) {
                        uri.getQueryParameter(name)?.let { params[name] = it }
                    }
                }
            }
            return params
        }
    }

    companion object {

        /**
         * A router over routes: URL pattern to the activity a matching URL opens.
         */
        @JvmStatic
        fun create(context: Context, routes: Map<String, Class<out Activity>>): KRouter {
            return KRouter(context, routes)
        }
    }
}
