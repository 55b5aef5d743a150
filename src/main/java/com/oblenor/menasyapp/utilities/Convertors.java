/*
 * Maps each sign's id, as text, to its name in the chosen language, keeping the list's order.
 */
package com.oblenor.menasyapp.utilities;

import com.oblenor.menasyapp.db.Sign;

import java.util.LinkedHashMap;
import java.util.List;

public class Convertors {
    public static LinkedHashMap<String,String> convertListToLinkedHashMap(List<Sign> signs,String lang){
        LinkedHashMap<String,String> signIdName = new LinkedHashMap<>();
        for (Sign s:signs){
            String signName;
            // Codes other than en or fr, in any letter case, fall back to the default name.
            if(lang.equalsIgnoreCase("en"))
                signName = s.getName_en();
            else if(lang.equalsIgnoreCase("fr"))
                signName = s.getName_fr();
            else
                signName = s.getName();
            // Duplicate ids overwrite the name but keep the first position.
            signIdName.put(String.valueOf(s.getId()),signName);
        }
        return signIdName;
    }
}
