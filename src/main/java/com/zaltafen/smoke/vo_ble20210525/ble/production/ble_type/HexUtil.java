/*
 * Converts between byte arrays, ints and hex text. The methods are separate static helpers that
 * share no changing state, and each one formats or reads two hex digits per byte. The parsing
 * methods leave out an unpaired last digit.
 */
package com.zaltafen.smoke.vo_ble20210525.ble.production.ble_type;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;

public class HexUtil {
    //小写16进制字符表
    private static String hexString="0123456789abcdef";
    /**
     * 将传入字节数组以16进制的形式打印出来
     * @param bytes
     * @return
     */
    public static String bytesToHexString(byte[] bytes) {
        // 以16进制形式输出
        String stmp;
        StringBuilder sb = new StringBuilder("");
        if (bytes != null && bytes.length > 0) {
            // Each byte becomes "0x" plus two uppercase digits and a comma, so {0x0A, (byte) 0xFF}
            // builds "0x0A,0xFF," and the trailing comma is cut off below. Null or empty input
            // skips the loop and returns null.
            for (int n = 0; n < bytes.length; n++) {
                sb.append("0x");
                // Masking with 0xFF turns negative bytes into 0..255, so (byte) 0xFF prints as FF
                // rather than FFFFFFFF.
                stmp = Integer.toHexString(bytes[n] & 0xFF).toUpperCase();
                if (stmp.length() < 2) {
                    sb.append(0);
                }
                sb.append(stmp + ",");
            }
            return sb.toString().substring(0, sb.toString().length() - 1);
        }
        return null;
    }

    public static String IntToHexString(int value) {
        String value16 = Integer.toHexString(value);
        // Pads the lowercase digits to an even count: 0xABC gives "abc" and then "0abc". Negative
        // values already give eight digits, so they are left as they are.
        if (value16.length() % 2 != 0)
            value16 = "0" + value16;
        return value16;
    }


    /**
     * 将表示16进制值得字符串转换为byte数组
     *
     * @param hexString
     * @return byte[]
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        // charToByte looks digits up in an uppercase table, so lowercase input has to be
        // uppercased first.
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // The high digit is shifted left by four and ORed with the low digit, so "1a" becomes
            // "1A" and then 1 << 4 | 10 = 26.
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    /*
     * 字符转换为字节
     */
    private static byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }


    /**
     * 16进制表示的字符串转换为字符串
     *
     * @param hexStr
     *            = 字节数组，里面的内容都是asc码的16进制数字
     * @return 转换后的字符串
     */
    public static String hexStringToString(String hexStr) {
        // 用于接收转换结果
        String result = "";
        // ByteArrayOutputStream流对象，将字符串转换为byte数组
        ByteArrayOutputStream baos = new ByteArrayOutputStream(hexStr.length() / 2);
        // 将16进制字符串每两位作为一组存入byte[]
        // An odd last digit has no pair and is left out.
        for (int i = 0; i + 1 < hexStr.length(); i = i + 2) {
            // 两位16进制字符合成一个字节
            baos.write((hexString.indexOf(hexStr.charAt(i)) << 4 | hexString.indexOf(hexStr
                    .charAt(i + 1))));
        }
        // The bytes are decoded with the platform default charset, so the same hex can give
        // different text on devices with different defaults.
        try {
            // 合并
            result = new String(baos.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * return 16进制转10进制
     * <p>
     * 此方法 参数以字符串形式传入 解析出来的结果
     */
    public static int HexStringToInt(String hex) {
        // Null or empty input gives 0. Every "0x" is removed before parsing, so "0x1F" gives 31.
        // Integer.valueOf throws NumberFormatException for text that is not hex or is above
        // 7FFFFFFF.
        if (TextUtils.isEmpty(hex)) return 0;
        if (hex.contains("0x")) {
            hex = hex.replace("0x", "");
        }
        return Integer.valueOf(hex, 16);
    }


    /**
     * 16进制转字符串
     *
     * @param hex
     * @return
     */
    public static String HexTo(String hex) {

        StringBuilder sb = new StringBuilder();
        // Each pair of digits becomes one char from 0 to 255, so "4142" gives "AB". The bound i <
        // length - 1 leaves out an odd last digit, and a pair that is not hex makes parseInt
        // throw.
        for (int i = 0; i < hex.length() - 1; i += 2) {

            //grab the hex in pairs
            String output = hex.substring(i, (i + 2));
            //convert hex to decimal
            int decimal = Integer.parseInt(output, 16);
            //convert the decimal to character
            sb.append((char) decimal);

        }
        return sb.toString();
    }

}
