package app.serializers

/** The serializer of a singleton object; its descriptor carries [annotations]. */
class SingletonSerializer(val annotations: List<Annotation>)
