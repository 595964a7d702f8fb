/*
 * STAND-IN (part of the backend stand-in, see Backend.java): the in-memory store, seeded from
 * backend/seed.json. Tables are lists of rows (maps); ids are numbers, as the real server sends.
 */
package backend;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Store {

    private final Map<String, List<Map<String, Object>>> tables;
    /** UI texts by language id, e.g. "1.0" -> {key -> text}. */
    public final Map<String, Map<String, String>> texts;
    /** The last OTP sent to each mobile number: what a person would read in the SMS. */
    public final Map<String, String> otps = new HashMap<>();
    private final Random random = new Random();

    static class Seed {
        Map<String, List<Map<String, Object>>> tables;
        Map<String, Map<String, String>> texts;
    }

    private Store(Seed seed) {
        this.tables = seed.tables;
        this.texts = seed.texts;
    }

    public static Store fromSeed() throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("/backend/seed.json")) {
            Seed seed = Backend.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), new TypeToken<Seed>() {}.getType());
            return new Store(seed);
        }
    }

    public List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    // find, first and insert hold the store's lock, which the backend holds while a call runs: a test's reads
    // see the store between calls, never halfway through one
    public synchronized List<Map<String, Object>> find(String table, Predicate<Map<String, Object>> where) {
        return table(table).stream().filter(where).collect(Collectors.toList());
    }

    public synchronized Map<String, Object> first(String table, Predicate<Map<String, Object>> where) {
        return table(table).stream().filter(where).findFirst().orElse(null);
    }

    /** Adds a row, giving it the next number in its id column. */
    public synchronized Map<String, Object> insert(String table, String idColumn, Map<String, Object> row) {
        double next = 1;
        for (Map<String, Object> r : table(table)) {
            if (r.get(idColumn) instanceof Number) next = Math.max(next, ((Number) r.get(idColumn)).doubleValue() + 1);
        }
        row.put(idColumn, next);
        table(table).add(row);
        return row;
    }

    /** Makes a new 4-digit OTP for the number and keeps it. */
    public String newOtp(String mobile) {
        String otp = String.valueOf(1000 + random.nextInt(9000));
        otps.put(mobile, otp);
        return otp;
    }

    /** True when a number's id column equals the given text ("12", "12.0" or 12.0 all match 12). */
    public static boolean same(Object value, String text) {
        if (value == null || text == null) return false;
        if (value instanceof Number) {
            try {
                return ((Number) value).doubleValue() == Double.parseDouble(text);
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return value.toString().equals(text);
    }
}
