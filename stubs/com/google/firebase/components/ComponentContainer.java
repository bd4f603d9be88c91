// Stand-in for Firebase's ComponentContainer: what a ComponentFactory is handed (see README).
package com.google.firebase.components;

public interface ComponentContainer {
}
