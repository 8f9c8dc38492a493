-- What the backend's sign-up (not rebuilt) would have made: one head office with one shop on its trial (plan 1,
-- trial_ends = license_expires_in, three weeks from seeding) and its Admin user; plus the rows that no screen writes.
INSERT INTO shop_data (id, shop_id, name, country, address, phone, shop_type, currency, function_type, receipt_type, last_login,
  topsaler_plan_id, monthly_rate, date_registered, trial_ends, license_expires_in, head_office_id, admin_email, exp_notify_in,
  first_time, expirable)
VALUES (1, 'TS-0001', 'Corner Shop', 'Ghana', '12 Market Street, Accra', '+233 20 000 0001', 'Retail', 'GH₵', 'Retail',
  'Thermal', NOW(), 1, 0, CURDATE(), DATE_ADD(CURDATE(), INTERVAL 21 DAY), DATE_ADD(CURDATE(), INTERVAL 21 DAY), 'HO-0001',
  'admin@cornershop.test', 30, '0', '1');

INSERT INTO userstable (id, username, password, prq, pra, user_type, stock_access, head_office_id, profile_name, is_suspended,
  last_login)
VALUES ('U0000ADMIN', 'admin@cornershop.test', 'Admin#2024', 'What''s your favourite food?', 'Jollof', 'Admin', '1',
  'HO-0001', 'Ama Mensah', '0', NOW());

INSERT INTO plans_limits (id, feature, lite, standard, premium, description) VALUES
  (1, 'Inventory items', '100', '1000', 'Unlimited', 'Products in the inventory'),
  (2, 'Total sales', '1000', '10000', 'Unlimited', 'Sold items recorded'),
  (3, 'Users', '2', '10', 'Unlimited', 'Users besides the Admin');

INSERT INTO version_info (type, version_code, version_name, whats_new, update_link)
VALUES ('Android', 36, '2.3.6', 'Current release', 'http://127.0.0.1/TopSaler.apk');

INSERT INTO store_preferences (shop_id, pref_key, pref_value) VALUES (1, 'expirable', '1'), (1, 'exp_notify_in', '30');

INSERT INTO other_services (id, shop_id, service, charge, cashier, month)
VALUES ('SRV0000001', 1, 'Phone charging', 50, 'U0000ADMIN', DATE_FORMAT(CURDATE(), '%b %Y'));

-- One product that sells in several units, as no screen writes sale_units or their rules: eggs, stocked by the piece,
-- sold by the crate of 30 or by the piece, each cheaper in bulk.
INSERT INTO product_categories (id, shop_id, category) VALUES ('900', 1, 'POULTRY');
INSERT INTO productstable (id, shop_id, barcode, products, costprice, sellingprice, category_id, munit, manu_date, exp_date,
  allow_price_change, description, low_stock, sellby, sku)
VALUES ('901', 1, '6009001', 'Eggs', 1.5, 2.5, '900', 'Piece', '0000-00-00', '0000-00-00', 0, 'Fresh eggs', 30, 1, 'EGG-PC');
INSERT INTO stocked_history (id, shop_id, product_id, dateadded, time, quantity, unit, stocklevel, costprice, saleprice)
VALUES ('902', 1, '901', CURDATE(), CURTIME(), 300, 'Piece', 300, 1.5, 2.5);
INSERT INTO sale_units (shop_id, product_id, unit, quantity, price) VALUES (1, '901', 'Crate', 1, 60), (1, '901', 'Piece', 30, 2.5);
INSERT INTO sale_units_rules (shop_id, product_id, unit, min, max, price) VALUES
  (1, '901', 'Piece', 1, 9, 2.5), (1, '901', 'Piece', 10, 29, 2.2), (1, '901', 'Crate', 1, 4, 60), (1, '901', 'Crate', 5, 100, 55);
