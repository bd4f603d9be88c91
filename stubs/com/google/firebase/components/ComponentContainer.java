// Stand-in for Firebase's ComponentContainer: what a ComponentFactory is handed (see README).
package com.google.firebase.components;

import java.util.Set;

public interface ComponentContainer {
    <T> Set<T> setOf(Class<T> type);
}
