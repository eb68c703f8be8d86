package org.apache.commons.codec4android.binary;

/**
 * Stand-in for commons-codec4android's Base64: hands on to commons-codec's Base64.
 */
public class Base64 {

    public static String encodeBase64String(byte[] binaryData) {
        return org.apache.commons.codec.binary.Base64.encodeBase64String(binaryData);
    }

    public static byte[] decodeBase64(String base64String) {
        return org.apache.commons.codec.binary.Base64.decodeBase64(base64String);
    }
}
