/*
 * Runs one insert or delete of a bin contact on the connection Room passes to it;
 * BinContactWriteTask builds it and hands it to DBUtil.performBlocking. Kind 0 inserts through the
 * DAO's insert adapter, and any other kind deletes through its delete adapter, which matches rows
 * by id.
 */
package app.contacts;

import bin.BinContactDao;
import com.belvetia.contactinfoall.model.BinContactEntity;
import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;

public final class BinContactWriteAction implements Function1 {

    public final int kind;

    public final BinContactDao dao;

    public final BinContactEntity entity;

    public BinContactWriteAction(BinContactDao dao, BinContactEntity entity, int kind) {
        this.kind = kind;

        this.dao = dao;

        this.entity = entity;

    }

    /**
     * Both branches return null, so performBlocking yields no value to the task.
     */
    @Override
    public final Object invoke(Object connection) {
        switch (this.kind) {
            case 0:
                BinContactInsertAdapter insertAdapter = (BinContactInsertAdapter) dao.insertAdapter;
                BinContactEntity binContactEntity = this.entity;
                insertAdapter.insert((SQLiteConnection) connection, binContactEntity);
                return null;
            default:
                break;
        }
        EntityDeleteAdapter deleteAdapter = (EntityDeleteAdapter) dao.deleteAdapter;
        BinContactEntity binContactEntity = this.entity;
        deleteAdapter.handle((SQLiteConnection) connection, binContactEntity);
        return null;
    }
}
