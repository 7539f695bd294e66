/*
 * Holds a static table from emoticon text codes to drawable resource ids. The table is filled
 * once, when the class is first loaded, with codes "[/::01]" through "[/::44]" mapped to face01
 * through face44.
 */
package com.elvitro.ilamp.ui.utils;

import com.elvitro.ilamp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表情与表情相对应的图片资源
 */
public class FaceEmoticons {
    private static List<String> emoticonCodes = new ArrayList<String>();
    /**
     * A public, mutable HashMap: its iteration order is not the numeric order of the codes, so
     * callers that need the faces in order must sort the keys themselves.
     */
    public static Map<String, Integer> emoticonResources = new HashMap<String, Integer>();

    static {
        // Keys must match exactly, with two-digit zero-padded numbers between "[/::" and "]":
        // "[/::01]" finds face01, while "[/::1]" misses. A new face needs one put here plus its
        // drawable.
        emoticonResources.put("[/::01]", R.drawable.face01);
        emoticonResources.put("[/::02]", R.drawable.face02);
        emoticonResources.put("[/::03]", R.drawable.face03);
        emoticonResources.put("[/::04]", R.drawable.face04);
        emoticonResources.put("[/::05]", R.drawable.face05);
        emoticonResources.put("[/::06]", R.drawable.face06);
        emoticonResources.put("[/::07]", R.drawable.face07);
        emoticonResources.put("[/::08]", R.drawable.face08);
        emoticonResources.put("[/::09]", R.drawable.face09);
        emoticonResources.put("[/::10]", R.drawable.face10);
        emoticonResources.put("[/::11]", R.drawable.face11);
        emoticonResources.put("[/::12]", R.drawable.face12);
        emoticonResources.put("[/::13]", R.drawable.face13);
        emoticonResources.put("[/::14]", R.drawable.face14);
        emoticonResources.put("[/::15]", R.drawable.face15);
        emoticonResources.put("[/::16]", R.drawable.face16);
        emoticonResources.put("[/::17]", R.drawable.face17);
        emoticonResources.put("[/::18]", R.drawable.face18);
        emoticonResources.put("[/::19]", R.drawable.face19);
        emoticonResources.put("[/::20]", R.drawable.face20);
        emoticonResources.put("[/::21]", R.drawable.face21);
        emoticonResources.put("[/::22]", R.drawable.face22);
        emoticonResources.put("[/::23]", R.drawable.face23);
        emoticonResources.put("[/::24]", R.drawable.face24);
        emoticonResources.put("[/::25]", R.drawable.face25);
        emoticonResources.put("[/::26]", R.drawable.face26);
        emoticonResources.put("[/::27]", R.drawable.face27);
        emoticonResources.put("[/::28]", R.drawable.face28);
        emoticonResources.put("[/::29]", R.drawable.face29);
        emoticonResources.put("[/::30]", R.drawable.face30);
        emoticonResources.put("[/::31]", R.drawable.face31);
        emoticonResources.put("[/::32]", R.drawable.face32);
        emoticonResources.put("[/::33]", R.drawable.face33);
        emoticonResources.put("[/::34]", R.drawable.face34);
        emoticonResources.put("[/::35]", R.drawable.face35);
        emoticonResources.put("[/::36]", R.drawable.face36);
        emoticonResources.put("[/::37]", R.drawable.face37);
        emoticonResources.put("[/::38]", R.drawable.face38);
        emoticonResources.put("[/::39]", R.drawable.face39);
        emoticonResources.put("[/::40]", R.drawable.face40);
        emoticonResources.put("[/::41]", R.drawable.face41);
        emoticonResources.put("[/::42]", R.drawable.face42);
        emoticonResources.put("[/::43]", R.drawable.face43);
        // 44 is the last entry; a lookup of "[/::45]" or any other unknown code returns null,
        // which throws if it is unboxed to int.
        emoticonResources.put("[/::44]", R.drawable.face44);
    }
}
