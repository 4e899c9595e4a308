/*
 * encode and decode walk the same bit sequence in opposite directions: longitude bits on even
 * steps and latitude bits on odd steps, starting with longitude. Neither keeps state between
 * calls, and an encoded position decodes to the centre of its cell, not to the position itself.
 */
package com.valraren.rallaro.netlibrary.okhttp.utils;

/**
 * Geohash of a position: the world is halved alternately by longitude and latitude, each halving
 * gives one bit, and every five bits become one character of the base-32 alphabet below. Longer
 * hashes name smaller cells; 12 characters is a cell of a few centimetres.
 */
public class GeoHashUtil {

    private static final char[] BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz".toCharArray();
    private static final int DEFAULT_PRECISION = 12;

    /**
     * Twelve-character geohash of the position, for example (57.64911, 10.40744) gives
     * "u4pruydqqvj8".
     */
    public static String encode(double latitude, double longitude) {
        return encode(latitude, longitude, DEFAULT_PRECISION);
    }

    /**
     * Each step compares the value with the middle of the current range and keeps the half holding
     * it, writing 1 for the upper half; a value exactly on the middle goes up. Example with
     * precision 1 and (0, 0): the bits are 1, 1, 0, 0, 0, so ch = 24 and the hash is "s". A
     * precision of 0 or less gives "".
     */
    public static String encode(double latitude, double longitude, int precision) {
        double[] latRange = {-90.0, 90.0};
        double[] lonRange = {-180.0, 180.0};
        StringBuilder hash = new StringBuilder(precision);
        boolean even = true;
        int bit = 0;
        int ch = 0;
        while (hash.length() < precision) {
            if (even) {
                double mid = (lonRange[0] + lonRange[1]) / 2;
                if (longitude >= mid) {
                    ch = (ch << 1) | 1;
                    lonRange[0] = mid;
                } else {
                    ch = ch << 1;
                    lonRange[1] = mid;
                }
            } else {
                double mid = (latRange[0] + latRange[1]) / 2;
                if (latitude >= mid) {
                    ch = (ch << 1) | 1;
                    latRange[0] = mid;
                } else {
                    ch = ch << 1;
                    latRange[1] = mid;
                }
            }
            even = !even;
            // Five bits make one character, then the accumulator restarts from zero; even keeps
            // alternating across characters.
            if (++bit == 5) {
                hash.append(BASE32[ch]);
                bit = 0;
                ch = 0;
            }
        }
        return hash.toString();
    }

    /**
     * Centre of the hash's cell as {latitude, longitude}. Characters outside the alphabet throw
     * IllegalArgumentException.
     */
    public static double[] decode(String geohash) {
        double[] latRange = {-90.0, 90.0};
        double[] lonRange = {-180.0, 180.0};
        boolean even = true;
        // Lower-casing accepts upper-case hashes; an empty string decodes to the centre of the
        // world, (0, 0).
        String lower = geohash.toLowerCase();
        for (int i = 0; i < lower.length(); i++) {
            int value = indexOf(lower.charAt(i));
            if (value < 0) {
                throw new IllegalArgumentException("not a geohash character: " + lower.charAt(i));
            }
            // Masks 16 down to 1 read the five bits most significant first, in the order encode
            // wrote them. Decoding "s" (24) narrows both ranges to 0..45, so the centre is (22.5,
            // 22.5).
            for (int mask = 16; mask > 0; mask >>= 1) {
                double[] range = even ? lonRange : latRange;
                double mid = (range[0] + range[1]) / 2;
                if ((value & mask) != 0) {
                    range[0] = mid;
                } else {
                    range[1] = mid;
                }
                even = !even;
            }
        }
        return new double[]{(latRange[0] + latRange[1]) / 2, (lonRange[0] + lonRange[1]) / 2};
    }

    private static int indexOf(char c) {
        for (int i = 0; i < BASE32.length; i++) {
            if (BASE32[i] == c) {
                return i;
            }
        }
        return -1;
    }
}
