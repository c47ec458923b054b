// Stand-in for db4o: an object store. Objects are kept by identity in memory (store() of a stored
// object updates it) and written through to the file, as JSON of their fields, on each store/delete.
package com.db4o;

import com.db4o.query.Query;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike db4o, with its own binary file format and changes made lasting on commit or close, this
 * stub rewrites the whole file as JSON [class name, fields] pairs on every store and delete, and
 * rebuilds instances from it with Gson on open.
 */
public class ObjectContainer {
    private final File file;
    private final Gson gson = new Gson();
    private final List<Object> objects = new ArrayList<>();

    ObjectContainer(File file) {
        this.file = file;
        if (!file.exists()) return;
        try (Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            for (JsonElement e : new JsonParser().parse(in).getAsJsonArray()) {
                JsonArray entry = e.getAsJsonArray();
                objects.add(gson.fromJson(entry.get(1), Class.forName(entry.get(0).getAsString())));
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
    }

    private int indexOf(Object o) {
        for (int i = 0; i < objects.size(); i++) if (objects.get(i) == o) return i;
        return -1;
    }

    public synchronized void store(Object o) {
        if (indexOf(o) < 0) objects.add(o);
        write();
    }

    public synchronized void delete(Object o) {
        int i = indexOf(o);
        if (i < 0) return;
        objects.remove(i);
        write();
    }

    public Query query() {
        return new Query(this);
    }

    public <T> ObjectSet<T> query(Class<T> type) {
        Query q = query();
        q.constrain(type);
        return q.execute();
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> ObjectSet<T> select(Query q) {
        ObjectSet<T> result = new ObjectSet<>();
        for (Object o : objects) if (q.matches(o)) result.add((T) o);
        return result;
    }

    private void write() {
        JsonArray all = new JsonArray();
        for (Object o : objects) {
            JsonArray entry = new JsonArray();
            entry.add(o.getClass().getName());
            entry.add(gson.toJsonTree(o));
            all.add(entry);
        }
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            gson.toJson(all, out);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + file, e);
        }
    }
}
