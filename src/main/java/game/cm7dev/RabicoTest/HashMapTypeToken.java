/*
 * Gson type token that records HashMap<String,Object>, so a JSON object deserializes into a map.
 */
package game.cm7dev.RabicoTest;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class HashMapTypeToken extends TypeToken<HashMap<String,Object>>
{
    final PlayV2Activity activity;
    HashMapTypeToken(PlayV2Activity activity)
    {
        this.activity = activity;
    }
};
