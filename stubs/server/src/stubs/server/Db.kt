/*
 * Stand-in for the app's backend: its state, seeded from the data file, and the helpers the
 * routes share (lookups, paging).
 */
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

fun JsonObject.str(name: String): String = get(name)?.takeIf { !it.isJsonNull }?.asString ?: ""

class Db(val root: JsonObject) {

    /** The named table of the data file, created empty when the file has none. */
    fun table(name: String): JsonArray = root.getAsJsonArray(name) ?: JsonArray().also { root.add(name, it) }

    fun rows(name: String): List<JsonObject> = table(name).map { it.asJsonObject }

    fun find(name: String, key: String, value: String): JsonObject? = rows(name).firstOrNull { it.str(key) == value }

    fun user(id: String): JsonObject? = find("users", "id", id)

    /** One page of rows as the app's lists read it: records, total, current, size, pages. */
    fun page(rows: List<JsonElement>, call: Call): JsonObject {
        val size = call.int("size", 10).coerceAtLeast(1)
        val current = call.int("current", 1).coerceAtLeast(1)
        val records = JsonArray()
        rows.drop((current - 1) * size).take(size).forEach { records.add(it) }
        return JsonObject().apply {
            add("records", records)
            addProperty("total", rows.size)
            addProperty("current", current)
            addProperty("size", size)
            addProperty("pages", (rows.size + size - 1) / size)
        }
    }
}
