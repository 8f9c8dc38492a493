-- Tables of the stand-in backend (MariaDB). Every row gets the server's own time (to the millisecond) in `timestamp` when it is
-- written, so each device's incremental download (timestamp > its last sync) sees rows that other devices sent.
DROP TABLE IF EXISTS productstable, stocked_history, product_categories, sales_master, sales_items, shop_data, customers,
  userstable, users_access_hours, used_others, expenses, other_services, sale_units, sale_units_rules, store_preferences,
  creditorstable, repayments, plans_limits, version_info, sales_table;

CREATE TABLE productstable (id VARCHAR(32) PRIMARY KEY, shop_id INT, barcode VARCHAR(64), products VARCHAR(200),
  costprice DECIMAL(15,2) DEFAULT 0, sellingprice DECIMAL(15,2) DEFAULT 0, category_id VARCHAR(32), munit VARCHAR(50),
  manu_date DATE, exp_date DATE, allow_price_change TINYINT DEFAULT 0, description TEXT, low_stock DECIMAL(15,3) DEFAULT 0,
  sellby TINYINT DEFAULT 0, is_deleted TINYINT DEFAULT 0, timestamp DATETIME(3), sku VARCHAR(20) DEFAULT '');
CREATE TABLE stocked_history (id VARCHAR(32) PRIMARY KEY, shop_id INT, product_id VARCHAR(32), dateadded DATE, time TIME,
  quantity DECIMAL(15,3) DEFAULT 0, unit VARCHAR(50), is_deleted TINYINT DEFAULT 0, timestamp DATETIME(3),
  stocklevel DECIMAL(15,3) DEFAULT 0, costprice DECIMAL(15,2) DEFAULT 0, saleprice DECIMAL(15,2) DEFAULT 0);
CREATE TABLE product_categories (id VARCHAR(32) PRIMARY KEY, shop_id INT, category VARCHAR(100), is_deleted TINYINT DEFAULT 0,
  timestamp DATETIME(3));
CREATE TABLE sales_master (id VARCHAR(32) PRIMARY KEY, shop_id INT, cash DECIMAL(15,2) DEFAULT 0, credit_card DECIMAL(15,2) DEFAULT 0,
  debit_card DECIMAL(15,2) DEFAULT 0, _check DECIMAL(15,2) DEFAULT 0, voucher DECIMAL(15,2) DEFAULT 0, gift_card DECIMAL(15,2) DEFAULT 0,
  credit DECIMAL(15,2) DEFAULT 0, _date DATE, month VARCHAR(20), year VARCHAR(4), _time VARCHAR(12), cashier VARCHAR(32),
  sale_group VARCHAR(32), sc_key VARCHAR(32) DEFAULT '', discount VARCHAR(20) DEFAULT '0', total_before_discount DECIMAL(15,2) DEFAULT 0,
  total DECIMAL(15,2) DEFAULT 0, payment_method VARCHAR(100), customer_id VARCHAR(32) DEFAULT '0', comment TEXT,
  receipt_no VARCHAR(20), is_deleted TINYINT DEFAULT 0, timestamp DATETIME(3));
CREATE TABLE sales_items (id VARCHAR(32) PRIMARY KEY, shop_id INT, product_id VARCHAR(32), quantity DECIMAL(15,3) DEFAULT 0,
  unit VARCHAR(50), sale_group VARCHAR(32), discount VARCHAR(20) DEFAULT '', amount DECIMAL(15,2) DEFAULT 0, _date DATE,
  month VARCHAR(20), year VARCHAR(4), is_deleted TINYINT DEFAULT 0, timestamp DATETIME(3), base_quantity DECIMAL(15,3) DEFAULT 0,
  model VARCHAR(100) DEFAULT '', serial VARCHAR(100) DEFAULT '', imei VARCHAR(100) DEFAULT '');
