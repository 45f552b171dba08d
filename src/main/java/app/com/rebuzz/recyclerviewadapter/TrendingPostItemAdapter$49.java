/*
 * Gson TypeToken subclass that carries the generic type List<Flag>, so a JSON array can be parsed
 * into Flag objects.
 */
package app.com.rebuzz.recyclerviewadapter;

import app.com.rebuzz.model.Flag;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class TrendingPostItemAdapter$49 extends TypeToken<List<Flag>> {
    TrendingPostItemAdapter$49(TrendingPostItemAdapter this$0) {
    }
}
