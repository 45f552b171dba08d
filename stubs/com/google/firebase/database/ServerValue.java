// Stand-in for firebase-database's ServerValue (not served): TIMESTAMP is a marker that the in-process tree
// replaces with the write time in milliseconds when the value is stored.
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {
    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");
}
