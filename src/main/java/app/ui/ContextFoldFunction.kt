/*
 * Packs many two-argument callbacks into one function object, where the kind fixed at construction
 * chooses which body invoke runs. Several bodies are folds over coroutine context elements:
 * counting or finding thread context elements, updating thread state, joining elements into a
 * string and merging contexts. Other bodies pick a subscription name, throw, or pass on their
 * first argument. Arguments are cast to the types each kind expects.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import androidx.compose.material3.d0
import androidx.compose.runtime.n_2
import app.billing.Subscription
import app.res.StringResources
import app.strings.Strings
import kotlin.coroutines.CombinedContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.internal.ThreadState

class ContextFoldFunction(
    private val kind: Int,
) : (Any?, Any?) -> Any? {

    override fun invoke(
        first: Any?,
        second: Any?,
    ): Any? {
        when (kind) {
            0 -> return Unit

            1 -> {
                val element = second as CoroutineContext.Element
                if (element !is ThreadContextElement<*>) {
                    return first
                }
                // Starting from 0, the first ThreadContextElement replaces the count with itself;
                // a later one sees a non-Int accumulator, counts it as 1 and gives 2, then 3 and
                // so on. Other elements leave the accumulator as it is.
                val count = first as? Int ?: 1
                return if (count == 0) element else count + 1
            }

            // An element already found is kept; otherwise the result is the element if it is a
            // ThreadContextElement, else null.
            2 -> return first ?: (second as? ThreadContextElement<*>)

            3 -> {
                val state = first as ThreadState
                val element = second as CoroutineContext.Element
                if (element is ThreadContextElement<*>) {
                    // Each thread context element's returned value is recorded in state with the
                    // element, in fold order.
                    state.append(element, element.updateThreadContext(state.context))
                }
                return state
            }

            4 -> {
                val composer = first as n_2
                val changed = second as Int
                // The two low bits of changed feed composer.K; for example, changed 2 gives K(0,
                // false).
                if (composer.K(changed and 1, (changed and 3) != 2)) {
                    d0.b(StringResources.stringResource(composer, Strings.email), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 0, 0, 131070)
                } else {
                    composer.N()
                }
                return Unit
            }

            5 -> {
                if (first == null) {
                    // This kind never returns: a null item throws NullPointerException, anything
                    // else ClassCastException.
                    throw NullPointerException("item")
                }
                throw ClassCastException()
            }

            6 -> {
                val subscription = second as Subscription
                return if (first as Boolean) subscription.shortName else subscription.longName
            }

            7 -> {
                val acc = first as String
                val element = second as CoroutineContext.Element
                // With accumulator "" and element a the result is "a"; adding b then gives "a, b".
                return if (acc.isEmpty()) element.toString() else "$acc, $element"
            }

            8 -> {
                val acc = first as CoroutineContext
                val element = second as CoroutineContext.Element
                // Removing the element's key first means an element with the same key is replaced
                // rather than duplicated.
                val removed = acc.minusKey(element.key)
                if (removed === EmptyCoroutineContext) {
                    return element
                }
                // Keeps the interceptor last so it is found quickly.
                val interceptor = removed[ContinuationInterceptor]
                if (interceptor == null) {
                    return CombinedContext(removed, element)
                }
                val left = removed.minusKey(ContinuationInterceptor)
                return if (left === EmptyCoroutineContext) {
                    CombinedContext(element, interceptor)
                } else {
                    CombinedContext(CombinedContext(left, element), interceptor)
                }
            }

            // Returns the first argument unchanged.
            9 -> return first as Boolean

            10 -> return (first as CoroutineContext).plus(second as CoroutineContext.Element)
            11 -> return (first as CoroutineContext).plus(second as CoroutineContext.Element)
            else -> return (first as Int) + 1
        }
    }
}
