/*
 * Lets the premium package use actions.PremiumClickAction under its own name.
 */
package premium

typealias PremiumClickAction = actions.PremiumClickAction
