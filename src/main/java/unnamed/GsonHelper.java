/*
 * Shares two Gson instances: gson writes compact JSON, which ApiService uses for request bodies,
 * and prettyGson writes indented JSON. Gson instances are thread-safe, so one of each is enough.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonHelper {

    public static final GsonHelper instance = new GsonHelper();

    public final Gson gson = new Gson();
    public final Gson prettyGson = new GsonBuilder().setPrettyPrinting().create();

    public static GsonHelper getInstance() {
        return instance;
    }

    public Gson getGson() { return gson; }

    public Gson getPrettyGson() { return prettyGson; }
}
