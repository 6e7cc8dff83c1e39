/*
 * Encrypts and decrypts strings with AES under a key built from the app's package name, and
 * carries the result as Base64 text. One shared instance is kept: getInstance creates it once and
 * afterwards only swaps in the caller's Context. Each key build reads the package name through
 * that Context, so text can be decrypted only where the package name is the same. encrypt and
 * decrypt both use the doubled key; getKey and buildKeyBytes give the 16-character form.
 */
package unnamed;

import android.content.Context;
import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

    private int maxSize = (5 * 1024 * 1024);

    /**
     * Shared instance, created by the first getInstance call and reused by every later call.
     */
    static AesCrypto instance = null;
    Context context;
    public static AesCrypto getInstance(Context context) {
        if (instance != null) {
            // The stored Context is replaced on each call, so later key builds go through the most
            // recent caller's Context.
            instance.context = context;
            return instance;
        } else {
            instance = new AesCrypto(context);
            return instance;
        }
    }

    // Key of 16 bytes built from the package name, repeated or cut as needed
    private byte[] buildKeyBytes(){
        String packageN = context.getApplicationContext().getPackageName();

        if (packageN.length() > 16)
            packageN = packageN.substring(0, 16);
        else if(packageN.length() < 16){
            // Each pass doubles the string, so n passes always reach 16 characters. Example: a
            // 5-character name gives n = 3; it grows 5 → 10 → 20, the third pass breaks early, and
            // the cut below keeps the first 16.
            int n = 16 / packageN.length();
            for(int i = 0; i < n; i++) {
                if (packageN.length() >= 16) break;
                packageN += packageN;
            }

            if (packageN.length() > 16)
                packageN = packageN.substring(0, 16);
        }

        return packageN.getBytes();
    }

    public Key getKey(){
        return new SecretKeySpec(buildKeyBytes(), "AES");
    }
    public Key getDoubledKey(){
        return new SecretKeySpec(buildDoubledKeyBytes(), "AES");
    }

    private AesCrypto(Context context){
        this.context = context;
    }

    public String encrypt(String value) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] dataToSend = value.getBytes();
        Cipher c = Cipher.getInstance("AES");
        // The bare "AES" name leaves mode and padding to the provider default; decrypt asks for
        // the same name, so the two stay compatible only while both use it.
        c.init(Cipher.ENCRYPT_MODE, getDoubledKey());
        return Base64.encodeToString(c.doFinal(dataToSend), Base64.DEFAULT);
    }

    public String decrypt(String value) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        // Base64.DEFAULT on decode accepts the line breaks that encodeToString inserts under the
        // same flag.
        byte[] encryptedData = Base64.decode(value, Base64.DEFAULT);

        Cipher c = Cipher.getInstance("AES");
        c.init(Cipher.DECRYPT_MODE, getDoubledKey());
        byte[] decryptedData = c.doFinal(encryptedData);
        // Bytes become text in the platform default charset, the same one getBytes used when
        // encrypting.
        return new String(decryptedData);
    }


    public  byte[] buildDoubledKeyBytes(){
        String packageN = context.getApplicationContext().getPackageName();

        if (packageN.length() > 16)
            packageN = packageN.substring(0, 16);
        else if(packageN.length() < 16){
            int n = 16 / packageN.length();
            for(int i = 0; i < n; i++) {
                if (packageN.length() >= 16) break;
                packageN += packageN;
            }

            if (packageN.length() > 16)
                packageN = packageN.substring(0, 16);
        }
        // The 16-character key joined to itself gives 32 characters, e.g. 16 → 32, which is a
        // 32-byte AES key when the package name is ASCII.
        packageN = packageN + packageN;
        return packageN.getBytes();
    }

}
