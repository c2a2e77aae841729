package com.ralvozo.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The stub server's data: named tables of rows (JSON objects), in memory. The data file is one JSON
 * object whose every array member is a table: {"users": [{...}, ...], "versions": [...]} (other
 * members, such as "_about", are notes). A row's fields
 * are named as the app's entities name them, so a row can be sent as it is. Tables that requests
 * create (such as "guids") start empty.
 */
public final class Store {

    private final Path file;
    private final Map<String, List<JsonObject>> tables = new HashMap<>();

    Store(Path file) throws IOException {
        this.file = file;
        load();
    }

    /** (Re)reads the data file, dropping every change made since. */
    public synchronized void load() throws IOException {
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
        tables.clear();
        for (Map.Entry<String, JsonElement> table : root.entrySet()) {
            if (!table.getValue().isJsonArray()) {
                continue;
            }
            List<JsonObject> rows = rows(table.getKey());
            for (JsonElement row : table.getValue().getAsJsonArray()) {
                rows.add(row.getAsJsonObject());
            }
        }
    }

    /** The table's rows, in file order; the list itself, so adding to it adds a row. */
    public synchronized List<JsonObject> rows(String table) {
        return tables.computeIfAbsent(table, t -> new ArrayList<>());
    }

    /** The first row of the table that matches, or null. */
    public synchronized JsonObject first(String table, Predicate<JsonObject> match) {
        for (JsonObject row : rows(table)) {
            if (match.test(row)) {
                return row;
            }
        }
        return null;
    }

    /** The field as text, or null when the row lacks it. */
    public static String text(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
