/*
 * Converts a string to the hexadecimal digits of its bytes in the platform default charset, joined
 * without separators, and can parse that digit string as a decimal int. A lazily created shared
 * instance is exposed through getInstance.
 */
package cn.zy.utils;

public class ZYASCII {

    public static ZYASCII curInstance;
    public static ZYASCII getInstance(){
        if(null == curInstance){
            curInstance = new ZYASCII();
        }
        return curInstance;
    }

    public int parseASCIIint(String str){
        // The hex text is parsed as base 10, so any A–F digit or an over-long result throws
        // NumberFormatException; "1" gives byte 49, hex "31", and returns 31.
        return Integer.parseInt(parseASCIIstr(str));
    }

    public String parseASCIIstr(String str){
        StringBuilder sb = new StringBuilder();
        if(null != str && !"".equals(str)){
            byte[] ba = str.getBytes();
            for (int i = 0; i < ba.length; i ++)
            {
                // Each byte adds one or two digits with no leading zero: 'a' (97) adds "61", a tab
                // (9) adds just "9".
                sb.append(toHex(ba[i]));
            }
        } else {
            // Null or empty input yields "0", so parseASCIIint returns 0 for it.
            sb.append("0");
        }
        return sb.toString();
    }

    private String toHex(int ii)
    {
        StringBuilder sb = new StringBuilder();
        // Recursion writes the high digits first, then the remainder digit: 97 gives k = 6, so "6"
        // followed by toHexUtil(1) makes "61".
        int k = ii / 16;
        if (k == 0)
        {
            return sb.append(toHexUtil(ii)).toString();
        } else {
            return sb.append(toHex(k)).append(toHexUtil(ii % 16)).toString();
        }
    }

    private String toHexUtil(int ii)
    {
        String rel = "";
        switch(ii)
        {
            case 10: rel = rel+"A"; break;
            case 11: rel = rel+"B"; break;
            case 12: rel = rel+"C"; break;
            case 13: rel = rel+"D"; break;
            case 14: rel = rel+"E"; break;
            case 15: rel = rel+"F"; break;
            default: rel = rel+ii;
        }
        return rel;
    }
}
