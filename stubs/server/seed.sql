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