CREATE TABLE shop_data (id INT PRIMARY KEY, shop_id VARCHAR(32), name VARCHAR(100), country VARCHAR(100), address VARCHAR(200),
  phone VARCHAR(50), shop_type VARCHAR(50), currency VARCHAR(10), function_type VARCHAR(50), receipt_type VARCHAR(50),
  last_login DATETIME, topsaler_plan_id INT, monthly_rate DECIMAL(15,2) DEFAULT 0, date_registered DATE, trial_ends DATE,
  license_expires_in DATE, head_office_id VARCHAR(32), admin_email VARCHAR(100), exp_notify_in INT DEFAULT 30,
  first_time VARCHAR(5) DEFAULT '0', is_deleted TINYINT DEFAULT 0, timestamp DATETIME(3), expirable VARCHAR(5) DEFAULT '1');
CREATE TABLE customers (id VARCHAR(32) PRIMARY KEY, shop_id INT, name VARCHAR(100), phone VARCHAR(50), gender VARCHAR(20),
  email VARCHAR(100), address VARCHAR(200), country VARCHAR(100), is_deleted TINYINT DEFAULT 0, timestamp DATETIME(3));
CREATE TABLE userstable (id VARCHAR(32) PRIMARY KEY, username VARCHAR(100) UNIQUE, password VARCHAR(100), prq VARCHAR(200),
  pra VARCHAR(200), user_type VARCHAR(30), stock_access VARCHAR(5) DEFAULT '0', head_office_id VARCHAR(32),
  profile_name VARCHAR(50), is_suspended VARCHAR(5) DEFAULT '0', last_login DATETIME, is_deleted TINYINT DEFAULT 0,
  timestamp DATETIME(3));
CREATE TABLE users_access_hours (head_office_id VARCHAR(32) PRIMARY KEY, start_hours TIME, end_hours TIME, timestamp DATETIME(3));
CREATE TABLE used_others (id VARCHAR(32) PRIMARY KEY, shop_id INT, product_id VARCHAR(32), quantity DECIMAL(15,3) DEFAULT 0,
  unit VARCHAR(50) DEFAULT '', date_time DATETIME, comment TEXT, cashier VARCHAR(32), is_deleted TINYINT DEFAULT 0,
  timestamp DATETIME(3), base_quantity DECIMAL(15,3) DEFAULT 0);
CREATE TABLE expenses (id VARCHAR(32) PRIMARY KEY, shop_id INT, expenses VARCHAR(200), amount DECIMAL(15,2) DEFAULT 0,
  time VARCHAR(12), _date DATE, month VARCHAR(20), year VARCHAR(4), cashier VARCHAR(32), is_deleted TINYINT DEFAULT 0,
  timestamp DATETIME(3));
CREATE TABLE other_services (id VARCHAR(32) PRIMARY KEY, shop_id INT, service VARCHAR(200), charge DECIMAL(15,2) DEFAULT 0,
  timestamp DATETIME(3), cashier VARCHAR(32), is_deleted TINYINT DEFAULT 0, month VARCHAR(20));
CREATE TABLE sale_units (id INT AUTO_INCREMENT PRIMARY KEY, shop_id INT, product_id VARCHAR(32), unit VARCHAR(50),
  quantity INT DEFAULT 1, price DECIMAL(15,2) DEFAULT 0, timestamp DATETIME(3));
CREATE TABLE sale_units_rules (id INT AUTO_INCREMENT PRIMARY KEY, shop_id INT, product_id VARCHAR(32), unit VARCHAR(50),
  min INT DEFAULT 0, max INT DEFAULT 0, price DECIMAL(15,2) DEFAULT 0, timestamp DATETIME(3));
CREATE TABLE store_preferences (id INT AUTO_INCREMENT PRIMARY KEY, shop_id INT, pref_key VARCHAR(50), pref_value VARCHAR(50),
  timestamp DATETIME(3), UNIQUE (shop_id, pref_key));
CREATE TABLE creditorstable (id VARCHAR(32) PRIMARY KEY, shop_id INT, name VARCHAR(100), phone VARCHAR(50), due_date DATE,
  sale_group VARCHAR(32), is_deleted TINYINT DEFAULT 0, timestamp DATETIME(3));
CREATE TABLE repayments (id VARCHAR(32) PRIMARY KEY, shop_id INT, debt_id VARCHAR(32), date DATE, amount DECIMAL(15,2) DEFAULT 0,
  user VARCHAR(32), is_deleted TINYINT DEFAULT 0, timestamp DATETIME(3));
