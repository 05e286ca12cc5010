/*
 * Gson type token that records the generic type ArrayList<HashMap<String,Object>>, so a JSON array
 * of objects can be deserialized into it.
 */
package game.cm7dev.RabicoTest;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The anonymous-style subclass is what lets TypeToken read the full generic type at runtime; the
 * activity is only stored.
 */
class ArrayListHashMapTypeToken extends TypeToken<ArrayList<HashMap<String,Object>>>
{
    final PlayV2Activity activity;
    ArrayListHashMapTypeToken(PlayV2Activity activity)
    {
        this.activity = activity;
    }
};
