/*
 * Turns an AES-encrypted input stream into a readable plaintext stream. salidaEnClaro first turns
 * the hex key into bytes through extraerClaveHex. It then sets up an AES engine in CBC mode with
 * PKCS7 padding for decryption and wraps the caller's stream, so bytes are decrypted only as they
 * are read. A malformed key fails with ClaveHexadecimalException before any stream is built.
 */
package com.cyrerel.audiolib.modelo.datos.cifrado;

import java.io.InputStream;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.io.CipherInputStream;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

public class Descifrador {

    /**
     * A character's position in this string is its hex digit value. Input is uppercased before
     * searching, so lowercase digits are accepted too.
     */
    private static final String CARACTERES_HEX = "0123456789ABCDEF";

    /**
     * Nothing is read from entrada until the caller reads the returned stream, which the caller
     * owns. The IV is a fresh 16-byte array, one AES block. The decoded key must be 16, 24 or 32
     * bytes, that is 32, 48 or 64 hex characters, or AES rejects it at init.
     */
    public static CipherInputStream salidaEnClaro(String claveHex, InputStream entrada) {
        BlockCipher aesCipher = new CBCBlockCipher(new AESEngine());
        PaddedBufferedBlockCipher pbbc = new PaddedBufferedBlockCipher(aesCipher, new PKCS7Padding());

        // extraemos la clave
        byte[] clave = extraerClaveHex(claveHex);

        // instaciamos la clave Hex
        KeyParameter key = new KeyParameter(clave);

        // parametros de configuración
        CipherParameters parametros = new ParametersWithIV(key, new byte[16]);

        // reiniciamos el AES
        pbbc.reset();

        // inicializamos en modo descifrado
        pbbc.init(false, parametros);

        // retornamos el stream descifrado
        return new CipherInputStream(entrada, pbbc);
    }

    /**
     * Each pair of characters becomes one byte, high digit first. For example "3f" is uppercased
     * to "3F": '3' gives 3*16=48 and 'F' gives 15, total 63. "FF" gives 255, which reads back as
     * -1 once stored in a byte. An empty string passes the length check and yields an empty array.
     * A null string fails on length().
     */
    private static byte[] extraerClaveHex(String claveHex) {

        // len(c) % 2 == 1
        if (claveHex.length() % 2 == 1) {
            throw new ClaveHexadecimalException("El tamaño (" + claveHex.length() + ") de la clave hexadecimal no es correcto");
        }

        byte[] clave = new byte[claveHex.length() / 2];
        String claveHexMay = claveHex.toUpperCase();
        int j = 0;
        for (int i = 0; i < clave.length; i++) {
            int valor = 0;
            for (int h = 0; h < 2; h++) {
                int indice = CARACTERES_HEX.indexOf(claveHexMay.charAt(j++));

                // Si el indice es -1 no existe el caracter en los hexadecimales
                if (indice == -1) {
                    // j has already moved past the bad character, so j - 1 points at it. The
                    // message quotes it from the original string, not the uppercased copy.
                    throw new ClaveHexadecimalException("El caracter '" + claveHex.charAt(j - 1) + "' no puede pertenecer a una clave hexadecimal válida");
                } else {
                    if (h == 0) {
                        valor += indice * 16;
                    } else {
                        valor += indice;
                    }
                }
            }
            clave[i] = (byte) valor;
        }
        return clave;
    }

}
