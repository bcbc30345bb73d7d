package com.calritra.yuqiling.buletooth.utils;

import android.icu.text.Transliterator;

/**
 * Turns Chinese characters into their pinyin spelling (lower case, no tone marks, no spaces);
 * other characters are kept as they are. Used to sort and filter brand names by initial.
 */
public class CharacterParser {
    private static CharacterParser characterParser = new CharacterParser();
    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");

    public static CharacterParser getInstance() {
        return characterParser;
    }

    //汉字转成拼音
    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            String key = chs.substring(i, i + 1);
            if (key.charAt(0) >= 0x4E00 && key.charAt(0) <= 0x9FA5) {
                buffer.append(transliterator.transliterate(key).trim());
            } else {
                buffer.append(key);
            }
        }
        return buffer.toString();
    }
}
