/*
 * Parses hex text into bytes; odd length or non-hex characters throw.
 */
package com.syvitra.tools.modules.crypto;

import java.util.HexFormat;

public class CryptoUtil {

	public static byte[] fromHex(String hex_text)
	{
		return HexFormat.of().parseHex(hex_text);
	}
}
