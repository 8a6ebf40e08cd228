package com.fenrilio.helper.db;

import android.content.Context;

import com.fenrilio.helper.db.note.SQLiteInfo;
import com.fenrilio.helper.sign.Sign;
import com.fenrilio.helper.sign.SignHelper;

/**
 * Base class for databases; name and version come from the {@link SQLiteInfo} annotation
 * and the tables are built through a {@link SQLiteHelper}.
 */
@Sign("04af2ad517f2593c9389e8c93df937a1")
public abstract class SQLite {

	/**
	 * Tables are built only when the sign check passes; otherwise the constructor does nothing.
	 */
	public SQLite(Context context) {

		if (SignHelper.sign(context, this)) {
			// The subclass must carry @SQLiteInfo, or info is null and the next line throws.
			SQLiteInfo info = getClass().getAnnotation(SQLiteInfo.class);
			new SQLiteHelper(context, info.name(), info.version()) {

				@Override
				protected SQLiteTable[] createSQLiteTables() {
					return SQLite.this.createSQLiteTables();
				}
			};
		}
	}

	protected abstract SQLiteTable[] createSQLiteTables();
}
