/*
 * Reads and writes a VersionedParcel's fields over an Android Parcel, storing each field as an int
 * length, an int key and then the value. setOutputField opens a field with a placeholder header
 * and patches the previous field's length once that value is written; closeField patches the last
 * one. readField walks the headers from position, jumping by each stored length, until it meets
 * the wanted key, and leaves the parcel at that field's value. offsets and currentKey are used
 * only when writing, and position and nextKey only when reading.
 */
package app.parcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;
import androidx.versionedparcelable.VersionedParcel;

public final class PositionedParcelWriter extends VersionedParcel {
   public final String indent;
   public final Parcel parcel;
   /**
    * start and end bound the byte range readField scans; position is the offset of the next header
    * to read and begins at start.
    */
   public final int start;
   public final int end;
   /**
    * Maps each written key to the parcel offset of its header, where that field's length is later
    * patched in.
    */
   public final SparseIntArray offsets = new SparseIntArray();
   public int position;
   /**
    * currentKey is -1 until the first setOutputField, and nextKey is -1 until readField reads a
    * header.
    */
   public int currentKey = -1;
   public int nextKey = -1;

   public PositionedParcelWriter(Parcel parcel) {
      // Covers the parcel from its current data position to its data size, with new empty caches.
      this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap(0), new ArrayMap(0), new ArrayMap(0));
   }

   public PositionedParcelWriter(Parcel parcel, int start, int end, String indent, ArrayMap readCache, ArrayMap writeCache, ArrayMap parcelizerCache) {
      super(readCache, writeCache, parcelizerCache);
      this.parcel = parcel;
      this.start = start;
      this.end = end;
      this.position = start;
      this.indent = indent;
   }

   @Override
   public final PositionedParcelWriter createSubParcel() {
      int start = this.parcel.dataPosition();
      // Before any header has been read the child keeps this parcel's end; after that it ends at
      // position, so its scan stops where the next field begins. The caches are shared, and indent
      // grows by two spaces.
      int end = this.position == this.start ? this.end : this.position;
      return new PositionedParcelWriter(this.parcel, start, end, this.indent + "  ", this.mReadCache, this.mWriteCache, this.mParcelizerCache);
   }

   @Override
   public final boolean readField(int key) {
      // Example: an int field with key 3 whose header starts at offset 100 fills 100 to 107 with
      // the header and 108 to 111 with the value, so its stored length is 12; reading it sets
      // position to 112 and leaves the parcel at 108, where the value starts.
      while(this.position < this.end) {
         if (this.nextKey == key) {
            return true;
         }

         // Keys are stored in ascending string order, so a larger key means the wanted one is absent
         if (String.valueOf(this.nextKey).compareTo(String.valueOf(key)) > 0) {
            return false;
         }

         this.parcel.setDataPosition(this.position);
         int length = this.parcel.readInt();
         this.nextKey = this.parcel.readInt();
         this.position += length;
      }

      // The loop can end just after it reads the wanted header, so the key is checked once more; a
      // key that is missing at the end gives false.
      return this.nextKey == key;
   }

   @Override
   public final void setOutputField(int key) {
      // Write back the length of the previous entry into its header
      if (this.currentKey >= 0) {
         // The stored offset is the start of the header, so the length covers the 8 header bytes
         // plus the value.
         int posAfterEntry = this.offsets.get(this.currentKey);
         int posAfterValue = this.parcel.dataPosition();
         this.parcel.setDataPosition(posAfterEntry);
         this.parcel.writeInt(posAfterValue - posAfterEntry);
         this.parcel.setDataPosition(posAfterValue);
      }

      this.currentKey = key;
      // A repeated key overwrites its offset, so only its latest header is patched.
      this.offsets.put(key, this.parcel.dataPosition());
      // Placeholder for the length, followed by the key
      this.parcel.writeInt(0);
      this.parcel.writeInt(key);
   }
   // Writes back the length of the open entry into its header, as setOutputField does before
   // starting the next one.
   @Override
   public final void closeField() {
      // currentKey stays set, so a later setOutputField patches this same header again with the
      // position at that time.
      if (this.currentKey >= 0) {
         int posAfterEntry = this.offsets.get(this.currentKey);
         int posAfterValue = this.parcel.dataPosition();
         this.parcel.setDataPosition(posAfterEntry);
         this.parcel.writeInt(posAfterValue - posAfterEntry);
         this.parcel.setDataPosition(posAfterValue);
      }
   }

   // A null array is written as length -1 and read back as null.
   @Override
   public final void writeByteArray(byte[] bytes) {
      if (bytes == null) {
         this.parcel.writeInt(-1);
      } else {
         // Parcel.writeByteArray writes its own length before the data, so the length appears
         // twice, and readByteArray relies on both copies.
         this.parcel.writeInt(bytes.length);
         this.parcel.writeByteArray(bytes);
      }
   }

   @Override
   public final void writeByteArray(byte[] bytes, int offset, int length) {
      if (bytes == null) {
         this.parcel.writeInt(-1);
      } else {
         this.parcel.writeInt(bytes.length);
         this.parcel.writeByteArray(bytes, offset, length);
      }
   }

   @Override
   public final void writeCharSequence(CharSequence text) {
      // TextUtils keeps supported spans, and readCharSequence reads the same format back through
      // CHAR_SEQUENCE_CREATOR.
      TextUtils.writeToParcel(text, this.parcel, 0);
   }

   @Override
   public final void writeInt(int value) {
      this.parcel.writeInt(value);
   }

   @Override
   public final void writeLong(long value) {
      this.parcel.writeLong(value);
   }

   @Override
   public final void writeFloat(float value) {
      this.parcel.writeFloat(value);
   }

   @Override
   public final void writeDouble(double value) {
      this.parcel.writeDouble(value);
   }

   @Override
   public final void writeString(String value) {
      this.parcel.writeString(value);
   }

   @Override
   public final void writeStrongBinder(IBinder binder) {
      this.parcel.writeStrongBinder(binder);
   }

   @Override
   public final void writeParcelable(Parcelable parcelable) {
      this.parcel.writeParcelable(parcelable, 0);
   }

   @Override
   public final void writeBoolean(boolean value) {
      // A boolean takes a full int, and readBoolean treats any nonzero value as true.
      this.parcel.writeInt(value ? 1 : 0);
   }

   @Override
   public final void writeStrongInterface(IInterface value) {
      this.parcel.writeStrongInterface(value);
   }

   @Override
   public final void writeBundle(Bundle bundle) {
      this.parcel.writeBundle(bundle);
   }

   @Override
   public final int readInt() {
      return this.parcel.readInt();
   }

   @Override
   public final long readLong() {
      return this.parcel.readLong();
   }

   @Override
   public final float readFloat() {
      return this.parcel.readFloat();
   }

   @Override
   public final double readDouble() {
      return this.parcel.readDouble();
   }

   @Override
   public final String readString() {
      return this.parcel.readString();
   }

   @Override
   public final IBinder readStrongBinder() {
      return this.parcel.readStrongBinder();
   }

   @Override
   public final byte[] readByteArray() {
      // This reads the class's own prefix; Parcel.readByteArray then reads the Parcel's own length
      // and throws if it differs from bytes.length.
      int length = this.parcel.readInt();
      if (length < 0) {
         return null;
      }
      byte[] bytes = new byte[length];
      this.parcel.readByteArray(bytes);
      return bytes;
   }

   @Override
   public final CharSequence readCharSequence() {
      return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.parcel);
   }

   @Override
   public final <T extends Parcelable> T readParcelable() {
      // The class loader of this class is used to find the classes inside the Parcelable, as in
      // readBundle.
      return this.parcel.readParcelable(getClass().getClassLoader());
   }

   @Override
   public final Bundle readBundle() {
      return this.parcel.readBundle(getClass().getClassLoader());
   }

   @Override
   public final boolean readBoolean() {
      return this.parcel.readInt() != 0;
   }
}
