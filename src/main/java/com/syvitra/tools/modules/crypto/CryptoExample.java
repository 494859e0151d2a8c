/*
 * Prints each command-line argument beside its 3DES-CBC cipher text in hex and the text decrypted
 * back from that hex, using a CryptoManager bean from a Spring context that try-with-resources
 * closes.
 */
package com.syvitra.tools.modules.crypto;

import java.util.HexFormat;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class CryptoExample {

	public static void main(String[] args)
	{
		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(CryptoManager.class))
		{
			CryptoManager crypto_manager = context.getBean(CryptoManager.class);

			for (String credential : args)
			{
				// getBytes uses the platform default charset.
				String cipher_hex = HexFormat.of().formatHex(crypto_manager.encrypt_3DES_CBC(CryptoManager.DB_MANAGER_PHYSICAL_DATABASE_CREDENTIAL_KEY, credential.getBytes()));

				System.out.println(credential + " -> " + cipher_hex + " -> " + crypto_manager.decryptDatabaseCredential(cipher_hex));
			}
		}
	}
}
