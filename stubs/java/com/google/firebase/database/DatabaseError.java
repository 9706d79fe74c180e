// Stand-in for the Firebase Realtime Database client (com.google.firebase.database), which is not
// served here: a small in-memory database in this process, with only what the app calls.
// Nothing is ever refused here, so no error is ever passed to onCancelled.
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }
}
