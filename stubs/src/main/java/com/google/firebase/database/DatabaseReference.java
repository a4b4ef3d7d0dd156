// Stand-in for Firebase Realtime Database's com.google.firebase.database.DatabaseReference: a
// location in the database, given by a '/'-separated path from the root of the JSON file that
// the setting "firebase.database.json" names.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    /**
     * Reads the value at this location once and tells the listener on the main thread, as the
     * real SDK does: onDataChange with the value (a snapshot of nothing when the location holds
     * none), or onCancelled when there is no database to read.
     */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        String file = System.getProperty(FirebaseDatabase.SETTING);
        if (file == null || file.isEmpty()) {
            DatabaseError error = new DatabaseError("No database: the setting " + FirebaseDatabase.SETTING + " is not set");
            main.post(() -> listener.onCancelled(error));
            return;
        }
        JsonElement root;
        // Read and parsed on the calling thread, and only the answer is posted, while the real SDK
        // reads off the caller's thread.
        try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader);
        } catch (IOException | RuntimeException e) {
            DatabaseError error = new DatabaseError("Cannot read the database " + file + ": " + e);
            main.post(() -> listener.onCancelled(error));
            return;
        }
        DataSnapshot snapshot = new DataSnapshot(valueAt(root));
        main.post(() -> listener.onDataChange(snapshot));
    }

    /** The value at this path, or null when a segment is missing. */
    private JsonElement valueAt(JsonElement root) {
        JsonElement node = root;
        for (String segment : path.split("/")) {
            // Empty segments are skipped, so "/" gives the root and "a//b" reads as "a/b".
            if (segment.isEmpty()) continue;
            if (node == null || !node.isJsonObject()) return null;
            node = ((JsonObject) node).get(segment);
        }
        return node;
    }
}
