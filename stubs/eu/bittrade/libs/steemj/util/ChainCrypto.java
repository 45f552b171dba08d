/*
 * Stand-in for the key and signing code of steemj (the Steem Java client library), shared by the
 * steemj stand-in (the app side) and localserver.SteemNode (the node side), so both derive and
 * check keys the same way.
 *
 * The scheme is this project's own (it is not byte-compatible with the Steem chain):
 * - private key: d = SHA-256(account name + role + password) mod n, role being "owner", "active",
 *   "posting" or "memo"; written as WIF: Base58(0x80 | d (32 bytes) | first 4 bytes of
 *   SHA-256(SHA-256(0x80 | d))).
 * - public key: P = d*G on the curve secp256k1, compressed (33 bytes); written as
 *   "STM" + Base58(P | first 4 bytes of SHA-256(P)).
 * - transaction digest: SHA-256 of the transaction without "signatures", written as JSON with the
 *   keys of every object sorted; the transaction id is the first 20 bytes of it, in hex.
 * - signature: Schnorr over secp256k1, hex of R (33 bytes, compressed) | s (32 bytes), with
 *   k = SHA-256(d | digest) mod n, R = k*G, e = SHA-256(R | P | digest) mod n, s = k + e*d mod n.
 *   Whoever holds only the public key checks it by s*G == R + e*P; nobody without d can make one.
 */
