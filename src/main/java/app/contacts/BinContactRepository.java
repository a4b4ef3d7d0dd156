/*
 * Holds the recycle-bin DAO that background tasks write through.
 */
package app.contacts;

/**
 * dao stays null until the view model assigns it. Tasks read it only when they run.
 */
public final class BinContactRepository {
    public BinContactStore dao;
}
