/*
 * Static helpers parse a notification text. One method tests for a fixed marker, and another
 * returns the text between the first 【 and the first 】. A third reads the &-separated letter codes
 * between the first and last $ and turns each into an integer through letterToNum. numToLetter
 * maps digits to letters the other way.
 */
package com.pelvirel.free.utils;

import java.util.ArrayList;
import java.util.List;

public class StringUtil {

    /**
     * 是否是需要跳转的字符串
     */
    public static boolean getInsideString(String str){
        return str.contains("€AWZBSXSYV$");
    }

    /**
     * 获取其中需要跳转的参数
     */
    public static List<Integer> getNeedParams(String str){
        List<Integer> params = new ArrayList<>();
        if(str.contains("€AWZBSXSYV$")){
            int startPoint = str.indexOf("$");
            int endPoint = str.lastIndexOf("$");
            String[] contentArr = str.substring(startPoint + 1, endPoint).split("&");
            for(int i = 0; i < contentArr.length; i++){
                String letterOld = contentArr[i].toLowerCase();
                int oldInt = letterToNum(letterOld);
                params.add(oldInt);
            }
        }
        return params;
    }

    /**
     * 获取【】之间的内容
     */
    public static String getContentStr(String str){
        String content = "";
        if(str.contains("【")&& str.contains("】")){
            int startPoint = str.indexOf("【");
            int endPoint = str.indexOf("】");
            content = str.substring(startPoint + 1, endPoint);
        }
        return content;
    }

    /**
     * 0123=>abcd
     */
    public static String numToLetter(String input){
        StringBuffer sb=new StringBuffer();
        for(byte b:input.getBytes()){
            // Adding 49 maps '0' (48) to 'a' (97), so "01" becomes "ab".
            sb.append((char) (b+49));
        }
        return sb.toString();
    }

    /**
     * abcd=>0123
     */
    public static int letterToNum(String input){
        StringBuffer sb=new StringBuffer();
        for (byte b:input.getBytes()){
            // Each byte becomes its offset from 'a' in decimal, so "bc" gives "12" and then 12,
            // while 'k' alone gives "10".
            sb.append(b - 97);
        }
        return Integer.valueOf(sb.toString());
    }
}
