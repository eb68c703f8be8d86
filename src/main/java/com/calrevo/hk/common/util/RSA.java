/*
 * Crypto helpers: random alphanumeric strings from SecureRandom, AES/CBC encryption returned as
 * Base64, and RSA public-key encryption returned as hex. Each call builds its own Cipher, so the
 * methods share no state.
 */
package com.calrevo.hk.common.util;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;

public class RSA {

	public static final int KEY_SIZE = 512;

	public static final String PUBLIC_KEY = "RSAPublicKey";
	public static final String PRIVATE_KEY = "RSAPrivateKey";
	public static final String MODULUS_STR = "Modulus";
	public static final String PUBLICEXPONENT_STR = "PublicExponent";
	public static final String PRIVATE_KEY_STR = "PrivateKey";
	public static final String PRIVATEEXPONENT_STR = "PrivateExponent";
	public static final String KEY_ALGORITHM = "RSA";
	public static final String SIGNATURE_ALGORITHM = "MD5withRSA";
	
	/**
	 * Ten digits plus 26 lowercase and 26 uppercase letters make 62 characters, each equally
	 * likely at every position.
	 */
	private static final String ALL_CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

	public static String randomWord(int length){
		StringBuffer sb = new StringBuffer();
		Random random = new SecureRandom();

		int range = ALL_CHARS.length();
		for(int i=0; i<length; i++){
			sb.append(ALL_CHARS.charAt(random.nextInt(range)));
		}

		return sb.toString();
	}
	
	public static String EncryptByAES(String keyword,String passwordid) throws Exception
    {
		// The UTF-8 bytes of passwordid are the AES key, so they must be 16, 24 or 32 bytes long.
		// Its first 16 characters become the IV, so shorter input throws.
		byte[] raw = passwordid.getBytes("UTF-8");
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec(passwordid.substring(0, 16).getBytes("UTF-8"));//使用CBC模式，需要一个向量iv
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        byte[] encrypted = cipher.doFinal(keyword.getBytes());
        return Base64.encodeBase64String(encrypted);
    }
	
	public static String encryptPublicKeyByRSA(String PublicKey,String passwordid)throws Exception
	{
		// PublicKey is Base64 text of an X.509 SubjectPublicKeyInfo key.
		byte[] keyBytes = Base64.decodeBase64(PublicKey);
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		PublicKey key = keyFactory.generatePublic(keySpec);
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		// PKCS#1 v1.5 padding limits the input to the modulus length minus 11 bytes. A 512-bit
		// key, for example, takes at most 64 - 11 = 53 bytes and yields 128 hex characters.
		byte[] encrypted = cipher.doFinal(passwordid.getBytes());
        return Hex.encodeHexString(encrypted);
	}

	public static void main(String[] args) throws Exception {
        System.err.println("vYklGX8RbigTwJbxjJ3C6uzuDbEz66x1");
	}


}
