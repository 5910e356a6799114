package app.descriptors

/** A serial descriptor and its builder under the names the shared callbacks use. */
typealias Descriptor = kotlinx.serialization.descriptors.SerialDescriptor
/**
 * This is the builder that buildClassSerialDescriptor hands to its lambda.
 */
typealias DescriptorBuilder = kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