CREATE TABLE plans_limits (id INT PRIMARY KEY, feature VARCHAR(100), lite VARCHAR(20), standard VARCHAR(20), premium VARCHAR(20),
  description TEXT, is_deleted TINYINT DEFAULT 0, timestamp DATETIME(3));
CREATE TABLE version_info (type VARCHAR(20) PRIMARY KEY, version_code INT, version_name VARCHAR(20), whats_new TEXT,
  update_link VARCHAR(300));

-- the server's clock stamps every insert and update
CREATE TRIGGER productstable_insert BEFORE INSERT ON productstable FOR EACH ROW SET NEW.timestamp = NOW(3);
CREATE TRIGGER productstable_update BEFORE UPDATE ON productstable FOR EACH ROW SET NEW.timestamp = NOW(3);
CREATE TRIGGER stocked_history_insert BEFORE INSERT ON stocked_history FOR EACH ROW SET NEW.timestamp = NOW(3);
CREATE TRIGGER stocked_history_update BEFORE UPDATE ON stocked_history FOR EACH ROW SET NEW.timestamp = NOW(3);
CREATE TRIGGER product_categories_insert BEFORE INSERT ON product_categories FOR EACH ROW SET NEW.timestamp = NOW(3);
CREATE TRIGGER product_categories_update BEFORE UPDATE ON product_categories FOR EACH ROW SET NEW.timestamp = NOW(3);
CREATE TRIGGER sales_master_insert BEFORE INSERT ON sales_master FOR EACH ROW SET NEW.timestamp = NOW(3);
CREATE TRIGGER sales_master_update BEFORE UPDATE ON sales_master FOR EACH ROW SET NEW.timestamp = NOW(3);
CREATE TRIGGER sales_items_insert BEFORE INSERT ON sales_items FOR EACH ROW SET NEW.timestamp = NOW(3);
CREATE TRIGGER sales_items_update BEFORE UPDATE ON sales_items FOR EACH ROW SET NEW.timestamp = NOW(3);
CREATE TRIGGER shop_data_insert BEFORE INSERT ON shop_data FOR EACH ROW SET NEW.timestamp = NOW(3);
CREATE TRIGGER shop_data_update BEFORE UPDATE ON shop_data FOR EACH ROW SET NEW.timestamp = NOW(3);
CREATE TRIGGER customers_insert BEFORE INSERT ON customers FOR EACH ROW SET NEW.timestamp = NOW(3);
CREATE TRIGGER customers_update BEFORE UPDATE ON customers FOR EACH ROW SET NEW.timestamp = NOW(3);
CREATE TRIGGER userstable_insert BEFORE INSERT ON userstable FOR EACH ROW SET NEW.timestamp = NOW(3);
CREATE TRIGGER userstable_update BEFORE UPDATE ON userstable FOR EACH ROW SET NEW.timestamp = NOW(3);
CREATE TRIGGER users_access_hours_insert BEFORE INSERT ON users_access_hours FOR EACH ROW SET NEW.timestamp = NOW(3);
CREATE TRIGGER users_access_hours_update BEFORE UPDATE ON users_access_hours FOR EACH ROW SET NEW.timestamp = NOW(3);
CREATE TRIGGER used_others_insert BEFORE INSERT ON used_others FOR EACH ROW SET NEW.timestamp = NOW(3);
CREATE TRIGGER used_others_update BEFORE UPDATE ON used_others FOR EACH ROW SET NEW.timestamp = NOW(3);
CREATE TRIGGER expenses_insert BEFORE INSERT ON expenses FOR EACH ROW SET NEW.timestamp = NOW(3);
CREATE TRIGGER expenses_update BEFORE UPDATE ON expenses FOR EACH ROW SET NEW.timestamp = NOW(3);
CREATE TRIGGER other_services_insert BEFORE INSERT ON other_services FOR EACH ROW SET NEW.timestamp = NOW(3);
CREATE TRIGGER other_services_update BEFORE UPDATE ON other_services FOR EACH ROW SET NEW.timestamp = NOW(3);
CREATE TRIGGER sale_units_insert BEFORE INSERT ON sale_units FOR EACH ROW SET NEW.timestamp = NOW(3);
CREATE TRIGGER sale_units_update BEFORE UPDATE ON sale_units FOR EACH ROW SET NEW.timestamp = NOW(3);
CREATE TRIGGER sale_units_rules_insert BEFORE INSERT ON sale_units_rules FOR EACH ROW SET NEW.timestamp = NOW(3);
CREATE TRIGGER sale_units_rules_update BEFORE UPDATE ON sale_units_rules FOR EACH ROW SET NEW.timestamp = NOW(3);
CREATE TRIGGER store_preferences_insert BEFORE INSERT ON store_preferences FOR EACH ROW SET NEW.timestamp = NOW(3);
CREATE TRIGGER store_preferences_update BEFORE UPDATE ON store_preferences FOR EACH ROW SET NEW.timestamp = NOW(3);
CREATE TRIGGER creditorstable_insert BEFORE INSERT ON creditorstable FOR EACH ROW SET NEW.timestamp = NOW(3);
CREATE TRIGGER creditorstable_update BEFORE UPDATE ON creditorstable FOR EACH ROW SET NEW.timestamp = NOW(3);
CREATE TRIGGER repayments_insert BEFORE INSERT ON repayments FOR EACH ROW SET NEW.timestamp = NOW(3);
CREATE TRIGGER repayments_update BEFORE UPDATE ON repayments FOR EACH ROW SET NEW.timestamp = NOW(3);
CREATE TRIGGER plans_limits_insert BEFORE INSERT ON plans_limits FOR EACH ROW SET NEW.timestamp = NOW(3);
CREATE TRIGGER plans_limits_update BEFORE UPDATE ON plans_limits FOR EACH ROW SET NEW.timestamp = NOW(3);

