/*
 * Static helpers: md5 returns the lowercase hex MD5 of a string, and md6 builds a ":R" code from
 * an integer and a fixed byte table.
 */
package com.dalroto.moneyscratcher.ui;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashHelper {
    public static String md5(String id) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] messageDigest = digest.digest(id.getBytes("UTF-8"));

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // OR with 0x100 forces three hex digits so substring(1,3) keeps a leading zero:
                // byte 0x0A gives "10a", then "0a".
                hexString.append(Integer.toHexString(0xFF & messageDigest[i] | 0x100).substring(1,3));
            }
            return hexString.toString();

        } catch(NoSuchAlgorithmException | UnsupportedEncodingException e) {
        }
        // Reached only when the MD5 algorithm or UTF-8 encoding is unavailable.
        return "Error";
    }

    // Builds a ":R"-prefixed code from the given id
    public static String md6(int id){
        // md7 returns its argument unchanged and the loop adds 3 five times, so num ends as
        // 2*id+17; id 1 gives 19. As a side effect, numbI is set to id*3+6.
        int num = id;

        numbI = (num * 3);
        num = (num * 2 + 2);
        md7(num + 6);
        num = (md7(num));
        RandomNr();
        numbI += 6;

        num = md7(num);

        byte[] rand2 = Randomness();
        for(int i = 0; i < 10; i += 2) {
            num += 3;
        }

        String ID = ":R";
        // Multiplies the eight even-indexed table entries from 0 to 14 by num and appends each
        // product in decimal.
        for (int i = 0; i < 15; i+=2) {
            ID += Integer.toString(rand2[i] * num);
        }
        return ID;
    }

    public static int numbI = 0;

    public static int md7(int id){
        return id;
    }

    public static int RandomNr(){
        return 45759;
    }


    public static byte[] Randomness(){
        byte[] rand_ = new byte[]{0x03, 0x04, 0x07, 0x0C, 0x4B, 0x17, 0x0C, 0x04, 0x07, 0x36, 0x20, 0x17, 0x36, 0x03, 0x0C, 0x03, 0x04, 0x07, 0x0C, 0x4B, 0x17, 0x0C, 0x04, 0x07, 0x36, 0x20, 0x17, 0x36, 0x03, 0x0C, 0x22, 0x03, 0x17, 0x04, 0x16, 0x0C, 0x03};
        return rand_;
    }

    public static int md8(){
        return RandomNr();
    }
}
