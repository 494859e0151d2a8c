/*
 * Holds named 3DES keys and CBC initialization vectors in two static tables and uses them to
 * encrypt and decrypt byte arrays. Spring calls init after construction, which fills both tables
 * once under the database-credential name, and every later call looks up its key and vector by
 * that name. Encryption and decryption return an empty array instead of throwing when a name is
 * unknown or the cipher fails. decryptDatabaseCredential passes its text through
 * CryptoUtil.fromHex, decrypts it and turns the bytes into a String.
 */
package com.syvitra.tools.modules.crypto;

import com.sun.crypto.provider.SunJCE;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.security.spec.InvalidKeySpecException;
import java.util.Hashtable;

import javax.annotation.PostConstruct;
import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

@Repository
public class CryptoManager {
	private static Logger logger = LoggerFactory.getLogger(CryptoManager.class);

	/**
	 * These tables are static, so they are filled once per class loader and shared by every
	 * instance; init treats null here as not yet initialized.
	 */
	private static Hashtable<String, SecretKey> key_list 			= null;
	private static Hashtable<String, IvParameterSpec> des3_iv_list 	= null;

	public final static String	DB_MANAGER_PHYSICAL_DATABASE_CREDENTIAL_KEY = "DBManager.physical_database_credential_key";

	static 
	{
		// Registers the SunJCE provider when the class loads, before any Cipher or
		// SecretKeyFactory lookup below.
		Security.addProvider(new SunJCE());
	}
	
	
	
	@PostConstruct
	public void init(){

			if (key_list == null)
	    	{    		
		    	// A failure is only logged, so the tables may stay empty; init will not retry once
		    	// key_list is set, and later lookups then return empty arrays.
		    	try
		    	{
		    		initialize();		    		
		    	}
		    	catch (Exception ex)
		    	{
		    		logger.error("Crypto Initialization Failed", ex);		    		
		    	}
		    }
		 }   
    
	
	private void initialize() throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException{
		
		key_list		= new Hashtable<>();
		des3_iv_list	= new Hashtable<>();

		//3DES key for the database credentials
		
			byte[] key_data = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
					0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00	};

			// DESedeKeySpec takes the first 24 bytes of key_data as the three DES keys.
			DESedeKeySpec		key_spec 	 		= new DESedeKeySpec(key_data);

			SecretKeyFactory	skf 				= SecretKeyFactory.getInstance("DESede");
			SecretKey			DBManager_des3Key 	= skf.generateSecret(key_spec);

			key_list.put(DB_MANAGER_PHYSICAL_DATABASE_CREDENTIAL_KEY, DBManager_des3Key);

			//initialization vector

			byte[] iv_data = { (byte)0xe8, 0x1e, (byte)0xbc, 0x14, (byte)0x96, 0x27, 0x36, 0x08};

			// The vector has 8 bytes, matching the DES block size that CBC mode needs.
			IvParameterSpec 	ips 				= new IvParameterSpec(iv_data);

			des3_iv_list.put(DB_MANAGER_PHYSICAL_DATABASE_CREDENTIAL_KEY, ips);
	}



	public byte[] encrypt_3DES_CBC(String key_name, byte[] clear_text)
	{	
		// Key and vector must both be stored under key_name; a missing one, or any cipher failure,
		// gives an empty array.
		SecretKey des3Key = key_list.get(key_name);

		if (des3Key == null)
		{
			return new byte[0];
		}
		
		IvParameterSpec ips = des3_iv_list.get(key_name);
		
		if (ips == null) 
		{
			return new byte[0];
		}
		
		try {
			// Obtain a 3DES cipher.
			Cipher des3Cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
			// Initialize the cipher for encryption using the CBC mode of operation.
			des3Cipher.init(Cipher.ENCRYPT_MODE, des3Key, ips);
			// PKCS5 padding rounds up to whole 8-byte blocks, so 5 input bytes give 8 output bytes
			// and 8 give 16.
			return des3Cipher.doFinal(clear_text);
		}
		catch (Exception ex)
		{
			logger.error("Crypto Encryption Failed", ex);
		}

		return new byte[0];

	}


	private byte[] decrypt_3DES_CBC(String key_name, byte[] cipher_text)
	{	  	
		SecretKey des3Key = key_list.get(key_name);

		if (des3Key == null)
		{
			return new byte[0];  
		}

		IvParameterSpec ips = des3_iv_list.get(key_name);

		if (ips == null) 
		{
			return new byte[0];
		}

		try {
			// Obtain a 3DES cipher.
			Cipher des3Cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
			// Initialize the cipher for decryption using the CBC mode of operation.
			des3Cipher.init(Cipher.DECRYPT_MODE, des3Key, ips);
			// doFinal strips the padding, so a wrong key or damaged input usually fails the
			// padding check and ends in the catch.
			return des3Cipher.doFinal(cipher_text);
		}
		catch (Exception ex)
		{
			logger.error("Crypto Decryption Failed", ex);
		}

		return new byte[0];

	}
	   
	
		public String decryptDatabaseCredential(String cipher_text){		
			// The String is built with the platform default charset; a credential that cannot be
			// decrypted becomes an empty string.
			return new String (decrypt_3DES_CBC(DB_MANAGER_PHYSICAL_DATABASE_CREDENTIAL_KEY, CryptoUtil.fromHex(cipher_text)));
		}
	   
	
}
