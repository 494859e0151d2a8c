/*
 * Tests CryptoManager through one Spring context shared by the whole class: start builds it and
 * fetches the bean before any test, and stop closes it after the last one.
 */
package com.syvitra.tools.modules.crypto;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HexFormat;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

class CryptoManagerTest {
	private static AnnotationConfigApplicationContext context;
	private static CryptoManager crypto_manager;

	@BeforeAll
	static void start()
	{
		context = new AnnotationConfigApplicationContext(CryptoManager.class);
		crypto_manager = context.getBean(CryptoManager.class);
	}

	@AfterAll
	static void stop()
	{
		context.close();
	}

	/**
	 * Uses the same encryption path as the example, so tests compare hex strings.
	 */
	private static String encryptToHex(String credential)
	{
		return HexFormat.of().formatHex(crypto_manager.encrypt_3DES_CBC(CryptoManager.DB_MANAGER_PHYSICAL_DATABASE_CREDENTIAL_KEY, credential.getBytes()));
	}

	@Test
	void credentialsRoundTripUnderTheDatabaseKey()
	{
		// Five bytes of "alice" give one 8-byte block, hence 16 hex characters.
		assertEquals("4f699ad05a735944", encryptToHex("alice"));

		for (String credential : new String[] { "alice", "s3cret pw" })
		{
			assertEquals(credential, crypto_manager.decryptDatabaseCredential(encryptToHex(credential)));
		}
	}

	@Test
	void unknownKeyNameGivesEmptyArray()
	{
		assertArrayEquals(new byte[0], crypto_manager.encrypt_3DES_CBC("no.such.key", "alice".getBytes()));
	}

	@Test
	void cipherTextNotMultipleOfBlockGivesEmptyString()
	{
		// Seven bytes, not a multiple of the 8-byte block, so decryption returns an empty string
		// instead of throwing.
		assertEquals("", crypto_manager.decryptDatabaseCredential("4f699ad05a7359"));
	}
}
