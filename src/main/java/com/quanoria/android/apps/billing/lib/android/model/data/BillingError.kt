/*
 * An IllegalStateException subtype that carries an integer code alongside its message.
 */
package com.quanoria.android.apps.billing.lib.android.model.data

class BillingError(message: String, val code: Int) : IllegalStateException(message)
