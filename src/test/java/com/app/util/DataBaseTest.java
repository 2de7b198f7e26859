/*
 * Runs the DataBase helper on the transaction table under Robolectric's SQLite. It covers insert,
 * fetch by row id or by a where string, full and one-column updates, delete, and clearing the
 * table. Values are written from column 1 on, so the row helpers read columns 1 to 4, and each
 * helper closes the cursor it is given.
 */
package com.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBaseTest {

	/**
	 * Reads only the first row.
	 */
	private static String row(Cursor cursor) {
		cursor.moveToFirst();
		String row = cursor.getString(1) + ":" + cursor.getString(2) + ":" + cursor.getString(3) + ":" + cursor.getString(4);
		cursor.close();
		return row;
	}

	private static int count(Cursor cursor) {
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	@Test
	public void transactionRowsAreWrittenFromColumnOneOnAndFoundByKeyOrWhere() {
		DataBase database = new DataBase(RuntimeEnvironment.getApplication()).open();
		long first = database.createAlert(DataBase.table_transaction, DataBase.Int_transaction, new String[] {"11", "40", "0", "appinstall"});
		// Only two values are given, so columns 3 and 4 stay null, and the row helper reads them
		// back as the text "null".
		long second = database.createAlert(DataBase.table_transaction, DataBase.Int_transaction, new String[] {"12", "15"});

		assertEquals("11:40:0:appinstall", row(database.fetchAlert(DataBase.table_transaction, 0, first)));
		// A String argument is used as a where clause instead of a row id, and it finds the same
		// second row.
		assertEquals("12:15:null:null", row(database.fetchAlert(DataBase.table_transaction, 0, "t_id=12")));

		assertTrue(database.updateAlert(DataBase.table_transaction, 0, second, new String[] {"12", "20", "1"}));
		// Only column 4 of the matching rows changes, so the 20 and 1 from the full update stay.
		assertTrue(database.updateAlert_one_column(DataBase.table_transaction, 0, "t_id=12", "webredirect", 4));
		assertEquals("12:20:1:webredirect", row(database.fetchAlert(DataBase.table_transaction, 0, second)));

		assertTrue(database.deleteAlert(DataBase.table_transaction, 0, first));
		// Deleting an id that is already gone returns false.
		assertFalse(database.deleteAlert(DataBase.table_transaction, 0, first));
		// One row is left after the delete, ordered here by sr_no descending.
		assertEquals(1, count(database.fetchAllAlerts(DataBase.table_transaction, 0, "sr_no DESC")));
		// Takes the table constant rather than the table name, and empties the table.
		database.cleanTable(DataBase.Int_transaction);
		assertEquals(0, count(database.fetchAllAlerts(DataBase.table_transaction, 0)));
		database.close();
	}
}
