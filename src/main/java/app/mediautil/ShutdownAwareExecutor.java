package app.mediautil;

// Despite the name: a read cursor over a byte array with big-endian reads.
public final class ShutdownAwareExecutor {
   public byte[] data = MathUtils.EMPTY_BYTES;
   public int position;
   public int limit;

   // Reuses the array when it is large enough.
   public void reset(int size) {
      resetData(size, data.length < size ? new byte[size] : data);
   }

   public void resetData(int limit, byte[] data) {
      this.data = data;
      this.limit = limit;
      this.position = 0;
   }

   public int bytesLeft() {
      return limit - position;
   }

   public void skipBytes(int count) {
      setPosition(position + count);
   }

   public void setPosition(int position) {
      if (position < 0 || position > limit) {
         throw new IllegalArgumentException("position " + position + " outside 0.." + limit);
      }
      this.position = position;
   }

   public int readUnsignedByte() {
      return data[position++] & 0xFF;
   }

   public int readUnsignedShort() {
      int value = (data[position] & 0xFF) << 8 | data[position + 1] & 0xFF;
      position += 2;
      return value;
   }
}
