package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database (not served by the registry): the database is a JSON tree read from the file the system property "firebase.database.file" names (default stubs/firebase-database.json).
 */
public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
