package com.zalbevia.student.activity;

import com.google.gson.reflect.TypeToken;
import com.zalbevia.student.response.vo.Medal;

import java.util.List;

/**
 * A TypeToken subclass keeps List<Medal> as a generic type that Gson can read at runtime.
 */
class GetMedalListTypeToken extends TypeToken<List<Medal>> {
    final GetMedalListActivity activity;

    GetMedalListTypeToken(GetMedalListActivity activity) {
        this.activity = activity;
    }
}
