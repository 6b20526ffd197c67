// Stands in for the maker's content server (/bcpage/blocks): each page's blocks, kept in pages.json beside this file and keyed by page id.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

final class Pages {
    private Pages() {
    }

    /** A content file of stubs/standin, its "{base}" marks made the server's address. */
    static JsonObject content(String file, String base) {
        Path path = Paths.get(System.getProperty("basedir", "."), "stubs", "standin", file);
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(path), StandardCharsets.UTF_8).replace("{base}", base)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The blocks of the asked page (none for a page the store does not hold), each flagged with the asked data type. */
    static JsonArray blocks(Map<String, String> q, String base) {
        JsonElement stored = content("pages.json", base).get(q.getOrDefault("page_id", ""));
        JsonArray blocks = stored == null ? new JsonArray() : stored.getAsJsonArray();
        for (JsonElement block : blocks) {
            if (q.containsKey("data_type")) ((JsonObject) block).addProperty("flag", q.get("data_type"));
        }
        return blocks;
    }
}
