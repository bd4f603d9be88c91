// Stand-in for Firebase's RestrictedComponentContainer: a container holding, for each type, the set of components of it (see README).
package com.google.firebase.components;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public final class RestrictedComponentContainer implements ComponentContainer {
    private final Map<Class<?>, Set<?>> sets;

    public RestrictedComponentContainer(Map<Class<?>, Set<?>> sets) {
        this.sets = sets;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> Set<T> setOf(Class<T> type) {
        Set<T> set = (Set<T>) sets.get(type);
        // An undeclared type gives an empty set; Firebase throws DependencyException.
        return set == null ? Collections.<T>emptySet() : set;
    }
}
