/*
 * Gives MessageBuilder a name in this package for code importing it here.
 */
package messaging

typealias MessageBuilder = messages.MessageBuilder
