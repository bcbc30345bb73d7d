/*
 * Uppercases only ASCII a–z (codes 97–122) by subtracting 32, and passes every other character
 * through, so "ab1é" becomes "AB1é"; empty input returns "".
 */
package com.calritra.yuqiling.buletooth.utils;

public class CaseConverter {
    public static  String toUpperCase( String str ){
        if( str.equals( "" ) || str == null ){
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int len = str.length();
        for( int i = 0; i < len; i++ ){
            char c = str.charAt( i );
            if( c < 97 || c > 122 ){
                sb.append( c );
            }else {
                sb.append( (char)( c - 32 ) );
            }
        }
        return sb.toString();
    }
}
