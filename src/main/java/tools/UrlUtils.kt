package tools

object UrlUtils {
    fun buildUrl(base: String, path: String): String = base + path
}
