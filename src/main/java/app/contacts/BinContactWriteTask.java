/*
 * Runnable that the bin ViewModel queues on its executor to write one contact. Kind 0 builds a
 * delete action (BinContactWriteAction kind 1), and any other kind builds an insert action (kind
 * 0). The two classes number their operations the other way round, so anyone changing a kind must
 * check both classes.
 */
package app.contacts;

import androidx.room.util.DBUtil;

import bin.BinContactDao;
import com.belvetia.contactinfoall.model.BinContactEntity;
import com.belvetia.contactinfoall.room.BinContactDatabase_Impl;

public final class BinContactWriteTask implements Runnable {


    public final int kind;

    public final BinContactRepository repository;

    public final BinContactEntity entity;

    public BinContactWriteTask(BinContactRepository repository, BinContactEntity entity, int kind) {
        this.kind = kind;


        this.repository = repository;


        this.entity = entity;


    }

    @Override
    public final void run() {

        switch (this.kind) {
            case 0: {
                BinContactDao dao = (BinContactDao) this.repository.dao;


                BinContactWriteAction deleteAction = new BinContactWriteAction(dao, this.entity, 1);

                // Runs the action on a writable connection inside a transaction and blocks the
                // executor thread until it commits or throws; an exception ends this run with the
                // transaction rolled back.
                DBUtil.performBlocking((BinContactDatabase_Impl) dao.database, false, true, deleteAction);
                return;
            }

            default: {
                BinContactDao binContactDao = (BinContactDao) this.repository.dao;


                BinContactWriteAction insertAction = new BinContactWriteAction(binContactDao, this.entity, 0);
                DBUtil.performBlocking((BinContactDatabase_Impl) binContactDao.database, false, true, insertAction);

                return;
            }
        }
    }
}
