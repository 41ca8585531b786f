/*
 * Stand-in for the Firebase Realtime Database client, written from the app's calls. The server is a
 * JSON file named by the system property "firebase.database.file".
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        // No path check here, unlike the Firebase client, which throws on '.', '#', '$', '[' or
        // ']'.
        return new DatabaseReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /** Reads the file once and answers later on the main thread. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Object node;
                try {
                    String file = System.getProperty("firebase.database.file");
                    node = ToValue(new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)));
                } catch (Exception e) {
                    listener.onCancelled(new DatabaseError());
                    return;
                }
                for (String key : path.split("/")) {
                    if (key.isEmpty())
                        continue;
                    node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
                }
                listener.onDataChange(new DataSnapshot(node));
            }
        });
    }

    private static Object ToValue(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            Iterator<String> keys = ((JSONObject) json).keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, ToValue(((JSONObject) json).get(key)));
            }
            // The server keeps no empty node, so it reads as missing
            return map.isEmpty() ? null : map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++)
                list.add(ToValue(((JSONArray) json).get(i)));
            return list.isEmpty() ? null : list;
        }
        // Small whole numbers stay Integer as org.json parses them, where the Firebase client
        // gives Long.
        return json == JSONObject.NULL ? null : json;
    }
}
