/*
 * Declares Room queries on the two recent-contact tables: two fetch a single row by contactId, and
 * two return observable lists, newest first.
 */
package dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;

import com.belvetia.contactinfoall.model.RecentAddedContact;
import com.belvetia.contactinfoall.model.RecentViewedContact;

import java.util.List;

/**
 * Recent-contacts DAO (tables recent_added and recent_viewed). Implemented by
 * app.settings.ContactDao_Impl.
 */
@Dao
public interface ContactDao {
    /**
     * Gives null when no row has that contactId.
     */
    @Query("SELECT * FROM recent_added WHERE contactId = :contactId")
    RecentAddedContact findRecentAdded(String contactId);

    @Query("SELECT * FROM recent_viewed WHERE contactId = :contactId")
    RecentViewedContact findRecentViewed(String contactId);

    /**
     * Descending timestamp order puts the most recently added contact first, and the LiveData
     * re-emits after the table changes.
     */
    @Query("SELECT * FROM recent_added ORDER BY addedTimestamp DESC")
    LiveData<List<RecentAddedContact>> getRecentAdded();

    @Query("SELECT * FROM recent_viewed ORDER BY viewedTimestamp DESC")
    LiveData<List<RecentViewedContact>> getRecentViewed();
}
