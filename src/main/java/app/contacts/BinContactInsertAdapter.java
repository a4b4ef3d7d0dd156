/*
 * Binds one bin contact to Room's insert statement for the bin_contacts table, with parameters 1
 * to 6 in the same order as the column list in the INSERT text. The phone list is turned into a
 * JSON string with Gson before it is bound, so the table keeps it as text.
 */
package app.contacts;

import androidx.room.EntityInsertAdapter;

import bin.BinContactDao;
import com.belvetia.contactinfoall.model.BinContactEntity;
import com.belvetia.contactinfoall.model.PhoneItem;
import com.google.gson.JsonIOException;
import com.google.gson.Gson;
import com.google.gson.JsonNull;
import androidx.sqlite.SQLiteStatement;

import java.io.IOException;
import java.io.StringWriter;
import java.util.List;

public final class BinContactInsertAdapter extends EntityInsertAdapter {
    public final BinContactDao dao;

    public BinContactInsertAdapter(BinContactDao dao) {
        this.dao = dao;

    }


    /**
     * Nullable text fields are bound with bindNull, so the column gets SQL NULL, and isSelected is
     * stored as 1 or 0.
     */
    @Override
    public final void bind(SQLiteStatement statement, Object o) {
        BinContactEntity binContactEntity = (BinContactEntity) o;
        statement.bindLong(1, binContactEntity.id);
        if (binContactEntity.name == null) {
            statement.bindNull(2);
        } else {
            statement.bindText(2, binContactEntity.name);
        }
        if (binContactEntity.imageUri == null) {
            statement.bindNull(3);
        } else {
            statement.bindText(3, binContactEntity.imageUri);
        }
        statement.bindLong(4, binContactEntity.isSelected ? 1L : 0L);
        Object converters = dao.converters;
        List<PhoneItem> list = binContactEntity.phoneList;
        // A null phone list is written as the JSON null literal, not as SQL NULL, so column 5
        // still receives text.
        Gson converter = new Gson();
        String json;
        if (list == null) {
            StringWriter stringWriter = new StringWriter();
            try {
                converter.toJson(JsonNull.INSTANCE, converter.newJsonWriter(stringWriter));
            } catch (IOException e) {
                // An IOException from writing is rethrown unchecked as JsonIOException, which ends
                // bind and with it the insert.
                throw new JsonIOException(e);
            }
            json = stringWriter.toString();
        } else {
            // Gson serializes the list using its runtime class, such as ArrayList, as the declared
            // type.
            Class<?> listClass = list.getClass();
            StringWriter stringWriter = new StringWriter();
            try {
                converter.toJson(list, listClass, converter.newJsonWriter(stringWriter));
            } catch (IOException e) {
                throw new JsonIOException(e);
            }
            json = stringWriter.toString();
        }
        if (json == null) {
            statement.bindNull(5);
        } else {
            statement.bindText(5, json);
        }
        statement.bindLong(6, binContactEntity.timestampDeleted);

    }

    /**
     * nullif(?, 0) turns an id of 0 into NULL, so that entity gets a fresh AUTOINCREMENT key,
     * while any other id is inserted as given; OR ABORT makes an id that already exists fail the
     * statement.
     */
    @Override
    public final String createQuery() {
        return "INSERT OR ABORT INTO `bin_contacts` (`id`,`name`,`imageUri`,`isSelected`,`phoneList`,`timestampDeleted`) VALUES (nullif(?, 0),?,?,?,?,?)";
    }
}
