package org.apache.commons.codec4android.binary;

/**
 * Stand-in for commons-codec4android's Hex: hands on to commons-codec's Hex.
 */
public class Hex {

    public static String encodeHexString(byte[] data) {
        return org.apache.commons.codec.binary.Hex.encodeHexString(data);
    }
}
