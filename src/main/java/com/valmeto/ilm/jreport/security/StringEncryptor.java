package com.valmeto.ilm.jreport.security;

import java.security.Provider;
import java.security.Security;
import java.security.spec.KeySpec;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import org.apache.commons.codec.binary.Base64;

/**
 * This class gets a given string and encrypts it with PBEWithMD5AndDES algorithm.
 *
 */
public class StringEncryptor {
    /**
     * This one name selects the provider, the key factory and the cipher, so changing it changes
     * all three together.
     */
    private static String algorithm = "PBEWithMD5AndDES";
    
    private static String CHARACTER_SET_UTF8 = "UTF8";

    /**
     * Salt and iteration count must be identical for encrypt and decrypt; changing either makes
     * values encrypted earlier unreadable.
     */
    private static int ENCRYPTING_ITERATION_COUNT = 10;
    
    // the key is the informia.pbeKey setting where one is given
    private static String pbeKey = System.getProperty("informia.pbeKey", "PBE_KEY_PLACEHOLDER");

    /**
     * Return a byte array which can be used as the salt in an
     * encryption/decryption operation.
     * 
     * @return a byte array to be used as the salt in the encrypt/decrypt
     *         operation
     */
    private static byte[] getSalt() throws Exception {
        // PBEWithMD5AndDES requires an 8-byte salt
        return "CHANGEME".getBytes(CHARACTER_SET_UTF8);
    }

    
    
    /**
     * Encrypt a data string using the PBEWithMD5AndDES algorithm.
     * 
     * @param dataString
     *            a data string to be encrypted
     * @return the encrypted data string, returned encoded as a Base 64
     *         character string
     * @throws Exception
     */
    public static String encrypt( String dataString ) throws Exception {
        // assert only runs with assertions enabled (-ea); otherwise a null input fails with
        // NullPointerException at getBytes.
        assert(dataString != null);

        /* Find a provider supporting the algorithm */
        Provider    jceProvider = getProvider();
        
        /* Install the provider as a security provider */
        Security.addProvider( jceProvider );

        /* Create the parameter spec object with the given salt and iteration
         * count */
        PBEParameterSpec params = new PBEParameterSpec( getSalt(), ENCRYPTING_ITERATION_COUNT );

        /* Create the key spec object with the given key, and the algorithm
         * used, and finally, create the key */
        final KeySpec keySpec = new PBEKeySpec( pbeKey.toCharArray() );

        // Key and cipher are requested from the provider that getProvider found by its name, so
        // both come from the same implementation.
        final SecretKey key = SecretKeyFactory.getInstance(algorithm, jceProvider.getName()).generateSecret(keySpec);

        /* Create a Password based encryption cipher object using the PBE algorithm */
        final Cipher encryptCipher = Cipher.getInstance(algorithm, jceProvider.getName());
        encryptCipher.init( Cipher.ENCRYPT_MODE, key, params );

        /* Encrypt the data */
        final byte[] dataStringBytes = dataString.getBytes();
        // getBytes uses the platform default charset, and decrypt's new String does too, so
        // non-ASCII text only round-trips when both sides share that default.
        final byte[] encryptedDataStringBytes = encryptCipher.doFinal(dataStringBytes);

        
        
        // The Base64 text is the stored form; decrypt decodes it before doFinal.
        final String encodedEncryptedDataString = Base64.encodeBase64String(encryptedDataStringBytes);

        return encodedEncryptedDataString;
    }

    
    
    /**
     * Decrypt a data string using the PBEWithMD5AndDES algorithm.
     * 
     * @param encodedEncryptedDataString
     *            a data string to be decrypted
     * @return the decrypted data string
     * @throws Exception 
     */
    public static String decrypt( String encodedEncryptedDataString ) throws Exception {
      assert(encodedEncryptedDataString != null);
    
        /* Find a provider supporting the algorithm */
        Provider    jceProvider = getProvider(); 

        /* Install the provider as a security provider */
        Security.addProvider(jceProvider);
      
        /* Create the parameter spec object with the given salt and iteration
         * count */

        /* This must match that used in encrypting the data */
        PBEParameterSpec params = new PBEParameterSpec( getSalt(), ENCRYPTING_ITERATION_COUNT );

        /* Create the key spec object with the given key, and the algorithm
         * used, and finally, create the key */
        final KeySpec keySpec = new PBEKeySpec( pbeKey.toCharArray() );

        final SecretKey key = SecretKeyFactory.getInstance(algorithm, jceProvider.getName()).generateSecret(keySpec);

        /* Create a Password based encryption cipher object using the PBE algorithm */
        final Cipher decryptCipher = Cipher.getInstance(algorithm, jceProvider.getName());
        decryptCipher.init( Cipher.DECRYPT_MODE, key, params );

        /* Decrypt the data */
        final byte[] encryptedDataStringBytes = Base64.decodeBase64(encodedEncryptedDataString);
        // doFinal typically throws BadPaddingException when the key, salt or count differ from
        // those used to encrypt, or when the input was altered.
        byte[] dataStringBytes = decryptCipher.doFinal( encryptedDataStringBytes );

        final String recoveredDataString = new String( dataStringBytes );

        return recoveredDataString;
    }
    
    
    /**
     * get provider supports PBEWithMD5AndDES
     * 
     */
    private static Provider getProvider() throws Exception{
        Provider[] jceProviders = Security.getProviders();
        Provider   jceProvider = null;
        Set<Provider.Service> services;
 
        if(jceProviders != null && jceProviders.length > 0){
            for(Provider provider : jceProviders){
                services = provider.getServices();
                for(Provider.Service service : services){
                    // Matching ignores case, accepts any service type, and stops at the first
                    // provider in preference order that lists the algorithm.
                    if(algorithm.equalsIgnoreCase(service.getAlgorithm())){
                        jceProvider = provider;
                        break;
                    }
                }
                if(jceProvider != null){
                    break;
                }
            }
        }
       
        // Null when no installed provider lists the algorithm; callers then throw
        // NullPointerException.
        return jceProvider;
    }

    
    
    /**
     * Encrypts and then decrypts the first argument, printing both results.
     * 
     * @param args
     *            array of command-line arguments
     */
    public static void main( final String[] args ) {
        try {
            // With no argument nothing is printed.
            if(args != null && args.length > 0) {
                String  encrypt = encrypt(args[0]);
                
                System.out.println("Encrypted password : " + encrypt);
                
                String decrypt = decrypt(encrypt);
            
                System.out.println("Decrypted password : " + decrypt);
            }
        }
        catch ( final Exception e ) {
            e.printStackTrace();
        }
    }

}
