package datastore

/** The store of this name (the default preferences for null), as some callers ask for it. */
fun DataStoreProvider.create(context: android.content.Context, name: String?) = getDataStore(context, name)
