/*
 * Stand-in for the app's backend (the remote database endpoint at Global.SERVER_URL), see README.
 * A form-POST endpoint on this machine that runs the app's SQL against MariaDB with the posted `data` values bound to
 * its placeholders, and serves the sync's download and upload types from and into the same tables.
 * Run: java -cp <mysql-connector-j and jackson-databind jars> stubs/server/BackendStub.java [port] [jdbc-url]
 */
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Serves each form-POST request on its own new JDBC connection: handle reads the url-encoded body
 * through form, answer picks the work by the type field, and the reply text always goes back with
 * status 200. The generic types run the posted sql with the values of the data object bound in key
 * order. Download types select the rows of one table that are newer than the posted timestamp,
 * limited to a shop or a head office. Upload types insert the posted rows whose id the table
 * lacks. The only shared state is the JDBC url that main sets once, plus the two lookup maps.
 */
public class BackendStub {
    private static final ObjectMapper JSON = new ObjectMapper();
    private static String jdbcUrl;

    /** Download type: table, the rows' owner (shop, head office or none) and the columns in the client's order. */
    private record Download(String table, String owner, String columns) {}

    private static final Map<String, Download> DOWNLOADS = Map.ofEntries(
            Map.entry("products", new Download("productstable", "shop", "id, shop_id, barcode, products, costprice, sellingprice, category_id, munit, manu_date, exp_date, allow_price_change, description, low_stock, sellby, is_deleted, timestamp, sku")),
            Map.entry("stockhistory", new Download("stocked_history", "shop", "id, shop_id, product_id, dateadded, time, quantity, unit, is_deleted, timestamp, stocklevel, costprice, saleprice")),
            Map.entry("categories", new Download("product_categories", "shop", "id, shop_id, category, is_deleted, timestamp")),
            Map.entry("sales", new Download("sales_master", "shop", "id, shop_id, cash, credit_card, debit_card, _check, voucher, gift_card, credit, _date, month, year, _time, cashier, sale_group, sc_key, discount, total_before_discount, total, payment_method, customer_id, comment, receipt_no, is_deleted, timestamp")),
            Map.entry("saleitems", new Download("sales_items", "shop", "id, shop_id, product_id, quantity, unit, sale_group, amount, _date, month, year, is_deleted, timestamp, base_quantity, model, serial, imei")),
            Map.entry("shopdata", new Download("shop_data", "head_office", "id, shop_id, name, country, address, phone, shop_type, currency, function_type, receipt_type, last_login, topsaler_plan_id, monthly_rate, date_registered, trial_ends, license_expires_in, head_office_id, admin_email, exp_notify_in, first_time, is_deleted, timestamp, expirable")),
            Map.entry("customers", new Download("customers", "shop", "id, shop_id, name, phone, gender, email, address, country, is_deleted, timestamp")),
            Map.entry("user", new Download("userstable", "head_office", "id, username, password, prq, pra, user_type, stock_access, head_office_id, profile_name, is_suspended, last_login, is_deleted, timestamp")),
            Map.entry("accesshours", new Download("users_access_hours", "head_office", "head_office_id, start_hours, end_hours, timestamp")),
            Map.entry("udo", new Download("used_others", "shop", "id, shop_id, product_id, quantity, unit, date_time, comment, cashier, is_deleted, timestamp, base_quantity")),
            Map.entry("expenses", new Download("expenses", "shop", "id, shop_id, expenses, amount, time, _date, month, year, cashier, is_deleted, timestamp")),
            Map.entry("otherservices", new Download("other_services", "shop", "id, shop_id, service, charge, timestamp, cashier, is_deleted, month")),
            Map.entry("saleunits", new Download("sale_units", "shop", "id, shop_id, product_id, unit, quantity, price, timestamp")),
            Map.entry("saleunitsrules", new Download("sale_units_rules", "shop", "id, shop_id, product_id, unit, min, max, price, timestamp")),
            Map.entry("preferences", new Download("store_preferences", "shop", "id, shop_id, pref_key, pref_value, timestamp")),
            Map.entry("debtors", new Download("creditorstable", "shop", "id, shop_id, name, phone, due_date, sale_group, is_deleted, timestamp")),
            Map.entry("plans_limits", new Download("plans_limits", "none", "id, feature, lite, standard, premium, description, is_deleted, timestamp")),
            Map.entry("repayments", new Download("repayments", "shop", "id, shop_id, debt_id, date, amount, user, is_deleted, timestamp")));

