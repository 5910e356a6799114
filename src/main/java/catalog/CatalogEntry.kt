package catalog

/** A catalog row; entries sort by the key of their info. */
class CatalogEntry(val info: Map.Entry<String, Any?>)
