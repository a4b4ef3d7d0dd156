package app.parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

import collection.IntMap;
import text.WindowUtils;

/**
 * Entries are written as a 4-byte length, a 4-byte key, then the value. skipToKey walks these
 * headers from start toward end.
 */
public final class PositionedParcelWriter extends ParcelWriter {
   public final String indent;
   public final Parcel parcel;
   public final int start;
   public final int end;
   public final SparseIntArray offsets = new SparseIntArray();
   public int position;
   public int currentKey = -1;
   public int nextKey = -1;

   public PositionedParcelWriter(Parcel parcel) {
      this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new IntMap(0), new IntMap(0), new IntMap(0));
   }

   public PositionedParcelWriter(Parcel parcel, int start, int end, String indent, IntMap readCache, IntMap writeCache, IntMap parcelizerCache) {
      super(readCache, writeCache, parcelizerCache);
      this.parcel = parcel;
      this.start = start;
      this.end = end;
      this.position = start;
      this.indent = indent;
   }

   @Override
   public final PositionedParcelWriter openSection() {
      int start = this.parcel.dataPosition();
      // A child section is bounded by the parent's end only while the parent has read nothing.
      // After that, the parent's current position is the limit.
      int end = this.position == this.start ? this.end : this.position;
      return new PositionedParcelWriter(this.parcel, start, end, WindowUtils.concat(new StringBuilder(), this.indent, "  "), this.readCache, this.writeCache, this.parcelizerCache);
   }

   @Override
   public final boolean skipToKey(int key) {
      while(this.position < this.end) {
         if (this.nextKey == key) {
            return true;
         }

         // Keys are stored in ascending string order, so a larger key means the wanted one is absent
         if (String.valueOf(this.nextKey).compareTo(String.valueOf(key)) > 0) {
            return false;
         }

         // Each header's length counts from the header itself, so adding it lands on the next
         // header. For example, a header at 100 with its value ending at 120 stores 20.
         this.parcel.setDataPosition(this.position);
         int length = this.parcel.readInt();
         this.nextKey = this.parcel.readInt();
         this.position += length;
      }

      return this.nextKey == key;
   }

   @Override
   public final void beginEntry(int key) {
      // Write back the length of the previous entry into its header
      if (this.currentKey >= 0) {
         // The offset stored in beginEntry is where the placeholder length sits. Patching it gives
         // the entry's total size.
         int posAfterEntry = this.offsets.get(this.currentKey);
         int posAfterValue = this.parcel.dataPosition();
         this.parcel.setDataPosition(posAfterEntry);
         this.parcel.writeInt(posAfterValue - posAfterEntry);
         this.parcel.setDataPosition(posAfterValue);
      }

      this.currentKey = key;
      // The offset is taken before the placeholder, so the stored length includes the 8 header
      // bytes.
      this.offsets.put(key, this.parcel.dataPosition());
      // Placeholder for the length, followed by the key
      this.parcel.writeInt(0);
      this.parcel.writeInt(key);
   }
}
