/*
 * STAND-IN for Firebase Realtime Database's client (com.google.firebase.database.FirebaseDatabase).
 * Google's database can't be reached from here, and the app only ever turns on its offline cache
 * (ActivityLogin): this keeps that setting and reaches no server.
 */
package com.google.firebase.database;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private boolean persistenceEnabled;

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public synchronized void setPersistenceEnabled(boolean isEnabled) {
        persistenceEnabled = isEnabled;
    }

    public synchronized boolean isPersistenceEnabled() {
        return persistenceEnabled;
    }
}
