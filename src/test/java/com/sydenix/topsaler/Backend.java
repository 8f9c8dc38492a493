/*
 * Gives tests direct JDBC access to the server's MySQL database: reset() rebuilds it from the
 * schema and seed scripts, and rows() and execute() run parameterised SQL for extra setup and for
 * checking what the app wrote. Each call opens a connection from the topsaler.stub_jdbc property
 * and closes it.
 */
package com.sydenix.topsaler;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/** Test helper for the backend stand-in (stubs/server): resets its database to schema and seed, and reads it. */
public final class Backend {
    public static final String ADMIN_EMAIL = "admin@cornershop.test";
    public static final String ADMIN_PASSWORD = "Admin#2024";

    private Backend() {
    }

    /** The driver itself, not DriverManager, which hides a driver that another Robolectric sandbox registered. */
    private static Connection connect() throws Exception {
        return new com.mysql.cj.jdbc.Driver().connect(System.getProperty("topsaler.stub_jdbc"), new Properties());
    }

    public static void reset() {
        // Restarts the Rx task count with every reset, before the test schedules any server call.
        App.countTasks();
        try (Connection c = connect()) {
            for (String file : new String[]{"stubs/server/schema.sql", "stubs/server/seed.sql"}) {
                // A statement ends at a semicolon followed by a line break, so semicolons inside a
                // line stay in their statement.
                for (String sql : Files.readString(Paths.get(file)).split(";\\s*\\n")) {
                    // Skips chunks with only whole-line -- comments or whitespace; the rest run
                    // with their comments intact.
                    if (!sql.replaceAll("(?m)^--.*$", "").isBlank()) c.createStatement().execute(sql);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in database (run stubs/server/start)", e);
        }
    }

    public static List<Map<String, String>> rows(String sql, Object... args) {
        try (Connection c = connect(); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
            List<Map<String, String>> rows = new ArrayList<>();
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Map<String, String> row = new LinkedHashMap<>();
                    for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                        // Keyed by column label, so aliases show; LinkedHashMap keeps select
                        // order, so toString() gives stable text for tests to compare, and SQL
                        // NULL stays null.
                        row.put(rs.getMetaData().getColumnLabel(i), rs.getString(i));
                    }
                    rows.add(row);
                }
            }
            return rows;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void execute(String sql, Object... args) {
        try (Connection c = connect(); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
            ps.execute();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
