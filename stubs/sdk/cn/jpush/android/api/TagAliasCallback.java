/*
 * Stand-in for JPush's cn.jpush.android.api.TagAliasCallback (push service, not rebuilt here; plain
 * stand-in): hears the result of setting an alias.
 */
package cn.jpush.android.api;

import java.util.Set;

/** Told how setting an alias went: code 0 is success. */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
