// Stand-in for db4o: a constraint on a query node: a class on the root, else equality of the field.
package com.db4o.query;

public class Constraint {
    private final Query node;
    private final Object value;

    Constraint(Query node, Object value) {
        this.node = node;
        this.value = value;
    }

    /** Constraints of one query all hold together, so and() gives the same constraint back. */
    public Constraint and(Constraint with) {
        return this;
    }

    boolean matches(Object candidate) {
        if (node.isRoot() && value instanceof Class) return ((Class<?>) value).isInstance(candidate);
        Object v = node.valueIn(candidate);
        return value == null ? v == null : value.equals(v);
    }
}
