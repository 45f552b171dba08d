// Stand-in for firebase-database's DatabaseError (not served). The in-process tree never refuses a read or a
// write, so no error is raised by it; the type is what the app's listeners are declared with.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
