/*
 * Part of the backend replacement (see Backend.java): the in-memory store. Tables of JSON rows, each with an
 * int "id", seeded from data.json; SMS codes by phone.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Store {
    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    /** The SMS gateway is not rebuilt: the code sent to each phone is kept here (and printed). */
    public final Map<String, String> smsCodes = new HashMap<>();

    public Store() {
        try (InputStream in = Store.class.getResourceAsStream("/backend/data.json")) {
            JSONObject seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (String table : seed.keySet()) {
                JSONArray rows = seed.getJSONArray(table);
                for (int i = 0; i < rows.size(); i++) {
                    add(table, rows.getJSONObject(i));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public List<JSONObject> all(String table) {
        return tables.computeIfAbsent(table, t -> new ArrayList<>());
    }

    /** Adds a row, giving it the next id of its table when it has none. */
    public JSONObject add(String table, JSONObject row) {
        List<JSONObject> rows = all(table);
        if (row.get("id") == null) {
            int max = 0;
            for (JSONObject r : rows) {
                max = Math.max(max, r.getIntValue("id"));
            }
            row.put("id", max + 1);
        }
        rows.add(row);
        return row;
    }

    /** Rows whose field, as text, equals the value as text. */
    public List<JSONObject> where(String table, String field, Object value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : all(table)) {
            if (r.get(field) != null && Objects.equals(r.getString(field), String.valueOf(value))) {
                out.add(r);
            }
        }
        return out;
    }

    public JSONObject find(String table, String field, Object value) {
        List<JSONObject> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public void remove(String table, JSONObject row) {
        all(table).remove(row);
    }
}
