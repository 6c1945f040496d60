/*
 * Converts values in both directions between a deserialized type and a serialized type, and
 * reports both types.
 */
package cn.zy.db.serializer;

public abstract class TypeSerializer {

	public abstract Object deserialize(Object data);

	public abstract Class<?> getDeserializedType();

	public abstract Class<?> getSerializedType();

	public abstract Object serialize(Object data);
}
