/*
 * Gives every LambdaEqualityWrapper the same identity: each one reports HomeFunction.instance as
 * its delegate, so any two wrappers compare equal and share that delegate's hash code.
 */
package com.fenvinia.sensor.ui.screen.home

import kotlin.jvm.internal.FunctionAdapter

class LambdaEqualityWrapper : FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = HomeFunction.instance

    override fun equals(other: Any?): Boolean {
        if (other is LambdaEqualityWrapper) {
            // The other wrapper's delegate is also HomeFunction.instance, so this returns true for
            // every wrapper.
            return HomeFunction.instance.equals((other as FunctionAdapter).getFunctionDelegate())
        }
        return false
    }

    override fun hashCode(): Int {
        return HomeFunction.instance.hashCode()
    }
}
