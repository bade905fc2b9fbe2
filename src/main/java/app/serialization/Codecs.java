/*
 * Four shared serializer caches, created once when the class loads. Within each pair only the
 * loader argument differs. The first constructor argument depends on PlatformFeatures.available:
 * 10 or 11 when it is true, 12 or 13 when it is false.
 */
package app.serialization;

import app.ui.CacheLoader;
import app.ui.handlers.AbonnementAgendaSerializer;

import caching.SerializerCache;

import platform.PlatformFeatures;

public abstract class Codecs {
    public static final SerializerCache serializers = new SerializerCache(PlatformFeatures.available ? 10 : 12, new CacheLoader(12));
    public static final SerializerCache serializersVariant = new SerializerCache(PlatformFeatures.available ? 10 : 12, new CacheLoader(13));
    public static final SerializerCache typedSerializers = new SerializerCache(PlatformFeatures.available ? 11 : 13, new AbonnementAgendaSerializer(5));
    public static final SerializerCache typedSerializersVariant = new SerializerCache(PlatformFeatures.available ? 11 : 13, new AbonnementAgendaSerializer(6));
}
