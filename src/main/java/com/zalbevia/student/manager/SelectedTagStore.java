/*
 * Saves and loads a list of selected tag ids per tag type through PrefsUtils, under one
 * preferences name, with keys made of TAG_SELECTED_ plus the type.
 */
package com.zalbevia.student.manager;

import android.content.Context;

import com.zalbevia.util.PrefsUtils;

import java.util.ArrayList;

public class SelectedTagStore {

    private static SelectedTagStore instance;

    /**
     * Replaced by every getInstance call, so the store uses the Context passed most recently.
     */
    private Context context;

    private SelectedTagStore(Context context) {
        this.context = context;
    }

    public static SelectedTagStore getInstance(Context context) {
        if (instance == null) {
            synchronized (SelectedTagStore.class) {
                if (instance == null) {
                    instance = new SelectedTagStore(context);
                }
            }
        }
        instance.context = context;
        return instance;
    }

    public void saveSelectedTags(int type, ArrayList<Integer> tagIds) {
        String key = "TAG_SELECTED_" + type;
        PrefsUtils.putList(context, "com_tiantian_student", key, tagIds);
    }

    public ArrayList<Integer> loadSelectedTags(int type) {
        String key = "TAG_SELECTED_" + type;
        // Reads the list stored under the type's key, for example TAG_SELECTED_2 for type 2, typed
        // by SelectedTagsTypeToken; a missing value gives a new empty list rather than null.
        ArrayList<Integer> ids = (ArrayList<Integer>) PrefsUtils.getObjectOfType(context, "com_tiantian_student", key, new SelectedTagsTypeToken(this).getType());
        if (ids == null) {
            return new ArrayList<Integer>();
        }
        return ids;
    }
}