    private static final Map<String, String> UPLOADS = Map.of(
            "uploadSales", "sales_master", "uploadSalesItems", "sales_items", "uploadCustomers", "customers",
            "uploadOtherServices", "other_services", "uploadUDO", "used_others", "uploadDebts", "creditorstable",
            "uploadRepayments", "repayments");

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : "8089");
        jdbcUrl = args.length > 1 ? args[1] : "jdbc:mysql://127.0.0.1:3306/topsaler?user=topsaler&password=topsaler";
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", BackendStub::handle);
        server.start();
        System.out.println("backend stand-in on http://127.0.0.1:" + port + "/db-query");
    }

    /** Every answer is a 200; a failure's text is the body, which the app shows as its error. */
    private static void handle(HttpExchange exchange) throws IOException {
        String reply;
        try (Connection connection = DriverManager.getConnection(jdbcUrl)) {
            try (Statement statement = connection.createStatement()) {
                // Clears the SQL mode for this session before any statement of the request runs,
                // so the server's strict-mode checks don't apply to the app's statements.
                statement.execute("SET SESSION sql_mode = ''");
            }
            reply = answer(connection, form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            reply = String.valueOf(e.getMessage());
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static String answer(Connection connection, Map<String, String> form) throws Exception {
        String type = form.getOrDefault("type", "");
        String sql = form.get("sql");
        switch (type) {
            case "gridDataSource":
                return JSON.writeValueAsString(query(connection, sql, bindValues(form.get("data")), false));
            case "insert":
            case "deleteRecord":
                execute(connection, sql, bindValues(form.get("data")));
                return "true";
            case "bulk_insert":
                execute(connection, sql, List.of());
                return "\"success\"";
            default:
                if (DOWNLOADS.containsKey(type)) return download(connection, type, form);
                if (UPLOADS.containsKey(type)) return upload(connection, type, form.get("data"));
                return "Unknown request type: " + type;
        }
    }

    /** The `data` object's values in its key order, for the statement's placeholders in order. */
    private static List<Object> bindValues(String data) throws IOException {
        if (data == null || data.isEmpty()) return List.of();
        return new ArrayList<>(JSON.readValue(data, new TypeReference<LinkedHashMap<String, Object>>() {}).values());
    }

    private static PreparedStatement prepare(Connection connection, String sql, List<?> values) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        for (int i = 0; i < values.size(); i++) statement.setObject(i + 1, values.get(i));
        return statement;
    }

    private static void execute(Connection connection, String sql, List<?> values) throws SQLException {
        try (PreparedStatement statement = prepare(connection, sql, values)) {
            statement.execute();
        }
    }

    /** Rows keyed by column label, values as text; SQL NULL is JSON null, or "" where the sync wants text. */
    private static List<Map<String, String>> query(Connection connection, String sql, List<?> values, boolean nullAsEmpty)
            throws SQLException {
        List<Map<String, String>> rows = new ArrayList<>();
        try (PreparedStatement statement = prepare(connection, sql, values); ResultSet rs = statement.executeQuery()) {
            ResultSetMetaData meta = rs.getMetaData();
            while (rs.next()) {
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    String value = rs.getString(i);
                    row.put(meta.getColumnLabel(i), value == null && nullAsEmpty ? "" : value);
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * Rows of the shop, head office or all, changed after the client's last sync; soft-deleted ones too. Newest
     * first: the client keeps the first of the rows that share a second as its next sync point.
     */
    private static String download(Connection connection, String type, Map<String, String> form) throws Exception {
        Download d = DOWNLOADS.get(type);
        String since = form.getOrDefault("timestamp", "0");
        // Any timestamp not in the form "yyyy-MM-dd HH:mm:ss", with an optional fraction, is
        // replaced by a date in the year 1000; the default "0" is one such value. The download
        // then covers every row of the owner newer than that date.
        if (!since.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}(\\.\\d+)?")) since = "1000-01-01 00:00:00";
        List<Object> values = new ArrayList<>();
        String where = "timestamp > ?";
        if (d.owner().equals("shop")) {
            where = "shop_id = ? AND " + where;
            values.add(form.get("shopid"));
        } else if (d.owner().equals("head_office")) {
            where = "head_office_id = ? AND " + where;
            values.add(form.get("headOfficeId"));
        }
        values.add(since);
        List<Map<String, String>> rows = query(connection,
                "SELECT " + d.columns() + " FROM " + d.table() + " WHERE " + where + " ORDER BY timestamp DESC", values, true);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("count", rows.size());
        reply.put(type, rows);
        return JSON.writeValueAsString(reply);
    }

    /** Inserts the rows whose id the server lacks; the others are reported as duplicates. */
    private static String upload(Connection connection, String type, String data) throws Exception {
        String table = UPLOADS.get(type);
        Set<String> columns = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        try (ResultSet rs = connection.getMetaData().getColumns(connection.getCatalog(), null, table, null)) {
            while (rs.next()) columns.add(rs.getString("COLUMN_NAME"));
        }
        List<String> accepted = new ArrayList<>(), duplicates = new ArrayList<>();
        StringBuilder errors = new StringBuilder();
        List<Map<String, String>> rows = JSON.readValue(data, new TypeReference<List<Map<String, String>>>() {});
        for (Map<String, String> row : rows) {
            String id = row.get("id");
            // An id that already exists only adds the row to duplicateIDs; the stored row is left
            // unchanged.
            if (!query(connection, "SELECT id FROM " + table + " WHERE id = ?", List.of(id), false).isEmpty()) {
                duplicates.add(id);
                continue;
            }
            List<String> names = new ArrayList<>();
            List<Object> values = new ArrayList<>();
            for (Map.Entry<String, String> field : row.entrySet()) {
                // Column names match case-insensitively through the TreeSet, and posted keys that
                // aren't columns are dropped; the text "null" is bound as SQL NULL.
                if (!columns.contains(field.getKey())) continue;
                names.add("`" + field.getKey() + "`");
                values.add("null".equals(field.getValue()) ? null : field.getValue());
            }
            try {
                execute(connection, "INSERT INTO " + table + " (" + String.join(", ", names) + ") VALUES ("
                        + String.join(", ", java.util.Collections.nCopies(names.size(), "?")) + ")", values);
                accepted.add(id);
            } catch (SQLException e) {
                errors.append(id).append(": ").append(e.getMessage()).append("<br>");
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("count", accepted.size());
        reply.put(type, accepted);
        reply.put("duplicateIDs", duplicates);
        reply.put("error", errors.toString());
        return JSON.writeValueAsString(reply);
    }
}
