/*
 * Turns amount strings into whole-number prices with dot thousands separators and a currency code
 * on the end. Also wraps text in a CDATA section and builds a lowercase hex MD5 of the input with
 * a fixed suffix appended.
 */
package com.obreto.format.core.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;

public class TextUtility {
    public static String formatPrice(String amount, String currencyCode) {
        double iAmount = 0;
        try {
            // Null or unparsable input is caught here and returns "0" with no currency code.
            iAmount = Double.valueOf(amount);
        } catch (Exception e) {
            return "0";
        }
        return formatCurrency(iAmount, currencyCode);
    }

    public static String formatCurrency(double amount, String currencyCode) {
        DecimalFormat decimalFormat = new DecimalFormat("#,###");

        try {
            // The pattern rounds to a whole number. For example, 1234567.6 formats to "1,234,568"
            // where commas group digits, becomes "1.234.568", and then the code is appended with
            // no space.
            String formatString = decimalFormat.format(amount).replaceAll(",", ".");
            return formatString + currencyCode;
        }catch (Exception e) {
            return "0";
        }
    }

    public static String convertToHtml (String input) {
        return "<![CDATA[" + input + "]]>";
    }

    public static String getMd5(String input) {
        if (input == null) return "";
        input = input + "SALT_PLACEHOLDER";
        String md5 = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input can hash differently
            // across devices.
            byte[] array = md.digest(input.getBytes());
            for (int i = 0; i < array.length; ++i) {
                // Masking with 0xFF reads the byte as unsigned 0..255, and the padding below keeps
                // each byte at two hex digits, giving 32 characters.
                String value = Integer.toHexString(array[i] & 0xFF);
                if (value.length() == 1) value = "0" + value;
                md5 += value;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
        return md5;
    }
}
