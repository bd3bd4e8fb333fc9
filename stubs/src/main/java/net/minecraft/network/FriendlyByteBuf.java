// Stand-in for Minecraft's FriendlyByteBuf: bytes written, then read back in the same order.
package net.minecraft.network;

import java.nio.ByteBuffer;
import java.util.*;
import java.util.function.*;

public class FriendlyByteBuf {
	/**
	 * This buffer holds a fixed 64 KiB; the game's buffer grows.
	 */
	private final ByteBuffer bytes = ByteBuffer.allocate(1 << 16);
	private boolean reading;

	// The first read turns the buffer from writing to reading.
	private ByteBuffer read() {
		if (!reading) {
			bytes.flip();
			reading = true;
		}
		return bytes;
	}

	public void writeBoolean(boolean value) {
		bytes.put((byte) (value ? 1 : 0));
	}

	public boolean readBoolean() {
		return read().get() != 0;
	}

	public <T> void writeCollection(Collection<T> collection, BiConsumer<FriendlyByteBuf, T> writer) {
		// The size is written as a four-byte int, not the game's VarInt.
		bytes.putInt(collection.size());
		collection.forEach(element -> writer.accept(this, element));
	}

	public <T> List<T> readList(Function<FriendlyByteBuf, T> reader) {
		List<T> list = new ArrayList<>();
		for (int size = read().getInt(); list.size() < size; ) {
			list.add(reader.apply(this));
		}
		return list;
	}

	public static void writeUUID(FriendlyByteBuf buffer, UUID uuid) {
		buffer.bytes.putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits());
	}

	public static UUID readUUID(FriendlyByteBuf buffer) {
		return new UUID(buffer.read().getLong(), buffer.read().getLong());
	}
}
