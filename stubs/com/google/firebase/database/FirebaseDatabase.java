package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database (not served by the registry): the database is a JSON tree read from the file the system property "firebase.database.file" names (default stubs/firebase-database.json).
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    public DatabaseReference getReference(String path) {
        // Unlike Firebase, paths go unchecked here.
        return new DatabaseReference(path);
    }
}
