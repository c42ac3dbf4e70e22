package app.core;

import chat.Attachment;
import app.model.RecordModel;
import app.model.SerializedKeyValue;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Serialization.
 */
public interface Serializer {
    /**
     * serialize key value list
     *
     * @param items a list of key value entries
     * @return the serialized list
     */
    Object serializeItems(List<SerializedKeyValue> items);

    /**
     * serialize list of records
     *
     * @param records a collection of records
     * @return the serialized records
     */
    Object serializeValues(List<RecordModel> records);

    /**
     * serialize a map
     *
     * @param map the map to serialize
     * @return the serialized map
     */
    Object serializeMap(Map<String, Object> map);

    /**
     * serialize a map with serializable values
     *
     * @param serializedMap the map to serialize
     * @return the serialized map
     */
    Object serializeSerializables(Map<String, Serializable> serializedMap);


    /**
     * serialize a list of attachments
     *
     * @param list the list of attachments
     * @return the serialized attachments
     */
    String serializeAttachments(List<Attachment> list);

    /**
     * serialize to JSON Map
     *
     * @param map the map to serialize
     * @return the serialized map
     */
    String toJsonString(Map<String, Object> map);

    /**
     * join together an array of objects
     *
     * @param collection the collection to join
     * @return the joined collection
     */
    String join(Collection collection);

    /**
     * format a key and a value as a pair
     */
    String formatPair(String key, String value);

}
