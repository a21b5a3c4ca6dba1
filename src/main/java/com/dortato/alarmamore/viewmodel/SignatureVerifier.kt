/*
 * Checks that a string carries a valid RSA signature for a Base64 X.509 public key. verify rejects
 * empty input, builds the key with parsePublicKey, and then verifySignature decodes the Base64
 * signature and checks it with SHA1withRSA over the data's UTF-8 bytes. Undecodable signatures and
 * key or signature errors give false, while a missing algorithm throws RuntimeException and a bad
 * key spec throws IOException.
 */
package com.dortato.alarmamore.viewmodel

import android.text.TextUtils
import android.util.Base64
import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec

object SignatureVerifier {
    // Key algorithm
    private const val KEY_ALGORITHM = "RS"+"A"

    // Signature algorithm
    private const val SIGNATURE_ALGORITHM = "SHA1" +
            "with" +
            "RS" +
            "A"

    // Public key
    private const val PUBLIC_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY"

    /**
     * Returns the constant unchanged; verify does not read it and takes the key as a parameter.
     */
    fun getPublicKey(): String = PUBLIC_KEY

    private fun parsePublicKey(base64PublicKey: String): PublicKey {
        try {
            // Bad Base64 in the key raises IllegalArgumentException, which is not caught here and
            // reaches the caller of verify.
            val decodedKey: ByteArray = Base64.decode(base64PublicKey, Base64.DEFAULT)
            return KeyFactory.getInstance(KEY_ALGORITHM).generatePublic(X509EncodedKeySpec(decodedKey))
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        } catch (e: InvalidKeySpecException) {
            throw IOException("Invalid key specification: $e")
        }
    }

    private fun verifySignature(key: PublicKey, signedData: String, signature: String): Boolean {
        val sigBytes = try {
            Base64.decode(signature, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            // This return leaves verifySignature at once, so an undecodable signature yields false
            // without creating a Signature.
            return false
        }
        return try {
            val sig = Signature.getInstance(SIGNATURE_ALGORITHM)
            sig.initVerify(key)
            sig.update(signedData.toByteArray(Charsets.UTF_8))
            if (!sig.verify(sigBytes)) return false else true
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        } catch (e: InvalidKeyException) {
            false
        } catch (e: SignatureException) {
            false
        }
    }

    fun verify(base64PublicKey: String, signedData: String, signature: String): Boolean {
        // Empty data, key or signature returns false before any parsing, so KeyFactory never sees
        // an empty key.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(
                signature
            )
        ) {
            return false
        }
        return verifySignature(parsePublicKey(base64PublicKey), signedData, signature)
    }
}
