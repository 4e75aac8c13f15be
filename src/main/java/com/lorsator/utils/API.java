package com.lorsator.utils;

import android.util.Base64;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class API {

    @Expose
    @SerializedName("salt")
    private String salt;
    @Expose
    @SerializedName("sign")
    private String sign;

    public API() {
        this.salt = "" + randomSalt();
        this.sign = md5("YOUR_API_SECRET" + salt);
    }



    //Random Salt for SIGN
    private int randomSalt() {
        SecureRandom random;
        random = new SecureRandom();
        return random.nextInt(900);
    }

    //Generate MD 5 String
    public static String md5(String input) {
        try {
            // Static getInstance method is called with hashing MD5
            MessageDigest md = MessageDigest.getInstance("MD5");

            md.update(input.getBytes());

            // digest() method is called to calculate message digest
            // of an input digest() return array of byte
            byte[] messageDigest = md.digest();

            // Convert byte array into a lowercase hex string
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < messageDigest.length; i++) {
                hexString.append(String.format("%02x", 0xFF & messageDigest[i]));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    // Convert String to Base64
    public static String toBase64(String input) {
        byte[] encodedBytes = Base64.encode(input.getBytes(), Base64.DEFAULT);
        String result = new String(encodedBytes);
        return result;
    }
}
