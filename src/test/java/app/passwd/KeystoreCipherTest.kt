/*
 * Checks KeystoreCipher round trips and rejections under Robolectric, with StubServers started
 * before each test. Encrypting the same text twice for one account id gives two different
 * ciphertexts. Any instance for that id decrypts them, while an instance for another id does not
 * recover the text.
 */
package app.passwd

import javax.crypto.IllegalBlockSizeException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServers

/**
 * The stored PIN goes through KeystoreCipher: a per-account key in the keystore, a fresh IV each time.
 */
@RunWith(RobolectricTestRunner::class)
class KeystoreCipherTest {
    @Before
    fun setUp() {
        StubServers.start()
    }

    @Test
    fun pinIsSealedUnderTheAccountKeyAndOpensAgain() {
        val cipher = KeystoreCipher("1001")
        val first = cipher.encrypt("[1, 2, 3, 4]")
        val second = KeystoreCipher("1001").encrypt("[1, 2, 3, 4]")

        assertNotEquals("[1, 2, 3, 4]", first)
        assertNotEquals(first, second)
        assertEquals("[1, 2, 3, 4]", KeystoreCipher("1001").decrypt(first))
        // runCatching turns a thrown exception into null, so either a failure or a different
        // plaintext satisfies the assertion.
        assertNotEquals("[1, 2, 3, 4]", runCatching { KeystoreCipher("2002").decrypt(first) }.getOrNull())
    }

    @Test(expected = IllegalBlockSizeException::class)
    fun textShorterThanAnIvIsRejected() {
        // This input is expected to throw IllegalBlockSizeException rather than return any text.
        KeystoreCipher("1001").decrypt("AAAA")
    }
}
