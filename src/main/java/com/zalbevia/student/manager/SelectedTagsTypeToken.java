/*
 * Carries the generic type ArrayList<Integer> so Gson can read the stored tag list with its
 * element type.
 */
package com.zalbevia.student.manager;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class SelectedTagsTypeToken extends TypeToken<ArrayList<Integer>> {
    final SelectedTagStore owner;

    SelectedTagsTypeToken(SelectedTagStore owner) {
        this.owner = owner;
    }
}
