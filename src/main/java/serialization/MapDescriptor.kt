package serialization

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.mapSerialDescriptor

/**
 * The descriptor of a map with the given key and value descriptors.
 */
fun MapDescriptor(keyDescriptor: SerialDescriptor, valueDescriptor: SerialDescriptor): SerialDescriptor =
    mapSerialDescriptor(keyDescriptor, valueDescriptor)
