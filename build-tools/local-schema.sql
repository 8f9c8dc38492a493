-- Tables of the app's local database (src/main/assets/TopSaler.db, copied by DataBaseHelper on first start).
-- Remake it with: python3 build-tools/make-local-db.py
-- user_version 10 is one below DataBaseHelper's version 11, so its onUpgrade runs once and creates plans_limits.
-- store_preferences (SplashScreen) and sync_metadata (MainActivity) are created by the app itself.
-- is_sync: rows that the sync brings down (Downloader names no is_sync) came from the server, so they are synced (1)
-- wherever the app's own inserts set is_sync = 0 themselves; customers and creditorstable rows are inserted by the app
-- without it, so there the default is 0 and rows that came down go up once more, as duplicates.
CREATE TABLE productstable (id TEXT, shop_id INTEGER, barcode TEXT, products TEXT, costprice REAL, sellingprice REAL,
  category_id TEXT, munit TEXT, manu_date TEXT, exp_date TEXT, allow_price_change INTEGER, description TEXT, low_stock REAL,
  sellby INTEGER, is_deleted INTEGER DEFAULT 0, timestamp TEXT, sku TEXT, PRIMARY KEY(id) ON CONFLICT REPLACE);
CREATE TABLE stocked_history (id TEXT, shop_id INTEGER, product_id TEXT, dateadded TEXT, time TEXT, quantity REAL, unit TEXT,
  is_deleted INTEGER DEFAULT 0, timestamp TEXT, stocklevel REAL, costprice REAL, saleprice REAL, PRIMARY KEY(id) ON CONFLICT REPLACE);
CREATE TABLE product_categories (id TEXT, shop_id INTEGER, category TEXT, is_deleted INTEGER DEFAULT 0, timestamp TEXT,
  PRIMARY KEY(id) ON CONFLICT REPLACE);
CREATE TABLE sales_master (id TEXT, shop_id INTEGER, cash REAL, credit_card REAL, debit_card REAL, _check REAL, voucher REAL,
  gift_card REAL, credit REAL, _date TEXT, month TEXT, year TEXT, _time TEXT, cashier TEXT, sale_group TEXT, sc_key TEXT,
  discount TEXT, total_before_discount REAL, total REAL, payment_method TEXT, customer_id TEXT, comment TEXT, receipt_no TEXT,
  is_deleted INTEGER DEFAULT 0, timestamp TEXT, is_sync INTEGER DEFAULT 1, PRIMARY KEY(id) ON CONFLICT REPLACE);
CREATE TABLE sales_items (id TEXT, shop_id INTEGER, product_id TEXT, quantity REAL, unit TEXT, sale_group TEXT, discount TEXT,
  amount REAL, _date TEXT, month TEXT, year TEXT, is_deleted INTEGER DEFAULT 0, timestamp TEXT, base_quantity REAL, model TEXT,
  serial TEXT, imei TEXT, is_sync INTEGER DEFAULT 1, PRIMARY KEY(id) ON CONFLICT REPLACE);
CREATE TABLE shop_data (id INTEGER, shop_id TEXT, name TEXT, country TEXT, address TEXT, phone TEXT, shop_type TEXT,
  currency TEXT, function_type TEXT, receipt_type TEXT, last_login TEXT, topsaler_plan_id INTEGER, monthly_rate REAL,
  date_registered TEXT, trial_ends TEXT, license_expires_in TEXT, head_office_id TEXT, admin_email TEXT, exp_notify_in INTEGER,
  first_time TEXT, is_deleted INTEGER DEFAULT 0, timestamp TEXT, expirable TEXT, PRIMARY KEY(id) ON CONFLICT REPLACE);
CREATE TABLE customers (id TEXT, shop_id INTEGER, name TEXT, phone TEXT, gender TEXT, email TEXT, address TEXT, country TEXT,
  is_deleted INTEGER DEFAULT 0, timestamp TEXT, is_sync INTEGER DEFAULT 0, PRIMARY KEY(id) ON CONFLICT REPLACE);
CREATE TABLE userstable (id TEXT, username TEXT, password TEXT, prq TEXT, pra TEXT, user_type TEXT, stock_access TEXT,
  head_office_id TEXT, profile_name TEXT, is_suspended TEXT, last_login TEXT, is_deleted INTEGER DEFAULT 0, timestamp TEXT,
  PRIMARY KEY(id) ON CONFLICT REPLACE);
CREATE TABLE users_access_hours (head_office_id TEXT, start_hours TEXT, end_hours TEXT, timestamp TEXT,
  PRIMARY KEY(head_office_id) ON CONFLICT REPLACE);
CREATE TABLE used_others (id TEXT, shop_id INTEGER, product_id TEXT, quantity REAL, unit TEXT, date_time TEXT, comment TEXT,
  cashier TEXT, is_deleted INTEGER DEFAULT 0, timestamp TEXT, base_quantity REAL, is_sync INTEGER DEFAULT 1,
  PRIMARY KEY(id) ON CONFLICT REPLACE);
CREATE TABLE expenses (id TEXT, shop_id INTEGER, expenses TEXT, amount REAL, time TEXT, _date TEXT, month TEXT, year TEXT,
  cashier TEXT, is_deleted INTEGER DEFAULT 0, timestamp TEXT, PRIMARY KEY(id) ON CONFLICT REPLACE);
CREATE TABLE other_services (id TEXT, shop_id INTEGER, service TEXT, charge REAL, timestamp TEXT, cashier TEXT,
  is_deleted INTEGER DEFAULT 0, month TEXT, is_sync INTEGER DEFAULT 1, PRIMARY KEY(id) ON CONFLICT REPLACE);
CREATE TABLE sale_units (id INTEGER, shop_id INTEGER, product_id TEXT, unit TEXT, quantity INTEGER, price REAL, timestamp TEXT,
  PRIMARY KEY(id) ON CONFLICT REPLACE);
CREATE TABLE sale_units_rules (id INTEGER, shop_id INTEGER, product_id TEXT, unit TEXT, min INTEGER, max INTEGER, price REAL,
  timestamp TEXT, PRIMARY KEY(id) ON CONFLICT REPLACE);
CREATE TABLE creditorstable (id TEXT, shop_id INTEGER, name TEXT, phone TEXT, due_date TEXT, sale_group TEXT,
  is_deleted INTEGER DEFAULT 0, timestamp TEXT, is_sync INTEGER DEFAULT 0, PRIMARY KEY(id) ON CONFLICT REPLACE);
CREATE TABLE repayments (id TEXT, shop_id INTEGER, debt_id TEXT, date TEXT, amount REAL, user TEXT, is_deleted INTEGER DEFAULT 0,
  timestamp TEXT, is_sync INTEGER DEFAULT 1, PRIMARY KEY(id) ON CONFLICT REPLACE);
PRAGMA user_version = 10;
