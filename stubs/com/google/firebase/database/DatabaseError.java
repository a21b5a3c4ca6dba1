package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database (not served by the registry): the database is a JSON tree read from the file the system property "firebase.database.file" names (default stubs/firebase-database.json).
 */
public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
