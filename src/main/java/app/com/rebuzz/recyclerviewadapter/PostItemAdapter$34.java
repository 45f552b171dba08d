/*
 * Gson type token that carries the full generic type List<Flag>, so a JSON array can be parsed
 * into Flag objects.
 */
package app.com.rebuzz.recyclerviewadapter;

import app.com.rebuzz.model.Flag;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class PostItemAdapter$34 extends TypeToken<List<Flag>> {
    PostItemAdapter$34(PostItemAdapter this$0) {
    }
}
