# Makes src/main/assets/TopSaler.db from build-tools/local-schema.sql.
import os, sqlite3
here = os.path.dirname(os.path.abspath(__file__))
db = os.path.join(here, '..', 'src', 'main', 'assets', 'TopSaler.db')
if os.path.exists(db):
    os.remove(db)
con = sqlite3.connect(db)
con.executescript(open(os.path.join(here, 'local-schema.sql')).read())
con.close()
