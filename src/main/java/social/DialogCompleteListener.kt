/*
 * Names the Facebook web dialog's completion listener for this package.
 */
package social

typealias DialogCompleteListener = com.facebook.internal.WebDialog.OnCompleteListener
