/*
 * Describes JSON objects to kotlinx.serialization as a map kind whose keys use MapKeySerializer
 * and whose values use JsonValueSerializer. The serial name, kind and flags are fixed here, while
 * element index, annotation, descriptor and optional lookups forward to a MapDescriptor delegate.
 * One shared instance is exposed through the companion.
 */
@file:OptIn(SealedSerializationApi::class)

package app.json.serializer

import kotlinx.serialization.SealedSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind
import serialization.MapDescriptor
import serialization.MapKeySerializer

internal class JsonObjectDescriptor : SerialDescriptor {
  private val delegate = MapDescriptor(MapKeySerializer.descriptor, JsonValueSerializer.descriptor)

  override val serialName: String get() = Companion.serialName
  override val elementsCount: Int get() = 2
  override val kind: SerialKind =
    StructureKind.MAP
  override val isInline: Boolean
    get() = false
  override val isNullable: Boolean
    get() = false

  override val annotations: List<Annotation>
    get() = emptyList()

  /**
   * Returns the index as text, so index 1 gives "1", with no range check here.
   */
  override fun getElementName(index: Int): String = index.toString()

  override fun getElementIndex(name: String): Int = delegate.getElementIndex(name)

  override fun getElementAnnotations(index: Int): List<Annotation> =
    delegate.getElementAnnotations(index)

  override fun getElementDescriptor(index: Int): SerialDescriptor =
    delegate.getElementDescriptor(index)

  override fun isElementOptional(index: Int): Boolean = delegate.isElementOptional(index)

  companion object {
    // Uses the kotlinx JsonObject serial name, so this descriptor names itself as that library
    // type.
    const val serialName = "kotlinx.serialization.json.JsonObject"
    val instance = JsonObjectDescriptor()
  }
}