package eu.bittrade.libs.steemj.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ChainCrypto {

    public static final String PUBLIC_KEY_PREFIX = "STM";

    private static final BigInteger P = new BigInteger("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFFC2F", 16);
    private static final BigInteger N = new BigInteger("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEBAAEDCE6AF48A03BBFD25E8CD0364141", 16);
    private static final BigInteger[] G = {
            new BigInteger("79BE667EF9DCBBAC55A06295CE870B07029BFCDB2DCE28D959F2815B16F81798", 16),
            new BigInteger("483ADA7726A3C4655DA4FBFC0E1108A8FD17B448A68554199C47D08FFB10D4B8", 16)};
    private static final BigInteger SEVEN = BigInteger.valueOf(7);
    private static final String ALPHABET = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz";

    private ChainCrypto() {
    }

    /** The private key (WIF) for the account, role ("owner", "active", "posting", "memo") and password. */
    public static String privateKeyWif(String account, String role, String password) {
        BigInteger d = new BigInteger(1, sha256((account + role + password).getBytes(StandardCharsets.UTF_8))).mod(N);
        if (d.signum() == 0) {
            d = BigInteger.ONE;
        }
        byte[] payload = new byte[33];
        payload[0] = (byte) 0x80;
        System.arraycopy(bytes32(d), 0, payload, 1, 32);
        return base58(concat(payload, Arrays.copyOf(sha256(sha256(payload)), 4)));
    }

    /** The public key address ("STM...") that belongs to a private key in WIF, or null if the WIF is not valid. */
    public static String publicKeyFromWif(String wif) {
        BigInteger d = privateFromWif(wif);
        return d == null ? null : address(compress(multiply(d, G)));
    }

    /** True if the text is a public key address that decodes to a point of the curve. */
    public static boolean isPublicKey(String address) {
        return decodeAddress(address) != null;
    }

    /** SHA-256 of the transaction (without its signatures) in canonical JSON. */
    public static byte[] digest(JsonObject transaction) {
        JsonObject unsigned = transaction.deepCopy();
        unsigned.remove("signatures");
        StringBuilder out = new StringBuilder();
        canonical(unsigned, out);
        return sha256(out.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The same digest from the transaction's JSON text: a caller whose Gson classes come from another class loader
     * (the app under Robolectric, while this class is shared with the local node) hands over text, not a JsonObject.
     */
    public static byte[] digest(String transactionJson) {
        return digest(com.google.gson.JsonParser.parseString(transactionJson).getAsJsonObject());
    }

    /** The transaction id: the first 20 bytes of the digest, in hex. */
    public static String transactionId(byte[] digest) {
        return hex(Arrays.copyOf(digest, 20));
    }

    /** Signs a digest with a private key in WIF; null if the WIF is not valid. */
    public static String sign(String wif, byte[] digest) {
        BigInteger d = privateFromWif(wif);
        if (d == null) {
            return null;
        }
        byte[] pub = compress(multiply(d, G));
        BigInteger k = new BigInteger(1, sha256(concat(bytes32(d), digest))).mod(N);
        if (k.signum() == 0) {
            k = BigInteger.ONE;
        }
        byte[] r = compress(multiply(k, G));
        BigInteger e = new BigInteger(1, sha256(concat(concat(r, pub), digest))).mod(N);
        BigInteger s = k.add(e.multiply(d)).mod(N);
        return hex(concat(r, bytes32(s)));
    }

    /** True if the hex signature was made over the digest by the private key of this public key address. */
    public static boolean verify(String address, byte[] digest, String signature) {
        byte[] pub = decodeAddress(address);
        byte[] sig = unhex(signature);
        if (pub == null || sig == null || sig.length != 65) {
            return false;
        }
        byte[] r = Arrays.copyOf(sig, 33);
        BigInteger[] rPoint = decompress(r);
        BigInteger[] pPoint = decompress(pub);
        BigInteger s = new BigInteger(1, Arrays.copyOfRange(sig, 33, 65));
        if (rPoint == null || pPoint == null || s.compareTo(N) >= 0) {
            return false;
        }
        BigInteger e = new BigInteger(1, sha256(concat(concat(r, pub), digest))).mod(N);
        BigInteger[] left = multiply(s, G);
        BigInteger[] right = add(rPoint, multiply(e, pPoint));
        return left != null && right != null && left[0].equals(right[0]) && left[1].equals(right[1]);
    }

    public static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String hex(byte[] data) {
        StringBuilder out = new StringBuilder();
        for (byte b : data) {
            out.append(String.format("%02x", b & 0xff));
        }
        return out.toString();
    }

    public static byte[] unhex(String text) {
        if (text == null || text.length() % 2 != 0) {
            return null;
        }
        byte[] out = new byte[text.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(text.charAt(2 * i), 16);
            int lo = Character.digit(text.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            out[i] = (byte) (hi * 16 + lo);
        }
        return out;
    }

    // --- keys and their text forms ---

    private static BigInteger privateFromWif(String wif) {
        byte[] raw = unbase58(wif);
        if (raw == null || raw.length != 37 || raw[0] != (byte) 0x80) {
            return null;
        }
        byte[] payload = Arrays.copyOf(raw, 33);
        if (!Arrays.equals(Arrays.copyOf(sha256(sha256(payload)), 4), Arrays.copyOfRange(raw, 33, 37))) {
            return null;
        }
        BigInteger d = new BigInteger(1, Arrays.copyOfRange(raw, 1, 33));
        return d.signum() == 0 || d.compareTo(N) >= 0 ? null : d;
    }

    private static String address(byte[] pub) {
        return PUBLIC_KEY_PREFIX + base58(concat(pub, Arrays.copyOf(sha256(pub), 4)));
    }

    private static byte[] decodeAddress(String address) {
        if (address == null || !address.startsWith(PUBLIC_KEY_PREFIX)) {
            return null;
        }
        byte[] raw = unbase58(address.substring(PUBLIC_KEY_PREFIX.length()));
        if (raw == null || raw.length != 37) {
            return null;
        }
        byte[] pub = Arrays.copyOf(raw, 33);
        if (!Arrays.equals(Arrays.copyOf(sha256(pub), 4), Arrays.copyOfRange(raw, 33, 37)) || decompress(pub) == null) {
            return null;
        }
        return pub;
    }

    // --- curve arithmetic (affine coordinates, null is the point at infinity) ---

    private static BigInteger[] add(BigInteger[] a, BigInteger[] b) {
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        BigInteger lambda;
        if (a[0].equals(b[0])) {
            if (a[1].add(b[1]).mod(P).signum() == 0) {
                return null;
            }
            lambda = a[0].pow(2).multiply(BigInteger.valueOf(3)).multiply(a[1].shiftLeft(1).modInverse(P)).mod(P);
        } else {
            lambda = b[1].subtract(a[1]).multiply(b[0].subtract(a[0]).modInverse(P)).mod(P);
        }
        BigInteger x = lambda.pow(2).subtract(a[0]).subtract(b[0]).mod(P);
        BigInteger y = lambda.multiply(a[0].subtract(x)).subtract(a[1]).mod(P);
        return new BigInteger[]{x, y};
    }

    private static BigInteger[] multiply(BigInteger k, BigInteger[] point) {
        BigInteger[] result = null;
        for (int i = k.bitLength() - 1; i >= 0; i--) {
            result = add(result, result);
            if (k.testBit(i)) {
                result = add(result, point);
            }
        }
        return result;
    }

    private static byte[] compress(BigInteger[] point) {
        byte[] out = new byte[33];
        out[0] = (byte) (point[1].testBit(0) ? 3 : 2);
        System.arraycopy(bytes32(point[0]), 0, out, 1, 32);
        return out;
    }

    private static BigInteger[] decompress(byte[] data) {
        if (data.length != 33 || (data[0] != 2 && data[0] != 3)) {
            return null;
        }
        BigInteger x = new BigInteger(1, Arrays.copyOfRange(data, 1, 33));
        if (x.compareTo(P) >= 0) {
            return null;
        }
        BigInteger rhs = x.pow(3).add(SEVEN).mod(P);
        BigInteger y = rhs.modPow(P.add(BigInteger.ONE).shiftRight(2), P);
        if (!y.pow(2).mod(P).equals(rhs)) {
            return null;
        }
        if (y.testBit(0) != (data[0] == 3)) {
            y = P.subtract(y);
        }
        return new BigInteger[]{x, y};
    }

    private static byte[] bytes32(BigInteger value) {
        byte[] raw = value.toByteArray();
        byte[] out = new byte[32];
        int len = Math.min(raw.length, 32);
        System.arraycopy(raw, raw.length - len, out, 32 - len, len);
        return out;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    // --- Base58 ---

    private static String base58(byte[] data) {
        BigInteger value = new BigInteger(1, data);
        BigInteger base = BigInteger.valueOf(58);
        StringBuilder out = new StringBuilder();
        while (value.signum() > 0) {
            BigInteger[] qr = value.divideAndRemainder(base);
            out.append(ALPHABET.charAt(qr[1].intValue()));
            value = qr[0];
        }
        for (int i = 0; i < data.length && data[i] == 0; i++) {
            out.append('1');
        }
        return out.reverse().toString();
    }

    private static byte[] unbase58(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        BigInteger value = BigInteger.ZERO;
        int zeros = 0;
        boolean leading = true;
        for (char c : text.toCharArray()) {
            int digit = ALPHABET.indexOf(c);
            if (digit < 0) {
                return null;
            }
            if (leading && digit == 0) {
                zeros++;
            } else {
                leading = false;
            }
            value = value.multiply(BigInteger.valueOf(58)).add(BigInteger.valueOf(digit));
        }
        byte[] raw = value.signum() == 0 ? new byte[0] : value.toByteArray();
        if (raw.length > 0 && raw[0] == 0) {
            raw = Arrays.copyOfRange(raw, 1, raw.length);
        }
        return concat(new byte[zeros], raw);
    }

    // --- canonical JSON: object keys sorted, no spaces ---

    private static void canonical(JsonElement element, StringBuilder out) {
        if (element == null || element.isJsonNull()) {
            out.append("null");
        } else if (element.isJsonObject()) {
            List<String> keys = new ArrayList<>();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                keys.add(entry.getKey());
            }
            Collections.sort(keys);
            out.append('{');
            for (int i = 0; i < keys.size(); i++) {
                if (i > 0) {
                    out.append(',');
                }
                out.append(new com.google.gson.JsonPrimitive(keys.get(i)).toString()).append(':');
                canonical(element.getAsJsonObject().get(keys.get(i)), out);
            }
            out.append('}');
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            out.append('[');
            for (int i = 0; i < array.size(); i++) {
                if (i > 0) {
                    out.append(',');
                }
                canonical(array.get(i), out);
            }
            out.append(']');
        } else {
            out.append(element.toString());
        }
    }
}
