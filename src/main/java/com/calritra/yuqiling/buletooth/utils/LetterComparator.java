/*
 * Orders SettingsInfo items by getPort, placing "@" first, "#" last and all other values by
 * String.compareTo, so "B", "#", "@", "A" sorts to "@", "A", "B", "#".
 */
package com.calritra.yuqiling.buletooth.utils;

import com.calritra.yuqiling.buletooth.entity.SettingsInfo;

import java.util.Comparator;

public class LetterComparator implements Comparator<SettingsInfo> {

    @Override
    public int compare(SettingsInfo lhs, SettingsInfo rhs)
    {
        if(lhs.getPort().equals(rhs.getPort()))
        {
            return 0;
        }
        else if(lhs.getPort().equals("@") || rhs.getPort().equals("#"))
        {
            return -1;
        }
        else if(lhs.getPort().equals("#") || rhs.getPort().equals("@"))
        {
            return 1;
        }
        else {
            return lhs.getPort().compareTo(rhs.getPort());
        }
    }
}
