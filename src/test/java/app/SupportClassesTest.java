/*
 * Checks that Token, TimedKeyPair and LibraryVersion compare, hash and print by their fields, and
 * that LibraryVersion rejects null arguments with messages naming them. It also checks that
 * LibraryVersionRegistrar creates the shared GlobalVersionRegistry on first use and keeps it on
 * the next.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import app.keys.TimedKeyPair;
import app.libversion.GlobalVersionRegistry;
import app.libversion.LibraryInfo;
import app.libversion.LibraryVersion;
import app.libversion.LibraryVersionRegistrar;
import app.token.Token;

import com.google.firebase.components.RestrictedComponentContainer;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

/** Value classes and the version registrar: plain JVM, no Android. */
public class SupportClassesTest {

    @Test
    public void tokenIsComparedAndPrintedByValue() {
        assertEquals(new Token("abc"), new Token("abc"));
        assertEquals(new Token("abc").hashCode(), new Token("abc").hashCode());
        // Two tokens holding null are equal, so equals copes with a null field.
        assertEquals(new Token(null), new Token(null));
        assertNotEquals(new Token("abc"), new Token("abd"));
        // A Token is not equal to the bare string it wraps.
        assertNotEquals(new Token("abc"), "abc");
        assertEquals("Token{token=abc}", new Token("abc").toString());
    }

    @Test
    public void timedKeyPairIsComparedByKeysAndTime() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        // A new KeyPair around the same key objects is a different object, so equality here comes
        // from the keys, not identity.
        KeyPair sameKeys = new KeyPair(keys.getPublic(), keys.getPrivate());
        assertEquals(new TimedKeyPair(keys, 5L), new TimedKeyPair(sameKeys, 5L));
        assertEquals(new TimedKeyPair(keys, 5L).hashCode(), new TimedKeyPair(sameKeys, 5L).hashCode());
        assertNotEquals(new TimedKeyPair(keys, 5L), new TimedKeyPair(keys, 6L));
        // A freshly generated pair with the same time differs, so the keys take part in equality
        // as well as the time.
        assertNotEquals(new TimedKeyPair(keys, 5L), new TimedKeyPair(generator.generateKeyPair(), 5L));
        assertNotEquals(new TimedKeyPair(keys, 5L), keys);
    }

    @Test
    public void libraryVersionIsAValueAndRejectsNulls() {
        LibraryVersion version = new LibraryVersion("fire-db", "19.2.1");
        assertEquals(new LibraryVersion("fire-db", "19.2.1"), version);
        assertEquals(new LibraryVersion("fire-db", "19.2.1").hashCode(), version.hashCode());
        assertNotEquals(new LibraryVersion("fire-db", "19.3.0"), version);
        assertNotEquals(new LibraryVersion("fire-auth", "19.2.1"), version);
        assertEquals("LibraryVersion{libraryName=fire-db, version=19.2.1}", version.toString());
        // assertThrows returns the thrown exception, so its message can be checked too.
        assertEquals("Null libraryName", assertThrows(NullPointerException.class, () -> new LibraryVersion(null, "1")).getMessage());
        assertEquals("Null version", assertThrows(NullPointerException.class, () -> new LibraryVersion("a", null)).getMessage());
    }

    @Test
    public void registrarSharesOneGlobalRegistry() {
        // Clearing the static instance first keeps the result independent of earlier tests that
        // may have created it.
        GlobalVersionRegistry.instance = null;
        // The container offers a single LibraryVersion under the LibraryInfo type.
        Map<Class<?>, Set<?>> sets = Collections.singletonMap(LibraryInfo.class,
                Collections.singleton(new LibraryVersion("fire-db", "19.2.1")));
        assertNotNull(LibraryVersionRegistrar.INSTANCE.create(new RestrictedComponentContainer(sets)));
        GlobalVersionRegistry first = GlobalVersionRegistry.instance;
        assertNotNull(first);
        LibraryVersionRegistrar.INSTANCE.create(new RestrictedComponentContainer(sets));
        // The second create leaves the registry made by the first in place.
        assertSame(first, GlobalVersionRegistry.instance);
    }
}
