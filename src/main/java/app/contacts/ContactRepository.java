/*
 * Carries the recent-contacts DAO as a public, mutable field with no initial value.
 */
package app.contacts;

import dao.ContactDao;

/**
 * Recent-contacts repository: holds the DAO that DispatchTask kinds 1 and 2 write through.
 */
public final class ContactRepository {
    public ContactDao dao;
}
