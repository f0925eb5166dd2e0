package com.bribeno.coach.utils

/**
 * Resolves a relative weex page path against the URL of the current page, the way a browser
 * resolves a relative link. "./" and plain names stay in the base page's folder, "../" goes up
 * one folder, and a path starting with "/" starts at the base's host. For example
 * getPath("../b/list.js", "http://h/weex/m/pages/a/index.js") gives "http://h/weex/m/pages/b/list.js".
 */
fun getPath(path: String, basePath: String): String {
    val base = basePath.substringBefore('?').substringBefore('#')
    // Scheme and host, e.g. "http://h"; for a base without a scheme, everything before the first "/".
    val schemeEnd = base.indexOf("://")
    val hostEnd = base.indexOf('/', if (schemeEnd >= 0) schemeEnd + 3 else 0).let { if (it < 0) base.length else it }
    val origin = base.substring(0, hostEnd)
    val folders = ArrayList<String>()
    if (!path.startsWith("/")) {
        // The base's folders, without its last part (the page file).
        val basePart = base.substring(hostEnd)
        folders.addAll(basePart.substring(0, basePart.lastIndexOf('/') + 1).split('/').filter { it.isNotEmpty() })
    }
    for (part in path.split('/')) {
        when (part) {
            "", "." -> {
            }
            ".." -> {
                if (folders.isNotEmpty()) folders.removeAt(folders.size - 1)
            }
            else -> folders.add(part)
        }
    }
    return origin + "/" + folders.joinToString("/")
}
