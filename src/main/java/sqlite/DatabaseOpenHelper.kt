/*
 * Names WorkManager's database class under this package.
 */
package sqlite

typealias DatabaseOpenHelper = androidx.work.impl.WorkDatabase
