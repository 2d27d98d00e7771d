/*
 * Compares two values by one key chosen by mode, so each sort must use a list holding only the
 * type its mode casts to. Modes 1, 4, 5 and 6 all order sessions by startMillis ascending, and any
 * mode outside 0 to 6 treats both values as maps.
 */
package vendor.push

class SortComparator(val mode: Int) : Comparator<Any> {
    override fun compare(first: Any, second: Any): Int = when (mode) {
        0 -> compareValues((first as SortableEntry).sortKey, (second as SortableEntry).sortKey)
        1 -> compareValues((first as ForegroundSession).startMillis, (second as ForegroundSession).startMillis)
        // Passing second before first reverses the order, so the most recently used day sorts
        // first.
        2 -> compareValues((second as DayUsage).lastUsedMillis, (first as DayUsage).lastUsedMillis)
        3 -> compareValues((first as AppUsageReportRecord).packageName, (second as AppUsageReportRecord).packageName)
        4 -> compareValues((first as ForegroundSession).startMillis, (second as ForegroundSession).startMillis)
        5 -> compareValues((first as ForegroundSession).startMillis, (second as ForegroundSession).startMillis)
        6 -> compareValues((first as ForegroundSession).startMillis, (second as ForegroundSession).startMillis)
        else -> {
            // Highest risk score first
            val left = (first as Map<*, *>)["riskScore"] as Int
            // Each map needs an Int under riskScore; a missing key or another type makes the cast
            // throw.
            val right = (second as Map<*, *>)["riskScore"] as Int
            compareValues(right, left)
        }
    }
}
