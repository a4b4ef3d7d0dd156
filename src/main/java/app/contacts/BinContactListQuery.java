/*
 * Runs the bin list query on the connection it is given and turns each row into a
 * BinContactEntity. The entity constructor takes only name, image URI, phone list and deletion
 * time, so id and isSelected are set on the object afterwards. The dao is used only for its
 * converters.
 */
package app.contacts;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import bin.BinContactDao;
import com.belvetia.contactinfoall.model.BinContactEntity;
import com.belvetia.contactinfoall.model.PhoneItem;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Query body of the recycle bin's live list (BinContactViewModel): reads every bin_contacts row, converting
 * phoneList from JSON through the dao's converters.
 */
public final class BinContactListQuery implements Function1<SQLiteConnection, List<BinContactEntity>> {
    public final BinContactDao dao;

    public BinContactListQuery(BinContactDao dao) {
        this.dao = dao;
    }

    @Override
    public final List<BinContactEntity> invoke(SQLiteConnection connection) {
        // A new statement is prepared on every call and closed in finally, even when a column
        // lookup throws.
        SQLiteStatement _stmt = connection.prepare("SELECT * FROM bin_contacts");
        try {
            int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
            int _columnIndexOfImageUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imageUri");
            int _columnIndexOfIsSelected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSelected");
            int _columnIndexOfPhoneList = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "phoneList");
            int _columnIndexOfTimestampDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestampDeleted");
            List<BinContactEntity> _result = new ArrayList<>();
            // An empty table gives an empty list, never null.
            while (_stmt.step()) {
                String _tmpName = _stmt.isNull(_columnIndexOfName) ? null : _stmt.getText(_columnIndexOfName);
                String _tmpImageUri = _stmt.isNull(_columnIndexOfImageUri) ? null : _stmt.getText(_columnIndexOfImageUri);
                String _tmp = _stmt.isNull(_columnIndexOfPhoneList) ? null : _stmt.getText(_columnIndexOfPhoneList);
                // A NULL phoneList column reaches toPhoneList as null, so the converter decides
                // what that row's list becomes.
                List<PhoneItem> _tmpPhoneList = dao.converters.toPhoneList(_tmp);
                // Read without a null check, so timestampDeleted is expected to always hold a
                // value.
                long _tmpTimestampDeleted = _stmt.getLong(_columnIndexOfTimestampDeleted);
                BinContactEntity _item = new BinContactEntity(_tmpName, _tmpImageUri, _tmpPhoneList, _tmpTimestampDeleted);
                // The (int) cast keeps the low 32 bits, so ids within int range pass unchanged.
                _item.id = (int) _stmt.getLong(_columnIndexOfId);
                // isSelected is stored as an integer: 0 reads as false and any other value, 2
                // included, as true.
                _item.isSelected = ((int) _stmt.getLong(_columnIndexOfIsSelected)) != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }
}
