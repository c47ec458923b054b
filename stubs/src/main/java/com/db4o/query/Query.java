// Stand-in for db4o: a query node. The root takes the class constraint, descend() reaches a field by
// reflection; every constraint added under a root must hold (they are ANDed).
package com.db4o.query;

import com.db4o.ObjectContainer;
import com.db4o.ObjectSet;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Query {
    private static final Object MISSING = new Object();
    private final ObjectContainer container;
    private final Query root;
    private final Query parent;
    private final String field;
    private final List<Constraint> constraints = new ArrayList<>();

    public Query(ObjectContainer container) {
        this.container = container;
        root = this;
        parent = null;
        field = null;
    }

    private Query(Query parent, String field) {
        container = parent.container;
        root = parent.root;
        this.parent = parent;
        this.field = field;
    }

    public Query descend(String fieldName) {
        return new Query(this, fieldName);
    }

    public Constraint constrain(Object value) {
        Constraint c = new Constraint(this, value);
        root.constraints.add(c);
        return c;
    }

    public <T> ObjectSet<T> execute() {
        return container.select(root);
    }

    /** Whether a stored object passes every constraint of this (root) query. */
    public boolean matches(Object candidate) {
        for (Constraint c : constraints) if (!c.matches(candidate)) return false;
        return true;
    }

    /** The value this node reaches in a stored object, or MISSING when a field is absent. */
    Object valueIn(Object candidate) {
        if (parent == null) return candidate;
        Object owner = parent.valueIn(candidate);
        if (owner == null || owner == MISSING) return MISSING;
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(field);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return MISSING;
    }

    boolean isRoot() {
        return parent == null;
    }
}
