/*
 * Holds string keys and int codes shared between screens for putting values into and reading them
 * from intents or bundles.
 */
package com.quavidex.desheng.main.constant;

public class BundleConstant {

    /**
     * Both codes are 1; one is meant as a request code and the other as a result code.
     */
    public static final int REQUEST_ADD_RESULT = 1;
    public static final int RESULT_ADD_SUCCESS = 1;

    public static final String SONG_ID = "song_id";
    public static final String TITLE = "title";
    public static final String URL = "url";

    public static final String KEY_FUNCTION_VALUE = "key_function_value";
    public static final String KEY_ACTION_VALUE = "key_action_value";
    public static final String KEY_INDEX_VALUE = "key_index_value";
    public static final String MAC_KEY = "mac";
    public static final String PID_FILTER = "filter_pid";
}
