/*
 * Lets the devicemodel package name the core domain Device directly.
 */
package devicemodel

typealias Device = com.melralor.sensorsound.core.domain.device.Device
