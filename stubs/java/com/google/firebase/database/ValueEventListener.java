// Stand-in for the Firebase Realtime Database client (com.google.firebase.database), which is not
// served here: a small in-memory database in this process, with only what the app calls.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