-- The legacy screens (HomeActivity and the screens it opens) insert some rows without an id and read the ids
-- back as numbers: those rows take the next number of one sequence. SalesActivity's JDBC tasks use sales_table
-- and creditorstable's per-product columns.
DROP SEQUENCE IF EXISTS legacy_ids;
CREATE SEQUENCE legacy_ids;
CREATE TRIGGER sales_master_legacy_id BEFORE INSERT ON sales_master FOR EACH ROW SET NEW.id = IF(IFNULL(NEW.id, '') = '', NEXTVAL(legacy_ids), NEW.id);
CREATE TRIGGER sales_items_legacy_id BEFORE INSERT ON sales_items FOR EACH ROW SET NEW.id = IF(IFNULL(NEW.id, '') = '', NEXTVAL(legacy_ids), NEW.id);
CREATE TRIGGER product_categories_legacy_id BEFORE INSERT ON product_categories FOR EACH ROW SET NEW.id = IF(IFNULL(NEW.id, '') = '', NEXTVAL(legacy_ids), NEW.id);
CREATE TRIGGER expenses_legacy_id BEFORE INSERT ON expenses FOR EACH ROW SET NEW.id = IF(IFNULL(NEW.id, '') = '', NEXTVAL(legacy_ids), NEW.id);
CREATE TRIGGER used_others_legacy_id BEFORE INSERT ON used_others FOR EACH ROW SET NEW.id = IF(IFNULL(NEW.id, '') = '', NEXTVAL(legacy_ids), NEW.id);
CREATE TRIGGER creditorstable_legacy_id BEFORE INSERT ON creditorstable FOR EACH ROW SET NEW.id = IF(IFNULL(NEW.id, '') = '', NEXTVAL(legacy_ids), NEW.id);
ALTER TABLE creditorstable ADD COLUMN (product_id VARCHAR(32), model VARCHAR(100), serial VARCHAR(100), imei VARCHAR(100),
  quantity DECIMAL(15,3) DEFAULT 0, amount DECIMAL(15,2) DEFAULT 0, paid DECIMAL(15,2) DEFAULT 0, _date DATE, _time VARCHAR(12),
  _month VARCHAR(20), year VARCHAR(4), cashier VARCHAR(50), sc_key VARCHAR(32));
CREATE TABLE sales_table (id INT AUTO_INCREMENT PRIMARY KEY, shop_id INT, quantity DECIMAL(15,3) DEFAULT 0,
  amount_cash DECIMAL(15,2) DEFAULT 0, amount_credit DECIMAL(15,2) DEFAULT 0, amount_pos DECIMAL(15,2) DEFAULT 0,
  sc_key VARCHAR(32) DEFAULT '');
