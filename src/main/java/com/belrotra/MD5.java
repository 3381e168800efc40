package com.belrotra;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of a string, as 32 upper-case hex characters. The bytes are taken with the
 * platform's default charset (String.getBytes()).
 */
public class MD5 {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	public String getMD5ofStr(String inbuf) {
		byte[] digest;
		try {
			digest = MessageDigest.getInstance("MD5").digest(inbuf.getBytes());
		} catch (NoSuchAlgorithmException e) {
			// Every Java and Android runtime provides MD5.
			throw new RuntimeException(e);
		}
		char[] str = new char[digest.length << 1];
		for (int i = 0; i < digest.length; i++) {
			str[i << 1] = HEX[(digest[i] >> 4) & 0x0F];
			str[(i << 1) + 1] = HEX[digest[i] & 0x0F];
		}
		return new String(str);
	}
}
